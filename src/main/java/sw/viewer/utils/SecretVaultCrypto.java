/*
 * Protects a secret with five nested layers of AES-GCM, run by native code, each layer with its
 * own key from PBKDF2-HMAC-SHA256. Each layer is the text salt.iterations.nonce.ciphertext.tag
 * with Base64 parts. The header before the ciphertext, dots included, is the authenticated data,
 * so a changed header makes decryption fail. encryptSecret builds a key chain from the caller's
 * key and wraps innermost first, while decryptSecret peels from the outside and derives each next
 * key from the last, so both walk the same chain. Failures are logged and give null.
 */
package sw.viewer.utils;

import java.security.SecureRandom;
import java.util.Arrays;

import sw.viewer.encription.PBKDF2HMACSHA256;
import sw.viewer.utils.crypto.Base64Codec;

public class SecretVaultCrypto {
	
	public static byte[] decryptSecret(byte[] key, String encryptedMessage)
	{
		BALogger.writeLog("[SecretVaultCrypto] - DecryptSecret");
		try
		{
			int plainPayloadSize = 0;
		    plainPayloadSize = encryptedMessage.getBytes().length;
		    int tempIsSuccess = 0; 
		    int i = 0;
		    boolean isSuccess = true;
		    
		    int numberOfLayersWrappedAround = 5;
		    
		    byte[] originalKey = new byte[0];
		    // The key is zero-padded to at least 32 bytes; longer keys are kept whole.
		    originalKey = new byte[Math.max(key.length, 32)];
		    
		    System.arraycopy(key, 0, originalKey, 0, key.length);
		    // Reused as the output buffer for every layer; each layer's plaintext is shorter than
		    // the Base64 text it came from, so the first length fits all later ones.
		    byte[] secretValue = new byte[plainPayloadSize];
		    System.arraycopy(encryptedMessage.getBytes(), 0, secretValue, 0, plainPayloadSize);
		    
		    while((i < numberOfLayersWrappedAround) && isSuccess)
			{
		    	// Only the first plainPayloadSize bytes are current: the whole message on the
		    	// first pass, then the plaintext length the last layer returned.
		    	String currentInput = new String(Arrays.copyOf(secretValue, plainPayloadSize));
		    	
		        // salt.iterations.nonce.ciphertext.tag
		        String[] splitArray = currentInput.split("\\.");
		        if (splitArray.length == 5)
		        {
		            byte[] salt = Base64Codec.decode(splitArray[0].getBytes());
		            int iterationCount = Integer.parseInt(splitArray[1]);
		            byte[] nonce = Base64Codec.decode(splitArray[2].getBytes());
		            byte[] encryptedMessage2 = Base64Codec.decode(splitArray[3].getBytes());
		            byte[] tag = Base64Codec.decode(splitArray[4].getBytes());
		            
		            // encryptSecret writes a 12-byte nonce, a 16-byte tag and 4096 to 8191
		            // iterations, which all pass these bounds.
		            if (salt.length > 0 && iterationCount > 0 && iterationCount < 100_000 && nonce.length == 12 && encryptedMessage2.length > 0 && tag.length == 16)
		            {
		            	byte[] derivedKey = PBKDF2HMACSHA256.PBKDF2HMACSHA256(originalKey, salt, iterationCount, 32);
		                
		            	String aadString = splitArray[0] + "." + splitArray[1] + "." + splitArray[2] + ".";
		            	
		            	int decryptionResult = DecryptAESGCM(encryptedMessage2, encryptedMessage2.length, aadString.getBytes(), aadString.getBytes().length, tag, derivedKey, nonce, nonce.length, secretValue);
		            	tempIsSuccess = decryptionResult;
		            	
		            	// the derived key is the starting key for the next layer
		            	originalKey = Arrays.copyOf(derivedKey, 32);
		            	System.arraycopy(derivedKey, 0, originalKey, 0, 32);
		            	
		            	// A positive result is the plaintext length, kept for the next layer and,
		            	// through tempIsSuccess, for the final copy.
		            	if(decryptionResult > 0)
		        		{ 
		        			isSuccess = true;
		        			plainPayloadSize = decryptionResult;
	        			}
		        		else
		        		{
		        			isSuccess = false;
	        			}
		            }
		            else
		            {
		            	isSuccess = false;
		            	BALogger.writeLog("[SecretVaultCrypto] - DecryptSecret - Invalid parameters");
		            }
		        }
		        else
		        {
		        	BALogger.writeLog("[SecretVaultCrypto] - DecryptSecret - Invalid parts");
		        	isSuccess = false;
	        	}
		        i++;
			}
		    // Success needs five layers that all decrypt; fewer layers or any failed check return
		    // null.
		    if(isSuccess)
			{
		        return Arrays.copyOf(secretValue, tempIsSuccess);
			}
			else
			{
	        	return null;
	    	}
		}
		catch (Exception e) {
			BALogger.writeLog("[SecretVaultCrypto] - DecryptSecret - Exception: " + e.getLocalizedMessage());
		}
		return null;
	} 
	 
