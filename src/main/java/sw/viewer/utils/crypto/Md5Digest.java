/*
 * Computes an MD5 digest of a byte buffer or of its leading bytes, keeps it in the public digest
 * field, and renders it as uppercase hex through BufferTools.
 */
package sw.viewer.utils.crypto;

import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.BufferTools;

import java.security.NoSuchAlgorithmException;

public class Md5Digest {
    public byte[] digest;

    public String toHexString(){
        BufferTools bt = new BufferTools();
        String hashvalue = bt.toHex(getDigest());

        return hashvalue.toUpperCase();
    }

    public void hash(byte[] buff){
        hashWithLength(buff, buff.length);
    }

    public void hashWithLength(byte[] buff, int lengthToRead) {

        // Only the first lengthToRead bytes are hashed; a length beyond the buffer throws from
        // arraycopy, and if MD5 is unavailable digest keeps its previous value.
        byte[] newByte = new byte[lengthToRead];

        System.arraycopy(buff,0,newByte,0,lengthToRead);

        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            digest = md.digest(newByte);

        } catch (NoSuchAlgorithmException ex) {
            BALogger.writeLog("[TDMD5] HashBuffer error: " + ex.getLocalizedMessage());
        }
    }

    /**
     * @return the digest
     */
    public byte[] getDigest() {
        return digest;
    }

}
