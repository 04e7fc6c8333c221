package b.b.a.n;

import java.io.IOException;

import b.b.a.TikXml;
import b.b.a.TikXmlConfig;
import b.b.a.XmlReader;
import b.b.a.XmlScope;
import b.b.a.j;

/**
 * Bridge: tikxml's ChildElementBinder as the XML adapters name it under b.b.a.n. As in
 * {@link TypeAdapter}, each form hands on to the next and the last to tikxml's own, so a call in
 * any form reaches the one a binder writes.
 */
public interface ChildElementBinder<T> extends b_2<T> {

    @Override
    default void fromXml(j reader, b.b.a.b_2 config, T value) throws IOException {
        fromXml((XmlReader) reader, (TikXmlConfig) config, value);
    }

    default void fromXml(XmlReader reader, TikXmlConfig config, T value) throws IOException {
        fromXml(reader, (XmlScope) config, value);
    }

    default void fromXml(XmlReader reader, XmlScope config, T value) throws IOException {
        fromXml(reader, (TikXml) config, value);
    }

    default void fromXml(XmlReader reader, TikXml config, T value) throws IOException {
        fromXml(reader, (b.b.a.b_2) config, value);
    }

    default void fromXml(XmlReader reader, b.b.a.b_2 config, T value) throws IOException {
        fromXml(reader.real, config.real, value);
    }
}
