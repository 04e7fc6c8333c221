package nable.ncentralmobile.parse;

import d.c.d_2;

class HttpFaultRunnable implements Runnable {
    final HttpResponseRunnable parent;
    final d_2 fault;

    HttpFaultRunnable(HttpResponseRunnable parent, d_2 fault) {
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
