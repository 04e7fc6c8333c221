package nable.ncentralmobile.parse;

import d.c.e.l;
import d.c.e.n;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

class SoapEnvelopeWriter
  extends n
{
  public SoapEnvelopeWriter(int envelopeType)
  {
    super(envelopeType);
  }
  
  @Override
  public void f(XmlSerializer serializer)
    throws IOException
  {
    String s = ((l)this.b).s();
    serializer.setPrefix("", s);
    serializer.setPrefix("i", this.h);
    serializer.setPrefix("d", this.i);
    serializer.setPrefix("c", this.g);
    serializer.setPrefix("v", this.f);
    serializer.startTag(this.f, "Envelope");
    serializer.startTag(this.f, "Header");
    g(serializer);
    serializer.endTag(this.f, "Header");
    serializer.startTag(this.f, "Body");
    x(serializer);
    serializer.endTag(this.f, "Body");
    serializer.endTag(this.f, "Envelope");
  }
}
