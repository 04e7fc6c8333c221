package sw.viewer.fragments.j.header;

import java.nio.ByteBuffer;

import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.BufferTools;

/**
 * Fixed 24-byte header: kind, requestId, length and checksum, read back in the same order by
 * fromBytes.
 */
public class FileDataHeader {

    public int kind;
    public int requestId;
    public long length;
    public int checksum;

    public FileDataHeader() {
    }

    // Reads a little-endian int
    private static int readInt(ByteBuffer bb){
        // Masking each byte with 0xff stops sign extension, so a byte such as 0x80 adds 128 rather
        // than -128.
        return (bb.get()&0xff)
                + ((bb.get()&0xff) << 8)
                + ((bb.get()&0xff) << 16)
                + ((bb.get()&0xff) << 24);
    }

    // Reads a little-endian long
    private static long readLong(ByteBuffer bb) {
        byte[]bytes = {bb.get(),bb.get(),bb.get(),bb.get(),bb.get(),bb.get(),bb.get(),bb.get()};
        // ByteBuffer reads big-endian by default, so the bytes are reversed to get a little-endian
        // value.
        byte[] reverseBytes = {bytes[7], bytes[6], bytes[5], bytes[4], bytes[3], bytes[2], bytes[1], bytes[0]};
        ByteBuffer buff = ByteBuffer.wrap(reverseBytes);
        return buff.getLong();
    }

    public byte[] toBytes() {
        // 24 bytes is room for three 4-byte ints plus one 8-byte long; a larger header needs this
        // size raised too.
        ByteBuffer byteBuffer = ByteBuffer.allocate(24);
        try {
            BufferTools tools = new BufferTools();
            tools.putInt2(byteBuffer, this.kind);
            tools.putInt2(byteBuffer, this.requestId);
            writeLong(byteBuffer,this.length);
            tools.putInt2(byteBuffer, this.checksum);
        } catch (Exception e) {
            // On failure the exception is only logged, and the partly filled 24-byte array is
            // still returned.
            BALogger.writeLog("[GetFileDataHeader] - ToArray - Exception: " + e.getLocalizedMessage());
        }
        return byteBuffer.array();
    }

    public void fromBytes(byte[] messageBytes) {

        // Needs at least 20 bytes, or get() throws BufferUnderflowException partway through,
        // leaving earlier fields already set.
        ByteBuffer byteBuffer = ByteBuffer.wrap(messageBytes);

        this.kind = readInt(byteBuffer);
        this.requestId = readInt(byteBuffer);
        this.length = readLong(byteBuffer);
        this.checksum = readInt(byteBuffer);
    }

    // Writes the long in little-endian order
    public void writeLong(ByteBuffer buff,long a) {
        // putLong writes big-endian, so arr[7] is the lowest byte and is written first.
        byte []arr = ByteBuffer.allocate(8).putLong(a).array();
        buff.put(arr[7]);
        buff.put(arr[6]);
        buff.put(arr[5]);
        buff.put(arr[4]);
        buff.put(arr[3]);
        buff.put(arr[2]);
        buff.put(arr[1]);
        buff.put(arr[0]);

    }

    public FileDataHeader(int kind, int requestId, long length, int checksum) {

        this.kind = kind;
        this.requestId = requestId;
        this.length = length;
        this.checksum = checksum;
    }

}
