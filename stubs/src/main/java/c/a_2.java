package c;

import java.nio.charset.Charset;

/**
 * Bridge: okio's Buffer under its obfuscated name {@code c.a_2} (okio's Buffer is final, so this
 * holds one): {@code F} is writeString, {@code r} readByteArray.
 */
public class a_2 {
    public final okio.Buffer buffer = new okio.Buffer();

    public a_2 F(String text, Charset charset) {
        buffer.writeString(text, charset);
        return this;
    }

    public byte[] r() {
        return buffer.readByteArray();
    }
}
