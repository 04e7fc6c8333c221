package stubs.viewer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in gateway's own codec for one direction of the gateway's packet protocol
 * (/work/brief/wire-format.md), written on the JDK's crypto apart from the app's classes: a packet
 * is a 28-byte header of seven little-endian ints (type, 0, payload size, mode, 0, 0, CRC-32 of
 * the 24 bytes before), then the payload as it is (mode 0), through RC4 (mode 4: as the app's
 * Rc4Cipher has it, the S-box carries over from packet to packet while i and j start again at 0), or as 32-byte HMAC, 16-byte IV, little-endian size and AES-CTR text under
 * SHA-256(key) (modes 1-3, the HMAC over header, IV, size and text when on). Also the handshake's
 * secured texts (the app's SecureString, mode SHA256_PLAIN) and its keys.
 */
final class PacketCodec {

    static final Charset TEXT = Charset.forName("Windows-1252");
    private static final SecureRandom RANDOM = new SecureRandom();

    private int mode;
    private int keyBits;
    private boolean hmac;
    private byte[] keyHash;
    private byte[] sBox;

    /** Encrypts (or expects) every later packet: modes 1-3 AES of keyBits bits, 4 RC4. */
    void setKey(byte[] key, int mode, int keyBits, boolean hmac) throws GeneralSecurityException {
        this.mode = mode;
        this.keyBits = keyBits;
        this.hmac = hmac;
        this.keyHash = sha256(key);
        if (mode == 4) {
            sBox = new byte[256];
            for (int i = 0; i < 256; i++) {
                sBox[i] = (byte) i;
            }
            for (int i = 0, j = 0; i < 256; i++) {
                j = (j + sBox[i] + key[i % key.length]) & 0xff;
                swap(i, j);
            }
        }
    }

    private byte[] rc4(byte[] data) {
        byte[] out = new byte[data.length];
        for (int k = 0, i = 0, j = 0; k < data.length; k++) {
            i = (i + 1) & 0xff;
            j = (j + sBox[i]) & 0xff;
            swap(i, j);
            out[k] = (byte) (data[k] ^ sBox[(sBox[i] + sBox[j]) & 0xff]);
        }
        return out;
    }

    private void swap(int i, int j) {
        byte b = sBox[i];
        sBox[i] = sBox[j];
        sBox[j] = b;
    }

    /** The packet with its 4-byte big-endian length in front, as it goes on the socket. */
    synchronized byte[] encode(int type, byte[] payload) throws GeneralSecurityException {
        ByteBuffer header = ByteBuffer.allocate(28).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(type).putInt(0).putInt(payload.length).putInt(mode).putInt(0).putInt(0);
        header.putInt(crc(header.array()));
        byte[] body = payload;
        if (mode == 4) {
            body = rc4(payload);
        } else if (mode != 0) {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            ByteBuffer sealed = ByteBuffer.allocate(52 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
            sealed.position(32);
            sealed.put(iv).putInt(payload.length).put(aesCtr(Arrays.copyOf(keyHash, keyBits / 8), iv, payload));
            body = sealed.array();
            if (hmac) {
                System.arraycopy(hmacSha256(keyHash, header.array(), Arrays.copyOfRange(body, 32, body.length)), 0, body, 0, 32);
            }
        }
        return ByteBuffer.allocate(4 + 28 + body.length).putInt(28 + body.length).put(header.array()).put(body).array();
    }

    /** The type and payload of one packet read off the socket (without its length), or why it is refused. */
    synchronized Gateway.Packet decode(byte[] packet, int connection) throws IOException, GeneralSecurityException {
        if (packet.length < 28) {
            throw new IOException("packet shorter than its header: " + packet.length);
        }
        ByteBuffer header = ByteBuffer.wrap(packet, 0, 28).order(ByteOrder.LITTLE_ENDIAN);
        int type = header.getInt();
        header.getInt();
        int size = header.getInt();
        int flags = header.getInt();
        if (header.getInt(24) != crc(packet)) {
            throw new IOException("header CRC does not match, type " + type);
        }
        if (flags != mode) {
            throw new IOException("mode " + flags + ", expected " + mode + ", type " + type);
        }
        byte[] body = Arrays.copyOfRange(packet, 28, packet.length);
        byte[] payload = body;
        if (mode == 4) {
            payload = rc4(body);
        } else if (mode != 0) {
            ByteBuffer sealed = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
            if (body.length < 52 || sealed.getInt(48) != body.length - 52) {
                throw new IOException("encrypted size does not match, type " + type);
            }
            byte[] signed = Arrays.copyOfRange(body, 32, body.length);
            if (hmac && !MessageDigest.isEqual(Arrays.copyOf(body, 32), hmacSha256(keyHash, Arrays.copyOf(packet, 28), signed))) {
                throw new IOException("HMAC does not match, type " + type);
            }
            payload = aesCtr(Arrays.copyOf(keyHash, keyBits / 8), Arrays.copyOfRange(body, 32, 48), Arrays.copyOfRange(body, 52, body.length));
        }
        if (payload.length != size) {
            throw new IOException("payload size " + payload.length + ", header says " + size + ", type " + type);
        }
        return new Gateway.Packet(type, payload, connection);
    }

    /** text secured under key: Base64 ('=' as '-') of HMAC, IV, size and AES-256-CTR text under SHA-256(key). */
    static String secure(byte[] key, String text) throws GeneralSecurityException {
        byte[] hash = sha256(key);
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        byte[] plain = text.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer signed = ByteBuffer.allocate(20 + plain.length).order(ByteOrder.LITTLE_ENDIAN);
        signed.put(iv).putInt(plain.length).put(aesCtr(hash, iv, plain));
        byte[] all = ByteBuffer.allocate(52 + plain.length).put(hmacSha256(hash, signed.array())).put(signed.array()).array();
        return Base64.getEncoder().encodeToString(all).replace('=', '-');
    }

    /** The text secured under key, or null when it does not open under that key. */
    static String open(byte[] key, String secured) {
        try {
            byte[] all = Base64.getDecoder().decode(secured.replace('-', '='));
            byte[] hash = sha256(key);
            byte[] signed = Arrays.copyOfRange(all, 32, all.length);
            if (all.length < 52 || !MessageDigest.isEqual(Arrays.copyOf(all, 32), hmacSha256(hash, signed))) {
                return null;
            }
            return new String(aesCtr(hash, Arrays.copyOfRange(all, 32, 48), Arrays.copyOfRange(all, 52, all.length)), TEXT);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return null;
        }
    }

    /** The key that rfv 1 derives from the password: PBKDF2-HMAC-SHA256 with the salt text, 10000 rounds, 32 bytes. */
    static byte[] derive(String password, String salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(TEXT), 10000, 256);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }

    static byte[] sha256(byte[]... parts) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (byte[] part : parts) {
            digest.update(part);
        }
        return digest.digest();
    }

    private static byte[] hmacSha256(byte[] key, byte[]... parts) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        for (byte[] part : parts) {
            mac.update(part);
        }
        return mac.doFinal();
    }

    private static byte[] aesCtr(byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return aes.doFinal(data);
    }

    private static int crc(byte[] header) {
        CRC32 crc = new CRC32();
        crc.update(header, 0, 24);
        return (int) crc.getValue();
    }
}
