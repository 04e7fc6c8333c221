/*
 * Background task that makes one SOAP 1.1 call over HTTPS for a SoapRequest and posts a response
 * or an ordinary failure to the activity's UI thread. Transport failures instead drive a fallback
 * chain through the request's shared sslRetried and httpFallback flags, which ends in a plain HTTP
 * attempt via sendRequest.
 */
package nable.ncentralmobile.parse;

import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.transport.HttpsTransportSE;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

class HttpsRequestRunnable implements Runnable {
    final SoapRequest soapRequest;
    final SoapRequest.ResponseCallback callback;
    final String host;

    HttpsRequestRunnable(SoapRequest parent, String host, SoapRequest.ResponseCallback callback) {
        this.soapRequest = parent;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 110: SOAP 1.1 envelope
        SoapEnvelopeWriter envelope = new SoapEnvelopeWriter(110);
        envelope.setOutputSoapObject(soapRequest.client);
        envelope.multiRef = true;

        // The port comes from sendRequest, which always runs before this task.
        HttpsTransportSE transport = new HttpsTransportSE(host, soapRequest.port, soapRequest.servicePath, 60000);
        transport.debug = false;

        // add type mappings (serialization for objects in soap request)

        for (SoapRequest.TypeMapping typeMapping : soapRequest.typeMappings) {
            envelope.addMapping(soapRequest.namespace, typeMapping.name, typeMapping.type);
        }

        MarshalDate filterSource = new MarshalDate();

        filterSource.register(envelope);

        try {
            // the ServerUI2 and ServerII2 services are called without a soap action

            transport.debug = false;
            transport.call(
                    soapRequest.servicePath.equals("/dms2/services2/ServerUI2") || soapRequest.servicePath.equals("/dms2/services2/ServerII2") ?
                            "" :
                            soapRequest.client.getName(), envelope);

            // deliver the response on the ui thread

            soapRequest.activity.runOnUiThread(new HttpsResponseRunnable(this, envelope));
        } catch (Exception e) {
            // The class test is exact, so subclasses of these two exceptions take the error path
            // unless httpFallback is already set.
            if (e.getClass().equals(SSLHandshakeException.class) ||
                    e.getClass().equals(SSLPeerUnverifiedException.class) || soapRequest.httpFallback) {
                // Trace: a first handshake failure calls allowAllSsl, sets sslRetried and resends
                // over HTTPS on the same port. If that attempt fails in any way, both flags are
                // set, so the else branch resends over HTTP, where sendRequest sets port 80.
                if (!soapRequest.sslRetried) {
                    // on an ssl failure, try once more trusting every certificate
                    SoapRequest.allowAllSsl();
                    soapRequest.sslRetried = true;
                    soapRequest.sendRequest("https://" + host, callback);
                    soapRequest.httpFallback = true;
                } else {
                    // retry over plain http
                    soapRequest.sendRequest("http://" + host, callback);
                }
            } else {

                soapRequest.activity.runOnUiThread(new HttpsErrorRunnable(this, e));
            }
        }
    }
}
