package b.b.a;

import java.io.IOException;

/**
 * Bridge: tikxml's XmlWriter under its obfuscated name {@code l}, handing on to the real writer;
 * {@link XmlWriter} is the same writer under its b.b.a name.
 */
public class l {
    public final com.tickaroo.tikxml.XmlWriter real;

    l(com.tickaroo.tikxml.XmlWriter real) {
        this.real = real;
    }

    public void j(String name) throws IOException {
        real.beginElement(name);
    }

    public void i(String name, String value) throws IOException {
        real.attribute(name, value);
    }

    public void r(String text) throws IOException {
        real.textContent(text);
    }

    public void k() throws IOException {
        real.endElement();
    }
}
