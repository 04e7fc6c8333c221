package b.b.a;

import com.tickaroo.tikxml.TypeConverter;

/**
 * Bridge: the obfuscated name of tikxml's {@link TypeConverter}, as the XML adapters call it:
 * {@code b} is read, {@code a} is write.
 */
public interface e<T> extends TypeConverter<T> {

    default T b(String value) throws Exception {
        return read(value);
    }

    default String a(T value) throws Exception {
        return write(value);
    }
}
