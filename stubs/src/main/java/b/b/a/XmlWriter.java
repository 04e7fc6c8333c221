package b.b.a;

import java.io.IOException;

/**
 * Bridge: tikxml's XmlWriter as the XML adapters name it under b.b.a, with the real method names
 * added to {@link l}'s obfuscated ones; the bridge makes only these, so one writer passes as both.
 */
public class XmlWriter extends l {

    public XmlWriter(com.tickaroo.tikxml.XmlWriter real) {
        super(real);
    }

    public void beginElement(String name) throws IOException {
        real.beginElement(name);
    }

    public void textContent(String text) throws IOException {
        real.textContent(text);
    }

    public void endElement() throws IOException {
        real.endElement();
    }
}
