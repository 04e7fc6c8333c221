/*
 * Carries an exception from the HTTP request task to the UI thread, where SoapRequest.handleError
 * passes it to the callback.
 */
package nable.ncentralmobile.parse;

class HttpErrorRunnable implements Runnable {
    final HttpRequestRunnable request;
    final Exception exception;

    HttpErrorRunnable(HttpRequestRunnable request, Exception e) {
        this.request = request;
        this.exception = e;
    }

    @Override
    public void run() {
        request.soapRequest.handleError(request.callback, exception);
    }
}
