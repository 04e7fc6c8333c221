package b.b.a;

import java.io.IOException;

/**
 * Bridge: tikxml's XmlReader under its obfuscated name {@code j}, handing on to the real reader;
 * {@link XmlReader} is the same reader under its b.b.a name.
 */
public class j {
    public final com.tickaroo.tikxml.XmlReader real;

    j(com.tickaroo.tikxml.XmlReader real) {
        this.real = real;
    }

    public boolean n() throws IOException {
        return real.hasAttribute();
    }

    public String t() throws IOException {
        return real.nextAttributeName();
    }

    public String u() throws IOException {
        return real.nextAttributeValue();
    }

    public void G() throws IOException {
        real.skipAttributeValue();
    }

    public boolean o() throws IOException {
        return real.hasElement();
    }

    public void i() throws IOException {
        real.beginElement();
    }

    public String v() throws IOException {
        return real.nextElementName();
    }

    public void k() throws IOException {
        real.endElement();
    }

    public void I() throws IOException {
        real.skipRemainingElement();
    }

    public boolean p() throws IOException {
        return real.hasTextContent();
    }

    public String y() throws IOException {
        return real.nextTextContent();
    }

    public void J() throws IOException {
        real.skipTextContent();
    }

    public String m() {
        return real.getPath();
    }
}
