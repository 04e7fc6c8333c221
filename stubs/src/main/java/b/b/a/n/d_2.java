package b.b.a.n;

import java.io.IOException;

import b.b.a.TikXml;
import b.b.a.XmlReader;
import b.b.a.XmlWriter;
import b.b.a.b_2;
import b.b.a.j;
import b.b.a.l;

/**
 * Bridge: tikxml's TypeAdapter under its obfuscated name {@code d_2}. It is a real
 * {@link com.tickaroo.tikxml.typeadapter.TypeAdapter}, so tikxml finds and runs the adapters
 * written against it: tikxml's calls reach their bridge-typed methods.
 */
public interface d_2<T> extends com.tickaroo.tikxml.typeadapter.TypeAdapter<T> {

    T fromXml(j reader, b_2 config) throws IOException;

    void toXml(l writer, b_2 config, T value, String name) throws IOException;

    @Override
    default T fromXml(com.tickaroo.tikxml.XmlReader reader, com.tickaroo.tikxml.TikXmlConfig config)
            throws IOException {
        return fromXml(new XmlReader(reader), new TikXml(config));
    }

    @Override
    default void toXml(com.tickaroo.tikxml.XmlWriter writer, com.tickaroo.tikxml.TikXmlConfig config,
            T value, String name) throws IOException {
        toXml(new XmlWriter(writer), new TikXml(config), value, name);
    }
}