	public static String encryptSecret(byte[] key, String secretValue)
	{ 
		BALogger.writeLog("[SecretVaultCrypto] - EncryptSecret");
		try 
		{
			// Per-layer salts (64 bytes each), round counts and 32-byte keys are stored by layer
			// index 0 to 4.
			byte [] keyAndSaltBytes = new byte[5 * 64];
		    int [] roundCount = new int [5];
		    byte [] keyBytes = new byte [5 * 32];
		    byte [] nonce = new byte[12]; 
		    
		    String newValue;
		    int bufferSize2 = secretValue.getBytes().length;
		    
		    int i = 4;

		    // derive one key per layer, each from the previous one
		    while (i >= 0)
		    {
		        byte[] salt = new byte[64];
		        new SecureRandom().nextBytes(salt);
		        // nextInt(4096) + 4096 gives 4096 to 8191 rounds.
		        roundCount [i] = new SecureRandom().nextInt(4096) + 4096;
		        // Index 4 gets the key derived straight from the caller's key, and index 0 gets
		        // the last one derived. This matches decryptSecret, which derives them again
		        // starting from the outermost layer, 4.
		        key = PBKDF2HMACSHA256.PBKDF2HMACSHA256(key, salt, roundCount [i], 32);
		        System.arraycopy(key, 0, keyBytes, i * 32, 32);
		        System.arraycopy(salt, 0, keyAndSaltBytes, i  * 64, 64);
		        i--;
		    }
		    
		    newValue = secretValue;
		    
		    // Layer 0 wraps the plain secret, and layer 4 ends up outermost.
		    for (i = 0; i < 5; i++)
		    {
	        	byte[] keyBuffer = Arrays.copyOfRange(keyBytes, i * 32, i * 32 + 32);
		    	new SecureRandom().nextBytes(nonce);
		    	String salt = Base64Codec.encodeRange(keyAndSaltBytes, i * 64, 64) + ".";
		    	String iteration = roundCount[i] + ".";
		    	String nce = Base64Codec.encode(nonce) + ".";
		    	
		    	// The header, dots included, is the authenticated data, so the decryptor can
		    	// rebuild it from the first three parts.
		    	String currPass = salt + iteration + nce;
		    	
		    	// Sized from the current plaintext length, e.g. 10 bytes gives 52, which exceeds
		    	// the GCM ciphertext because that equals the plaintext length.
		    	byte[] encryptedBytes = new byte[bufferSize2 * 2 + 32];
		    	byte[] tag = new byte[16];
		    	int encryptedBytesLen = EncryptAESGCM(newValue.getBytes(), newValue.getBytes().length, currPass.getBytes(), currPass.getBytes().length, tag, keyBuffer, nonce, nonce.length, encryptedBytes);
		    	if (encryptedBytesLen > 0)
		    	{
		    		String encString = Base64Codec.encodeRange(encryptedBytes, 0, encryptedBytesLen);  
		        	String tagString = Base64Codec.encodeRange(tag, 0, 16);
		        	newValue = currPass + encString + "." + tagString;
		        	// The next layer's buffer is sized from the whole text of this layer.
		        	bufferSize2 = newValue.getBytes().length;
	        	}
		    }
		    
		    return newValue;
		}
		catch (Exception e) {
			BALogger.writeLog("[SecretVaultCrypto] - EncryptSecret - Exception: " + e.getLocalizedMessage());
		}
		return null;
	} 
	
	static { 
        // Loaded when the class initializes, before either native method can run; if loading
        // fails, class initialization fails.
        System.loadLibrary("open_ssl"); 
    }
	
	/**
	 * As the callers use them, a positive return is the number of bytes written to outputBuffer
	 * and anything else is failure; encrypt also fills tag with 16 bytes.
	 */
	private native static int DecryptAESGCM(byte[] cypherText, int cypherTextLength, byte[] aad, int aadLength, byte[] tag, byte[] psw, byte[] iv, int ivLength, byte[] outputBuffer);
	private native static int EncryptAESGCM(byte[] plainText, int plainTextLength, byte[] aadInput, int aadInputLength, byte[] tag, byte[] psw, byte[] iv, int ivLength, byte[] outputBuffer);	
}
