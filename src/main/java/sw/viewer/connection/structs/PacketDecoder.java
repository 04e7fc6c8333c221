package sw.viewer.connection.structs;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;

import sw.viewer.encription.TaesCtrDecrypt;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.crypto.Rc4Cipher;
import sw.viewer.utils.serial.BufferTools;

/**
 * Reads one packet that PacketEncoder made (its comment gives the format), given with the 4-byte
 * length in front as it came off the wire. A packet whose length, header CRC, encryption mode or
 * (with HMAC on) HMAC does not match is refused.
 */
public class PacketDecoder {

    private int mode;
    private int keyBits;
    private boolean hmac;
    private byte[] keyHash;
    private Rc4Cipher rc4;

    /**
     * Expects every packet from now on encrypted: mode 1 to 3 for AES of keyBits bits, with or
     * without HMAC, or 4 for RC4.
     */
    public void setEncryptionKey(byte[] key, int mode, int keyBits, boolean hmac) {
        this.mode = mode;
        this.keyBits = keyBits;
        this.hmac = hmac;
        this.keyHash = PacketEncoder.sha256(key);
        this.rc4 = (mode == 4) ? new Rc4Cipher(key) : null;
    }

    public synchronized DecodedPacket readPacket(byte[] buffer) throws IOException {
        BufferTools tools = new BufferTools();
        if (buffer == null || buffer.length < 4 + 28 || tools.packBytesToInt(Arrays.copyOf(buffer, 4)) != buffer.length - 4) {
            throw new IOException("Packet length does not match");
        }
        ByteBuffer data = ByteBuffer.wrap(buffer, 4, 28);
        PacketHeader2 header = new PacketHeader2();
        header.messageType = tools.getInt2(data);
        header.subType = tools.getInt2(data);
        header.length = tools.getInt2(data);
        header.flags = tools.getInt2(data);
        header.reserved1 = tools.getInt2(data);
        header.reserved2 = tools.getInt2(data);
        int crc = tools.getInt2(data);
        if (crc != header.computeCrc()) {
            throw new IOException("Packet header CRC does not match");
        }
        if (header.flags != mode) {
            throw new IOException("Packet encryption mode " + header.flags + ", expected " + mode);
        }

        byte[] body = Arrays.copyOfRange(buffer, 4 + 28, buffer.length);
        byte[] payload = body;
        if (mode == 4) {
            payload = rc4.transform(body);
        } else if (mode >= 1 && mode <= 3) {
            if (body.length < 52) {
                throw new IOException("Encrypted packet too short");
            }
            EncryptedHeader encryptedHeader = new EncryptedHeader();
            encryptedHeader.fromBytes(body);
            if (hmac && !MessageDigest.isEqual(encryptedHeader.hmac, PacketEncoder.macOf(Arrays.copyOfRange(buffer, 4, 4 + 28), body, keyHash))) {
                throw new IOException("Packet HMAC does not match");
            }
            if (encryptedHeader.stringSize != body.length - 52) {
                throw new IOException("Encrypted size does not match");
            }
            payload = new TaesCtrDecrypt(encryptedHeader.iv, keyHash, keyBits, false).processBlocks(Arrays.copyOfRange(body, 52, body.length), body.length - 52);
        }
        if (payload.length != header.length) {
            throw new IOException("Payload size does not match");
        }
        return new DecodedPacket(header.messageType, payload, header.length);
    }

    /**
     * The payload as text, or "" when there is no packet (a timed-out exchange) or it is refused.
     */
    public String readString(byte[] buffer) {
        if (buffer == null) {
            return "";
        }
        try {
            return new String(readPacket(buffer).data, PacketEncoder.TEXT_CHARSET);
        } catch (IOException e) {
            BALogger.writeLog("[PacketDecoder] - readString - " + e.getLocalizedMessage());
            return "";
        }
    }
}
