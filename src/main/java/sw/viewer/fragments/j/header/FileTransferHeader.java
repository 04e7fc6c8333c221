package sw.viewer.fragments.j.header;

import java.nio.ByteBuffer;

import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.BufferTools;

/**
 * 8-byte header: two flags, two zero padding bytes, then a 4-byte file count.
 */
public class FileTransferHeader {

    public Boolean upload;
    public Boolean resume;
    public int fileCount;

    public FileTransferHeader() {
    }

    private Boolean readBoolean(ByteBuffer bb) {
        byte b = bb.get();
        // Only the byte 1 reads as true; any other value reads as false.
        return b == 1 ? true : false;
    }

    // Reads a little-endian int
    private static int readInt(ByteBuffer bb) {
        return (bb.get() & 0xff)
                + ((bb.get() & 0xff) << 8)
                + ((bb.get() & 0xff) << 16)
                + ((bb.get() & 0xff) << 24);
    }

    public byte[] toBytes() {
        // 4 one-byte flags plus one 4-byte int make 8 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);

        try {
            BufferTools tools = new BufferTools();

            tools.putBoolean(byteBuffer, this.upload);
            tools.putBoolean(byteBuffer, this.resume);

            // These two zero bytes keep fileCount at byte offset 4, where fromBytes reads it.
            tools.putBoolean(byteBuffer, false);
            tools.putBoolean(byteBuffer, false);

            tools.putInt2(byteBuffer, this.fileCount);

        } catch (Exception e) {
            BALogger.writeLog("[StartFileTransferHeader] - ToArray - Exception: " + e.getLocalizedMessage());
        }

        return byteBuffer.array();
    }

    public void fromBytes(byte[] messageBytes) {

        ByteBuffer byteBuffer = ByteBuffer.wrap(messageBytes);

        this.upload = readBoolean(byteBuffer);
        this.resume = readBoolean(byteBuffer);

        // Skip the two unused flags
        readBoolean(byteBuffer);
        readBoolean(byteBuffer);

        this.fileCount = readInt(byteBuffer);
    }

    public FileTransferHeader(Boolean upload, Boolean resume, int fileCount) {
        this.upload = upload;
        this.resume = resume;
        this.fileCount = fileCount;
    }

}
