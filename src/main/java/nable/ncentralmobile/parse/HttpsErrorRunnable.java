/*
 * Carries an exception from the HTTPS request task to the UI thread, where SoapRequest.handleError
 * passes it to the callback.
 */
package nable.ncentralmobile.parse;

class HttpsErrorRunnable implements Runnable {
    final HttpsRequestRunnable request;
    final Exception exception;

    HttpsErrorRunnable(HttpsRequestRunnable request, Exception e) {
        this.request = request;
        this.exception = e;
    }

    @Override
    public void run() {
        request.soapRequest.handleError(request.callback, exception);
    }
}
