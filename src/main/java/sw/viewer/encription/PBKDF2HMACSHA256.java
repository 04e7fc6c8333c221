package sw.viewer.encription;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * PBKDF2 (RFC 8018) with HMAC-SHA256 as its pseudo-random function, over a byte key rather than
 * the char[] password the platform's PBEKeySpec takes.
 */
public class PBKDF2HMACSHA256 {

    /**
     * Derives length bytes from key and salt in the given number of rounds.
     */
    public static byte[] PBKDF2HMACSHA256(byte[] key, byte[] salt, int iterations, int length) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] derived = new byte[length];
            int blockSize = mac.getMacLength();
            for (int block = 1, offset = 0; offset < length; block++, offset += blockSize) {
                mac.update(salt);
                mac.update(new byte[] { (byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block });
                byte[] u = mac.doFinal();
                byte[] t = u.clone();
                for (int i = 1; i < iterations; i++) {
                    u = mac.doFinal(u);
                    for (int j = 0; j < t.length; j++) {
                        t[j] ^= u[j];
                    }
                }
                System.arraycopy(t, 0, derived, offset, Math.min(blockSize, length - offset));
            }
            return derived;
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("PBKDF2: " + e.getMessage(), e);
        }
    }
}
