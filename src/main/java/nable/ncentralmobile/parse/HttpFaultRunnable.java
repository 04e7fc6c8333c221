/*
 * Runs on the UI thread after a plain HTTP call returns a SOAP fault, and hands the fault and the
 * original callback to SoapRequest.handleError.
 */
package nable.ncentralmobile.parse;

import org.ksoap2.SoapFault;

class HttpFaultRunnable implements Runnable {
    final HttpResponseRunnable parent;
    final SoapFault fault;

    HttpFaultRunnable(HttpResponseRunnable parent, SoapFault fault) {
        this.parent = parent;
        this.fault = fault;
    }

    @Override
    public void run() {
        final HttpRequestRunnable request = parent.request;
        final SoapRequest soapRequest = request.soapRequest;
        soapRequest.handleError(request.callback, fault);
    }
}
