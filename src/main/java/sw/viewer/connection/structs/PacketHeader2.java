/*
 * Builds a 28-byte packet header from six int fields plus a CRC, each written low byte first.
 * computeCrc hashes the six fields with Checksum and stores the result in crc, and toBytes appends
 * crc as the last four bytes. So computeCrc must run after the fields are final and before
 * toBytes, or the emitted CRC is stale.
 */
package sw.viewer.connection.structs;

import java.nio.ByteBuffer;

import sw.viewer.utils.crypto.Checksum;

public class PacketHeader2 {
    public int messageType = 0;
    public int subType = 0;
    public int length = 0;
    public int flags = 0;
    public int reserved1 = 0;
    public int reserved2 = 0;
    public int crc = 0;

    /**
     * Despite the name, the bytes of a big-endian temporary buffer are copied in reverse, so
     * 0x01020304 is written as 04 03 02 01.
     */
    private void writeIntBigEndian(ByteBuffer data, int value) {
        ByteBuffer iBuff = ByteBuffer.allocate(4);
        iBuff.putInt(value);
        byte[] iBytes = iBuff.array();
        data.put(iBytes[3]);
        data.put(iBytes[2]);
        data.put(iBytes[1]);
        data.put(iBytes[0]);
    }

    public int computeCrc() {
        this.crc = 0;
        // The buffer holds 24 bytes, so the CRC covers every field except itself.
        byte[] rawBuff = new byte[headerSize() - 4];
        ByteBuffer data = ByteBuffer.wrap(rawBuff);

        writeIntBigEndian(data, messageType);
        writeIntBigEndian(data, subType);
        writeIntBigEndian(data, length);
        writeIntBigEndian(data, flags);
        writeIntBigEndian(data, reserved1);
        writeIntBigEndian(data, reserved2);

        Checksum mychecksum = new Checksum();
        this.crc = mychecksum.computeCrc(rawBuff);

        return crc;
    }

    public byte[] toBytes() {
        byte[] buffer = new byte[headerSize()];
        ByteBuffer data = ByteBuffer.wrap(buffer);

        writeIntBigEndian(data, messageType);
        writeIntBigEndian(data, subType);
        writeIntBigEndian(data, length);
        writeIntBigEndian(data, flags);
        writeIntBigEndian(data, reserved1);
        writeIntBigEndian(data, reserved2);

        writeIntBigEndian(data, crc);

        return buffer;
    }

    public int headerSize() {
        return 28;
    }
}
