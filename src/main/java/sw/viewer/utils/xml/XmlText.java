package sw.viewer.utils.xml;

import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;

import java.io.IOException;

/**
 * Text elements for the adapters written with tikxml's own names: read and write a property
 * element's text through the same html-escape converter that the other adapters hold.
 */
public final class XmlText {
    private static final HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

    private XmlText() {
    }

    /** The text of the element the reader is in; its attributes carry no data and are skipped. */
    public static String read(XmlReader reader) throws IOException {
        while (reader.hasAttribute()) {
            reader.nextAttributeName();
            reader.skipAttributeValue();
        }
        return typeConverter.read(reader.nextTextContent());
    }

    /** Writes {@code <tag>text</tag>}, or nothing for a null text. */
    public static void write(XmlWriter writer, String tag, String text) throws IOException {
        if (text != null) {
            writer.beginElement(tag).textContent(typeConverter.write(text)).endElement();
        }
    }
}
