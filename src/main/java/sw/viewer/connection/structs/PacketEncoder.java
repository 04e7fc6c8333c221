package sw.viewer.connection.structs;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import sw.viewer.encription.HmacSha256;
import sw.viewer.encription.TaesCtrEncrypt;
import sw.viewer.utils.crypto.Rc4Cipher;

/**
 * Makes one packet of the gateway protocol from a message; PacketDecoder reads it back.
 * <p>
 * On the wire each packet follows a 4-byte big-endian length (the sender writes it, not this
 * class). A packet is a PacketHeader2 of 28 bytes, seven little-endian ints: messageType (the
 * command), subType 0, length (the payload's size), flags (the encryption mode below), two reserved
 * 0s, and crc, the CRC-32 of the 24 bytes before it. The body follows, by mode:
 * <ul>
 * <li>0: none, the payload itself (the handshake up to the first START reply);</li>
 * <li>1, 2, 3: AES-128, -192, -256 in counter mode. The body is an EncryptedHeader (32-byte HMAC,
 * 16-byte IV fresh for each packet, the payload's size as a little-endian int) and the payload
 * enciphered with the first 16, 24 or 32 bytes of SHA-256(key) and that IV. With HMAC on, the HMAC
 * is HMAC-SHA256 under SHA-256(key) of the 28 header bytes and the body after the HMAC field;
 * with it off, the field is zeros and is not checked;</li>
 * <li>4: RC4 keyed with the key itself. Each side keeps one key stream for all the packets it
 * sends, so packets must be read in the order they were sent.</li>
 * </ul>
 * Text goes as Windows-1252.
 */
public class PacketEncoder {

    static final Charset TEXT_CHARSET = Charset.forName("Windows-1252");
    private static final SecureRandom random = new SecureRandom();

    private int mode;
    private int keyBits;
    private boolean hmac;
    private byte[] keyHash;
    private Rc4Cipher rc4;

    /**
     * Encrypts every packet from now on: mode 1 to 3 for AES of keyBits bits, with or without
     * HMAC, or 4 for RC4.
     */
    public void setEncryptionKey(byte[] key, int mode, int keyBits, boolean hmac) {
        this.mode = mode;
        this.keyBits = keyBits;
        this.hmac = hmac;
        this.keyHash = sha256(key);
        this.rc4 = (mode == 4) ? new Rc4Cipher(key) : null;
    }

    public byte[] encodeString(String text, int type) {
        return encode(text.getBytes(TEXT_CHARSET), type);
    }

    public synchronized byte[] encode(byte[] payload, int type) {
        PacketHeader2 header = new PacketHeader2();
        header.messageType = type;
        header.length = payload.length;
        header.flags = mode;
        header.computeCrc();
        byte[] headerBytes = header.toBytes();

        byte[] body = payload;
        if (mode == 4) {
            body = rc4.transform(payload);
        } else if (mode >= 1 && mode <= 3) {
            EncryptedHeader encryptedHeader = new EncryptedHeader();
            random.nextBytes(encryptedHeader.iv);
            encryptedHeader.stringSize = payload.length;
            byte[] cipherText = new TaesCtrEncrypt(encryptedHeader.iv, keyHash, keyBits, false).processBlocks(payload, payload.length);
            body = concat(encryptedHeader.toBytes(), cipherText);
            if (hmac) {
                System.arraycopy(macOf(headerBytes, body, keyHash), 0, body, 0, 32);
            }
        }
        return concat(headerBytes, body);
    }

    /**
     * The HMAC of the packet header and the AES body after its own HMAC field.
     */
    static byte[] macOf(byte[] headerBytes, byte[] body, byte[] keyHash) {
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        signed.write(headerBytes, 0, headerBytes.length);
        signed.write(body, 32, body.length - 32);
        return HmacSha256.hmacSha256(signed.toByteArray(), keyHash);
    }

    static byte[] sha256(byte[] key) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(key);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] joined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }
}
