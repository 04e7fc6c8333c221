package sw.viewer.utils.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 with the standard alphabet, through the platform's android.util.Base64. Encoding pads
 * with "=" and breaks no lines; decoding passes over line breaks and any other character outside
 * the alphabet, and needs no padding.
 */
public class Base64Codec {

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static byte[] decode(String data) {
        return decode(data.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeRange(byte[] data, int offset, int length) {
        return Base64.encodeToString(data, offset, length, Base64.NO_WRAP);
    }
}
