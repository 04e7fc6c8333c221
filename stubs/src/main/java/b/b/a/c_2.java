package b.b.a;

/** Bridge: the obfuscated name of tikxml's TypeAdapterNotFoundException. */
public class c_2 extends com.tickaroo.tikxml.TypeAdapterNotFoundException {

    public c_2(String message) {
        super(message);
    }
}
