/*
 * Delivers a finished HTTP call on the UI thread. If getResponse throws SoapFault, onSuccess is
 * never reached and the fault is forwarded to HttpFaultRunnable.
 */
package nable.ncentralmobile.parse;

import android.content.Context;

import org.ksoap2.SoapFault;

class HttpResponseRunnable implements Runnable {
    final HttpRequestRunnable request;
    final SoapEnvelopeWriter envelope;

    HttpResponseRunnable(HttpRequestRunnable request, SoapEnvelopeWriter envelope) {
        this.request = request;
        this.envelope = envelope;
    }

    @Override
    public void run() {
        try {
            request.callback.onSuccess(envelope.getResponse());

            // A successful response resets the fault counter that handleError checks before
            // logging the user out.
            request.soapRequest.activity.getSharedPreferences("NCentralSoapRequest", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("errorCount", 0)
                    .apply();
        } catch (SoapFault fault) {
            request.soapRequest.activity.runOnUiThread(new HttpFaultRunnable(this, fault));
        }

    }
}
