/*
 * Hashes a whole byte buffer with SHA-256 and returns uppercase hex built by BufferTools.
 */
package sw.viewer.utils.crypto;

import android.annotation.SuppressLint;

import sw.viewer.utils.serial.BufferTools;

import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressLint("DefaultLocale")
public class Sha256Hasher {

    public String hash(byte[] buff){

        BufferTools bt = new BufferTools();
        int length = buff.length;
        byte[] newByte= new byte[length];
        // Stays empty if SHA-256 is unavailable, so the method then returns an empty string
        // instead of throwing.
        String digest1 ="";
        // The copy spans the full buffer, so the digest is the same as one taken over buff itself.
        System.arraycopy(buff,0,newByte,0,length);

        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(newByte);
            digest1 = bt.toHex(digest);


        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(Md5Digest.class.getName()).log(Level.SEVERE, null, ex);
        }


        return digest1.toUpperCase();
    }


}
