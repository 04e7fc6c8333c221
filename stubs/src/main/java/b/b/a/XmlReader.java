package b.b.a;

import java.io.IOException;

/**
 * Bridge: tikxml's XmlReader as the XML adapters name it under b.b.a, with the real method names
 * added to {@link j}'s obfuscated ones; the bridge makes only these, so one reader passes as both.
 */
public class XmlReader extends j {

    public XmlReader(com.tickaroo.tikxml.XmlReader real) {
        super(real);
    }

    public boolean hasAttribute() throws IOException {
        return real.hasAttribute();
    }

    public String nextAttributeName() throws IOException {
        return real.nextAttributeName();
    }

    public void skipAttributeValue() throws IOException {
        real.skipAttributeValue();
    }

    public boolean hasElement() throws IOException {
        return real.hasElement();
    }

    public void beginElement() throws IOException {
        real.beginElement();
    }

    public String nextElementName() throws IOException {
        return real.nextElementName();
    }

    public void endElement() throws IOException {
        real.endElement();
    }

    public void skipRemainingElement() throws IOException {
        real.skipRemainingElement();
    }

    public boolean hasTextContent() throws IOException {
        return real.hasTextContent();
    }

    public String nextTextContent() throws IOException {
        return real.nextTextContent();
    }

    public void skipTextContent() throws IOException {
        real.skipTextContent();
    }

    public String getPath() {
        return real.getPath();
    }
}
