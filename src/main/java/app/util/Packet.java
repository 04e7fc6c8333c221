/*
 * Encodes and decodes a binary message made of an 18-byte little-endian header followed by the
 * payload. The header holds one type byte, the message id, the counter, one flags byte, the status
 * and the payload length. parse reads the header fields with readInt and copies the payload only
 * when the declared length exactly covers the remaining bytes, returning null otherwise. toBytes
 * writes the fields back in the same order and widths with writeInt.
 */
package app.util;

import java.nio.ByteBuffer;

public class Packet {
    public final int type;
    public final int messageId;
    public final int counter;
    public final int flags;
    public final int status;
    public final int length;
    public final byte[] payload;

    public Packet(int type, int messageId, int counter, int flags, int status, int length, byte[] payload) {
        this.type = type;
        this.messageId = messageId;
        this.counter = counter;
        this.flags = flags;
        this.status = status;
        this.length = length;
        this.payload = payload;
    }

    /**
     * Header offsets are type at 0, messageId 1–4, counter 5–8, flags 9, status 10–13 and length
     * 14–17. Single bytes cast straight to int keep their sign, so a type byte of 0xFF becomes -1.
     */
    public static Packet parse(byte[] data) {
        if (data.length > 18) {
            int type = (int) data[0];
            int messageId = readInt(data, 1);
            int counter = readInt(data, 5);
            int flags = (int) data[9];
            int status = readInt(data, 10);
            int length = readInt(data, 14);

            // The payload follows the 18-byte header and must fill the rest of the data.
            if (18 + length == data.length) {
                byte[] payload = new byte[length];
                System.arraycopy(data, 18, payload, 0, length);
                return new Packet(type, messageId, counter, flags, status, length, payload);
            }
        }
        return null;
    }

    /**
     * Assembles four bytes least significant first, and masking with 0xFF stops sign extension.
     * For example, bytes 0x01 0x02 0x00 0x00 give 0x0201 = 513. The caller must make sure offset+3
     * is inside the array.
     */
    public static int readInt(byte[] src, int offset) {
        return (src[offset] & 0xFF) |
                ((src[offset + 1] & 0xFF) << 8) |
                ((src[offset + 2] & 0xFF) << 16) |
                ((src[offset + 3] & 0xFF) << 24);
    }

    /**
     * Mirror of readInt that writes the low byte first, with each shift and truncating cast
     * keeping one 8-bit slice. 513 is written as 0x01, 0x02, 0x00, 0x00.
     */
    public static void writeInt(ByteBuffer buffer, int value) {
        buffer.put((byte) value);
        buffer.put((byte) (value >>> 8));
        buffer.put((byte) (value >>> 16));
        buffer.put((byte) (value >>> 24));
    }

    /**
     * The buffer is sized to the header plus length, so the payload must be exactly length bytes
     * for the array to be filled. A longer payload throws BufferOverflowException.
     */
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(18 + length);
        buffer.put((byte) type);
        writeInt(buffer, messageId);
        writeInt(buffer, counter);
        buffer.put((byte) flags);
        writeInt(buffer, status);
        writeInt(buffer, length);
        buffer.put(payload);
        return buffer.array();
    }
}
