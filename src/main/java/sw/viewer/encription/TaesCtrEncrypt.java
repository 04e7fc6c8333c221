package sw.viewer.encription;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in counter mode: the 16-byte IV is the first counter block, counted up as one big-endian
 * 128-bit number. The AES key is the first keyBits / 8 bytes of key (128, 192 or 256 bits), so a
 * 32-byte SHA-256 hash serves every size.
 */
public class TaesCtrEncrypt {

    private final Cipher cipher;
    private final boolean continuous;

    /**
     * With continuous false, as every caller has it, each processBlocks call starts the key stream
     * again at the IV; with true, the calls go on with one stream.
     */
    public TaesCtrEncrypt(byte[] iv, byte[] key, int keyBits, boolean continuous) {
        this(Cipher.ENCRYPT_MODE, iv, key, keyBits, continuous);
    }

    TaesCtrEncrypt(int mode, byte[] iv, byte[] key, int keyBits, boolean continuous) {
        this.continuous = continuous;
        try {
            cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, keyBits / 8), "AES"), new IvParameterSpec(iv));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("AES-CTR: " + e.getMessage(), e);
        }
    }

    /**
     * Returns the first length bytes of data, enciphered.
     */
    public byte[] processBlocks(byte[] data, int length) {
        try {
            return continuous ? cipher.update(data, 0, length) : cipher.doFinal(data, 0, length);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES-CTR: " + e.getMessage(), e);
        }
    }
}
