package nable.ncentralmobile.parse;

import d.c.e.i;
import d.c.f.b_2;

class HttpRequestRunnable implements Runnable {
    final SoapRequest soapRequest;
    final SoapRequest.ResponseCallback callback;
    final String host;

    HttpRequestRunnable(SoapRequest parent, String host, SoapRequest.ResponseCallback callback) {
        this.soapRequest = parent;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 110: SOAP 1.1 envelope
        SoapEnvelopeWriter envelope = new SoapEnvelopeWriter(110);
        envelope.setProperties(soapRequest.client);
        envelope.multiRef = true;

        b_2 transport = new b_2("http://" + host + soapRequest.servicePath, 60000);
        transport.d = false;

        // add type mappings (serialization for objects in soap request)

        for (SoapRequest.TypeMapping typeMapping: soapRequest.typeMappings) {
            envelope.addMapping(soapRequest.namespace, typeMapping.name, typeMapping.type);
        }

        i filterSource = new i();

        filterSource.b(envelope);

        try {
            // the ServerUI2 and ServerII2 services are called without a soap action

            transport.d = false;
            transport.e(
                    soapRequest.servicePath.equals("/dms2/services2/ServerUI2") || soapRequest.servicePath.equals("/dms2/services2/ServerII2") ?
                            "" :
                    soapRequest.client.r(), envelope);

            // deliver the response on the ui thread

            soapRequest.activity.runOnUiThread(new HttpResponseRunnable(this, envelope));
        } catch (Exception e) {

            soapRequest.activity.runOnUiThread(new HttpErrorRunnable(this, e));
        }
    }
}
