/*
 * Decrypts a string by Base64-decoding it, running Rc4Cipher with the key, and accepting the
 * plaintext only when an embedded Adler-32 checksum matches; any mismatch or exception yields an
 * empty string.
 */
package sw.viewer.utils.crypto;

import sw.viewer.utils.BALogger;

import java.nio.charset.Charset;
import java.util.zip.Adler32;

public class PhpSecure {

    public static String decryptString(String input, String key) {

        BALogger.writeLog("[PHPSecure] - DecryptString");
        try {

            input = input.replace("=", "-");
            //decode base 64 first...
            byte[] data = Base64Codec.decode(input.getBytes("Windows-1252"));
            Rc4Cipher rc4 = new Rc4Cipher(key.getBytes("Windows-1252"));

            byte[] decoded = rc4.transform(data);

            String decodedStr = new String(decoded, Charset.forName("Windows-1252"));

            // Decrypted layout: characters 8 to 15 hold the checksum as hex and the payload starts
            // at 16; the first eight are not read. Shorter text throws and ends in an empty
            // result.
            String subStr = decodedStr.substring(16);
            String crc32 = decodedStr.substring(8, 16);
            Long chec32long = Long.parseLong(crc32, 16);
            int checksumint = chec32long.intValue();

            Adler32 a32 = new Adler32();
            a32.update(subStr.getBytes("Windows-1252"));

            // Both values are cut to int, so only the low 32 bits of the parsed hex are compared
            // with the payload's Adler-32.
            if(checksumint == (int) a32.getValue())
            {
                return subStr;
            }else
            {
                // if checksum is wrong.. return empty string
                return "";
            }


        } catch (Exception ex) {
            BALogger.writeLog("[PHPSecure] - DecryptString Error: " + ex.getLocalizedMessage());
        }
        return "";
    }
}
