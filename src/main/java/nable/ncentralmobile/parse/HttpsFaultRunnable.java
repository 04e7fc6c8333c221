/*
 * Runs on the UI thread after an HTTPS call returns a SOAP fault, and hands the fault and the
 * original callback to SoapRequest.handleError.
 */
package nable.ncentralmobile.parse;

import org.ksoap2.SoapFault;

class HttpsFaultRunnable implements Runnable {
    final HttpsResponseRunnable parent;
    final SoapFault fault;

    HttpsFaultRunnable(HttpsResponseRunnable parent, SoapFault fault) {
        this.parent = parent;
        this.fault = fault;
    }

    @Override
    public void run() {
        final HttpsRequestRunnable request = parent.request;
        final SoapRequest soapRequest = request.soapRequest;
        soapRequest.handleError(request.callback, fault);
    }
}
