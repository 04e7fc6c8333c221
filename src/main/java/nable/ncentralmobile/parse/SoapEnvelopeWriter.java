/*
 * Writes a SOAP request envelope with short fixed namespace prefixes, and binds the body object's
 * namespace as the default namespace so body elements need no prefix.
 */
package nable.ncentralmobile.parse;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

class SoapEnvelopeWriter
  extends SoapSerializationEnvelope
{
  public SoapEnvelopeWriter(int envelopeType)
  {
    super(envelopeType);
  }
  
  @Override
  public void write(XmlSerializer serializer)
    throws IOException
  {
    // bodyOut must be a SoapObject; anything else makes this cast throw ClassCastException before
    // anything is written.
    String s = ((SoapObject)this.bodyOut).getNamespace();
    // The prefixes are bound before the first startTag, so they are declared on the Envelope
    // element and apply to everything nested inside it.
    serializer.setPrefix("", s);
    serializer.setPrefix("i", this.xsi);
    serializer.setPrefix("d", this.xsd);
    serializer.setPrefix("c", this.enc);
    serializer.setPrefix("v", this.env);
    serializer.startTag(this.env, "Envelope");
    serializer.startTag(this.env, "Header");
    writeHeader(serializer);
    serializer.endTag(this.env, "Header");
    serializer.startTag(this.env, "Body");
    writeBody(serializer);
    serializer.endTag(this.env, "Body");
    serializer.endTag(this.env, "Envelope");
  }
}
