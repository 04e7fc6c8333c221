package sw.viewer.connection.structs;

/**
 * Holds a byte array a method hands back through its argument: the session key from
 * BAClientConnection.genSessionEncryptKeyV2, the output of Rc4Cipher.applyCipher.
 */
public class SaltHolder {
    public byte[] salt;
}
