package b.b.a;

/** Bridge: the obfuscated name of tikxml's TypeConverterNotFoundException. */
public class f extends com.tickaroo.tikxml.TypeConverterNotFoundException {

    public f(String message) {
        super(message);
    }
}
