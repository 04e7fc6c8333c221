package sw.viewer.fragments.j.header;

import java.nio.ByteBuffer;

import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.BufferTools;

/**
 * 12-byte header made of three 4-byte ints, with the same field order in toBytes and fromBytes.
 */
public class ClipboardIpcHeader {

    public int sessionId;
    public int dataLength;
    public int flags;

    public ClipboardIpcHeader() {
    }

    // Reads a little-endian int
    private static int readInt(ByteBuffer bb){
        return (bb.get()&0xff)
                + ((bb.get()&0xff) << 8)
                + ((bb.get()&0xff) << 16)
                + ((bb.get()&0xff) << 24);
    }

    public byte[] toBytes() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(12);

        try {
            BufferTools tools = new BufferTools();

            tools.putInt2(byteBuffer, this.sessionId);
            tools.putInt2(byteBuffer, this.dataLength);
            tools.putInt2(byteBuffer, this.flags);

        } catch (Exception e) {
            BALogger.writeLog("[TClipboardHandlerIPCDataHeader] - ToArray - Exception: " + e.getLocalizedMessage());
        }

        return byteBuffer.array();
    }

    public void fromBytes(byte[] messageBytes) {

        // Needs at least 12 bytes, or reading throws BufferUnderflowException.
        ByteBuffer byteBuffer = ByteBuffer.wrap(messageBytes);

        this.sessionId = readInt(byteBuffer);
        this.dataLength = readInt(byteBuffer);
        this.flags = readInt(byteBuffer);
    }


    public ClipboardIpcHeader(int sessionId, int dataLength, int flags) {

        this.sessionId = sessionId;
        this.dataLength = dataLength;
        this.flags = flags;
    }

}
