package b.b.a;

import java.io.IOException;

/** Bridge: the obfuscated name of tikxml's XmlDataException (final there, so not a subclass). */
public class i extends IOException {

    public i(String message) {
        super(message);
    }
}
