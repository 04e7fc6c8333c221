package sw.viewer.encription;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 (RFC 2104) through the platform's Mac.
 */
public class HmacSha256 {

    /**
     * Returns the 32-byte HMAC of data under key, or null when the platform refuses the key (an
     * empty one, for example).
     */
    public static byte[] hmacSha256(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
