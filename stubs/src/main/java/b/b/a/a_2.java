package b.b.a;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Bridge: tikxml's TikXml under its obfuscated name {@code a_2}, handing on to the real one:
 * {@code a} reads, {@code b} writes; {@link a_2.b_2} is its Builder.
 */
public class a_2 {
    private final com.tickaroo.tikxml.TikXml real;

    a_2(com.tickaroo.tikxml.TikXml real) {
        this.real = real;
    }

    public <T> T a(c.a_2 source, Class<T> type) throws IOException {
        return real.read(source.buffer, type);
    }

    public <T> void b(c.a_2 sink, T value) throws IOException {
        real.write(sink.buffer, value);
    }

    /** Bridge: TikXml.Builder: {@code c} is exceptionOnUnreadXml, {@code a} addTypeConverter, {@code b} build. */
    public static class b_2 {
        private final com.tickaroo.tikxml.TikXml.Builder real = new com.tickaroo.tikxml.TikXml.Builder();

        public b_2 c(boolean exceptionOnUnreadXml) {
            real.exceptionOnUnreadXml(exceptionOnUnreadXml);
            return this;
        }

        public <T> b_2 a(Type type, com.tickaroo.tikxml.TypeConverter<T> converter) {
            real.addTypeConverter(type, converter);
            return this;
        }

        public a_2 b() {
            return new a_2(real.build());
        }
    }
}
