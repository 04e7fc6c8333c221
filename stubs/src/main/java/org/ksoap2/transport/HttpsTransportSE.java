/** Stand-in for ksoap2's HttpsTransportSE: HttpTransportSE to https://host:port/file, with the process's default TLS settings. */
package org.ksoap2.transport;

public class HttpsTransportSE extends HttpTransportSE {
    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }
}
