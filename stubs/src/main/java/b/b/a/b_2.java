package b.b.a;

import java.io.IOException;

import b.b.a.n.TypeAdapter;

/**
 * Bridge: tikxml's TikXmlConfig under its obfuscated name {@code b_2}, handing on to the real
 * config. The XML adapters also call the config
 * {@link TikXmlConfig}, {@link XmlScope} and {@link TikXml}: each is a subclass of the one before,
 * and the bridge only makes the last, so one config passes under every name.
 */
public class b_2 {
    public final com.tickaroo.tikxml.TikXmlConfig real;

    b_2(com.tickaroo.tikxml.TikXmlConfig real) {
        this.real = real;
    }

    public boolean a() {
        return real.exceptionOnUnreadXml();
    }

    /** The adapter tikxml finds for the type, callable with any of the bridge's names. */
    public <T> TypeAdapter<T> b(Class<T> type) throws IOException {
        final com.tickaroo.tikxml.typeadapter.TypeAdapter<T> adapter = real.getTypeAdapter(type);
        return new TypeAdapter<T>() {
            @Override
            public T fromXml(com.tickaroo.tikxml.XmlReader reader,
                    com.tickaroo.tikxml.TikXmlConfig config) throws IOException {
                return adapter.fromXml(reader, config);
            }

            @Override
            public void toXml(com.tickaroo.tikxml.XmlWriter writer,
                    com.tickaroo.tikxml.TikXmlConfig config, T value, String name) throws IOException {
                adapter.toXml(writer, config, value, name);
            }
        };
    }

    public <T> e<T> c(Class<T> type) throws IOException {
        final com.tickaroo.tikxml.TypeConverter<T> converter;
        try {
            converter = real.getTypeConverter(type);
        } catch (com.tickaroo.tikxml.TypeConverterNotFoundException notFound) {
            throw new XmlException(notFound.getMessage());
        }
        return new e<T>() {
            @Override
            public T read(String value) throws Exception {
                return converter.read(value);
            }

            @Override
            public String write(T value) throws Exception {
                return converter.write(value);
            }
        };
    }
}
