package sw.viewer.encription;

import javax.crypto.Cipher;

/**
 * The deciphering side of TaesCtrEncrypt: the same key, IV and key stream.
 */
public class TaesCtrDecrypt extends TaesCtrEncrypt {

    public TaesCtrDecrypt(byte[] iv, byte[] key, int keyBits, boolean continuous) {
        super(Cipher.DECRYPT_MODE, iv, key, keyBits, continuous);
    }
}
