package sw.viewer.connection.structs.image;

import java.nio.ByteBuffer;

/**
 * The 8-byte palette field of a screen update's ImageHeader, kept as it comes.
 */
public class ImagePalette {
    public byte[] data = new byte[8];

    public void readFrom(ByteBuffer buffer) {
        buffer.get(data);
    }
}
