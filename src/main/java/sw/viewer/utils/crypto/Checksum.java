package sw.viewer.utils.crypto;

import java.util.zip.CRC32;

/**
 * The CRC-32 (as zip) of packet, string and image headers.
 */
public class Checksum {

    public int computeCrc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }
}
