package nable.ncentralmobile.parse;

import d.c.d_2;

class HttpsFaultRunnable implements Runnable {
    final HttpsResponseRunnable parent;
    final d_2 fault;

    HttpsFaultRunnable(HttpsResponseRunnable parent, d_2 fault) {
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
