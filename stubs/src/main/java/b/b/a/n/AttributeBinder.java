package b.b.a.n;

import java.io.IOException;

import b.b.a.TikXmlConfig;
import b.b.a.XmlReader;
import b.b.a.j;

/** Bridge: tikxml's AttributeBinder as the XML adapters name it under b.b.a.n; see {@link a_2}. */
public interface AttributeBinder<T> extends a_2<T> {

    @Override
    default void fromXml(j reader, b.b.a.b_2 config, T value) throws IOException {
        fromXml((XmlReader) reader, (TikXmlConfig) config, value);
    }

    default void fromXml(XmlReader reader, TikXmlConfig config, T value) throws IOException {
        fromXml(reader.real, config.real, value);
    }
}
