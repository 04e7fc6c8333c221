/*
 * Implements the RC4 stream cipher: the constructor runs the key schedule into an Rc4State, and
 * transform or applyCipher XOR the input with the generated keystream, so the same call both
 * encrypts and decrypts.
 */
package sw.viewer.utils.crypto;

import sw.viewer.connection.structs.SaltHolder;

public class Rc4Cipher {

    private  Rc4State state;


    public Rc4Cipher(byte[] secret)
    {
        state = new Rc4State();
        initState(secret);
    }

    private void initState(byte[] secret)
    {
        byte[] rotKey = new byte[256];
        byte temp = 0;
        int secretLen = secret.length;

        // Populate both of our tables ASAP
        for(int i = 0; i != 256; i++)
        {
            state.sBox[i] = (byte)i;
            // The key repeats to fill 256 bytes; an empty key divides by zero here.
            rotKey[i] = secret[i % secretLen];
        }

        int j = 0;

        for (int i = 0; i != 256; i++)
        {
            // Bytes are signed in Java, but masking the sum with 0xff gives the same value mod 256
            // as unsigned addition.
            j = (j + state.sBox[i] + rotKey[i]) & 0xff;

            temp = state.sBox[i];
            state.sBox[i] = state.sBox[j];
            state.sBox[j] = temp;
        }

        // Make a copy of our KSA state.
        System.arraycopy(state.sBox, 0, state.sBoxCopy, 0, 256);

    }


    public void applyCipher(byte[] decodedData, SaltHolder key)
    {

        // i and j restart at zero on each call while sBox keeps its permutation, so a second call
        // on one instance uses a different keystream.
        int i = 0;
        int j = 0;
        byte t1 = 0;

        // key.salt must be at least as long as the input.
        for (int k = 0; k < decodedData.length; k++)
        {
            i = (i + 1) & 0xff;

            t1 = state.sBox[i];
            j = (j + t1) & 0xff;

            state.sBox[i] = state.sBox[j];
            state.sBox[j] = t1;

            int index = (state.sBox[i] + state.sBox[j]) & 0xff;

            // xor the input data and output that value directly as a byte
            key.salt[k] = (byte) ((state.sBox[index] ^ decodedData[k])& 0xff) ;


        }
    }


    public byte[] transform(byte[] decodedData)
    {

        SaltHolder salt = new SaltHolder();
        salt.salt = new byte[decodedData.length];


        applyCipher(decodedData, salt);

        return salt.salt;
    }
}
