/*
 * Holds RC4's 256-byte permutation table and a snapshot of it.
 */
package sw.viewer.utils.crypto;

public class Rc4State {

    byte[] sBox;    // stream block
    byte[] sBoxCopy; // stream block

    public Rc4State()
    {
        sBox = new byte[256];
        sBoxCopy = new byte[256];
    }
}
