package b.b.a.n;

import java.io.IOException;

import b.b.a.TikXml;
import b.b.a.TikXmlConfig;
import b.b.a.XmlReader;
import b.b.a.XmlScope;
import b.b.a.XmlWriter;
import b.b.a.b_2;
import b.b.a.j;
import b.b.a.l;

/**
 * Bridge: tikxml's TypeAdapter as the XML adapters name it under b.b.a.n, a real
 * {@link com.tickaroo.tikxml.typeadapter.TypeAdapter} through {@link d_2}. The adapters declare
 * their methods with one of the bridge's config names; each form below hands on to the next, and
 * the last to tikxml's own form, so a call in any form reaches the one an adapter writes.
 */
public interface TypeAdapter<T> extends d_2<T> {

    @Override
    default T fromXml(j reader, b_2 config) throws IOException {
        return fromXml((XmlReader) reader, (TikXmlConfig) config);
    }

    default T fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        return fromXml(reader, (XmlScope) config);
    }

    default T fromXml(XmlReader reader, XmlScope config) throws IOException {
        return fromXml(reader, (TikXml) config);
    }

    default T fromXml(XmlReader reader, TikXml config) throws IOException {
        return fromXml(reader, (b_2) config);
    }

    default T fromXml(XmlReader reader, b_2 config) throws IOException {
        return fromXml(reader.real, config.real);
    }

    @Override
    default void toXml(l writer, b_2 config, T value, String name) throws IOException {
        toXml((XmlWriter) writer, (TikXmlConfig) config, value, name);
    }

    default void toXml(XmlWriter writer, TikXmlConfig config, T value, String name) throws IOException {
        toXml(writer, (XmlScope) config, value, name);
    }

    default void toXml(XmlWriter writer, XmlScope config, T value, String name) throws IOException {
        toXml(writer, (TikXml) config, value, name);
    }

    default void toXml(XmlWriter writer, TikXml config, T value, String name) throws IOException {
        toXml(writer, (b_2) config, value, name);
    }

    default void toXml(XmlWriter writer, b_2 config, T value, String name) throws IOException {
        toXml(writer.real, config.real, value, name);
    }
}
