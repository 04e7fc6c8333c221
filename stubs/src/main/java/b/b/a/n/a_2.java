package b.b.a.n;

import java.io.IOException;

import b.b.a.TikXml;
import b.b.a.XmlReader;
import b.b.a.j;

/** Bridge: tikxml's AttributeBinder under its obfuscated name {@code a_2}, a real AttributeBinder. */
public interface a_2<T> extends com.tickaroo.tikxml.typeadapter.AttributeBinder<T> {

    void fromXml(j reader, b.b.a.b_2 config, T value) throws IOException;

    @Override
    default void fromXml(com.tickaroo.tikxml.XmlReader reader, com.tickaroo.tikxml.TikXmlConfig config,
            T value) throws IOException {
        fromXml(new XmlReader(reader), new TikXml(config), value);
    }
}
