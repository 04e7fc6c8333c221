/*
 * Packs a string into a checksummed or authenticated byte form and back, keeping the decoded text
 * in value and the packed bytes in encoded. The constructor picks the scheme. CRC mode runs an
 * Rc4Cipher over an 8-byte StringHeader plus UTF-16LE text. Both SHA-256 modes hash the key once
 * and use that 32-byte hash as the AES-CTR key and the HMAC key, behind an EncryptedHeader.
 * saveToString fills encoded and toBase64String exports it, while loadFromBase64 and
 * loadFromBuffer verify such bytes and decode them into value. Errors inside their try blocks are
 * logged and end as false.
 */
package sw.viewer.connection.structs;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Random;

import sw.viewer.encription.HmacSha256;
import sw.viewer.encription.TaesCtrDecrypt;
import sw.viewer.encription.TaesCtrEncrypt;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.crypto.Base64Codec;
import sw.viewer.utils.crypto.Checksum;
import sw.viewer.utils.crypto.CrcCalculator;
import sw.viewer.utils.crypto.Rc4Cipher;
import sw.viewer.utils.serial.BufferTools;

public class SecureString
{
  private final Charset UTF16_LE_CHARSET = Charset.forName("UTF-16LE");
  private final Charset WINDOWS_1252_CHARSET = Charset.forName("Windows-1252");
  /**
   * Reused across saveToString calls in CRC mode; loadFromBuffer parses into its own local header
   * instead.
   */
  private StringHeader header = new StringHeader();
  public byte[] encoded;
  public String value;
  /**
   * Selects the branch taken in every method. Any value other than the three MODE constants leaves
   * both crypto and keyHash null, so loads return false and saves produce an empty encoded array.
   */
  private int mode;
  public static int MODE_CRC = 0;
  private Rc4Cipher crypto;
  /**
   * SHA-256 digest of the key, 32 bytes long, which is why the AES key length passed below works
   * out to 256 bits. It stays null if the digest is unavailable, and SHA-mode loads then fall
   * through and return false.
   */
  private byte[] keyHash;
  public static int MODE_SHA256_PLAIN = 1;
  public static int MODE_SHA256_ENCRYPTED = 2;
  
  public SecureString(byte[] encryptionKey, int mode)
  {
    this.mode = mode;
    this.encoded = null;
    this.value = "";
    if (mode == MODE_CRC)
    {
      this.crypto = new Rc4Cipher(encryptionKey);
    }
    else if (mode == MODE_SHA256_PLAIN || mode == MODE_SHA256_ENCRYPTED)
    {
      this.crypto = null;
      try
      {
        keyHash = MessageDigest.getInstance("SHA-256").digest(encryptionKey);
      }
      catch (NoSuchAlgorithmException e)
      {
        BALogger.writeLog("[SecureString] - SecureString - Exception: "+e.getLocalizedMessage());
      }
    }
  }
  
  public String toBase64String()
  {
    String str = Base64Codec.encode(this.encoded);
    // '=' padding is swapped for '-', and loadFromBase64 swaps it back before decoding, so "QQ=="
    // travels as "QQ--".
    str = str.replace("=", "-");
    return str;
  }
  
  public boolean loadFromBase64(String data)
  {
    String res = data.replace("-", "=");
    boolean status = false;
    
    BufferTools mybufferTools = new BufferTools();
    try {
      byte[] raw = Base64Codec.decode(res);
      status = loadFromBuffer(raw);
    } catch (Exception e) {
        BALogger.writeLog("[SecureString] - LoadFromBase64 - Exception: "+e.getLocalizedMessage());
    }
    return status;
  }
  
  public boolean loadFromBuffer(byte[] rawdata)
  {
    boolean status = false;
    StringHeader header = new StringHeader();
    int stringSize = rawdata.length;
    // The previous result is cleared only when a packed form exists; otherwise value keeps its old
    // text unless this load sets a new one.
    if (this.encoded != null) {
      this.value = "";
      this.encoded = null;
    }
    try
    {
      if (rawdata.length > 0)
      {
    	  
        if (((this.mode == MODE_SHA256_PLAIN) || (this.mode == MODE_SHA256_ENCRYPTED)) && (this.keyHash != null))
        {
          // 52 bytes is the EncryptedHeader alone (32 HMAC + 16 IV + 4 size), so anything shorter
          // cannot hold a header.
          if (rawdata.length < 52) {
            return false;
          }
          EncryptedHeader enchdr = new EncryptedHeader();
          enchdr.fromBytes(rawdata);
          
          // The HMAC covers everything after itself: IV, size and ciphertext. For example, a
          // 60-byte buffer hashes bytes 32 to 59, which is 28 bytes.
          byte[] dataTohash = new byte[rawdata.length - 32];
          System.arraycopy(rawdata, 32, dataTohash, 0, rawdata.length - 32);
          
          byte[] hmacLocal = HmacSha256.hmacSha256(dataTohash, this.keyHash);
          // A mismatch rejects the buffer before any decryption happens.
          if (!Arrays.equals(hmacLocal, enchdr.hmac))
          {
            Log.i("SecureString","SecureString::LoadFromBuffer - Error, signature mismatch!!");
            return false;
          }
          TaesCtrDecrypt decryptor = new TaesCtrDecrypt(enchdr.iv, this.keyHash, this.keyHash.length*8, false);
          byte[] cipherTextToDecrypt = new byte[rawdata.length - 52];
          System.arraycopy(rawdata, 52, cipherTextToDecrypt, 0, rawdata.length - 52);
          // Ciphertext starts at offset 52. The header's size field is passed with it; that field
          // counts characters in ENCRYPTED mode and bytes in PLAIN mode.
          byte[] utf16Encoded = decryptor.processBlocks(cipherTextToDecrypt, enchdr.stringSize);
          // ENCRYPTED mode carries UTF-16LE text, while PLAIN mode is decoded as single-byte
          // Windows-1252.
          String result = (this.mode == MODE_SHA256_ENCRYPTED) ? decodeText(utf16Encoded) : new String(utf16Encoded, this.WINDOWS_1252_CHARSET);
          
          this.value = result;
          this.value = this.value.trim();
          
          status = true;
        }
        else
        {
	        if (this.mode == MODE_CRC)
	        {
	          // When crypto is null the input is copied as is; otherwise the RC4 transform output
	          // replaces this array.
	          byte[] workBuffer = new byte[stringSize];
	          if (this.crypto != null) {
	            workBuffer = this.crypto.transform(rawdata);
	          } else {
	            System.arraycopy(rawdata, 0, workBuffer, 0, rawdata.length);
	          }
	          header.fromBytes(workBuffer);
	          // The size field counts UTF-16 units, so a 5-character string needs 5*2 + 8 = 18
	          // bytes; any other length is rejected before the CRC check.
	          if (header.stringSize * 2 + 8 != stringSize)
	          {
	            return false;
	          }
	          int preCrc = header.stringCrc;
	          // The CRC is computed with its own header field zeroed
	          workBuffer[4] = 0;
	          workBuffer[5] = 0;
	          workBuffer[6] = 0;
	          workBuffer[7] = 0;
	          Checksum checker = new Checksum();
	          if (preCrc != checker.computeCrc(workBuffer)) {
	            return false;
	          }
	          // The text follows the 8-byte header; for an 18-byte buffer that is bytes 8 to 17,
	          // decoded as UTF-16LE.
	          byte[] encodedValue = new byte[stringSize - 8];
	          System.arraycopy(workBuffer, 8, encodedValue, 0, encodedValue.length);
	          
	          this.value = decodeText(encodedValue);
	          this.value = this.value.trim();
	          status = true;
	        }
        }
      }
      else
      {
        BALogger.writeLog("SecureString::LoadFromBuffer - Error: string is null...");
      }
    }
    catch (Exception e)
    {
      BALogger.writeLog("SecureString::LoadFromBuffer - Error: "+e.getLocalizedMessage());
    }
    return status;
  }
  
  /**
   * Fills encoded from datatosave in the current mode; value is not set from the input here.
   */
  public void saveToString(String datatosave)
  {
    int charCount = 0;
    int totalSize = 0;
    byte[] sourceData = null;
    BALogger.writeLog("[SecureString] - SecureString - SaveToString_V2");
    BufferTools mybufferTools = new BufferTools();
    if (this.encoded != null)
    {
		 this.value = "";
	     this.encoded = null;
    }
      try
      {
    	if (this.mode == MODE_CRC)
    	{
	        sourceData = mybufferTools.toUtf16LeBytes(datatosave);
	        charCount = sourceData.length/2;
	        // 8 bytes of StringHeader plus 2 bytes per UTF-16 unit, so "abc" gives 6 + 8 = 14.
	        totalSize = sourceData.length + 4 + 4;
    	}
	    else if (this.mode == MODE_SHA256_ENCRYPTED)
	    {
	    	sourceData = mybufferTools.toUtf16LeBytes(datatosave);
	        charCount = sourceData.length/2;
	        // The 52-byte EncryptedHeader plus the UTF-16LE text.
	        totalSize = sourceData.length + 32 + 16 + 4;
	    }
	    else if (this.mode == MODE_SHA256_PLAIN)
	    {
	        // getBytes uses the platform default charset, and charCount here is a byte count
	        // rather than a character count.
	        sourceData = datatosave.getBytes();
	        charCount = sourceData.length;
	        totalSize = sourceData.length + 32 + 16 + 4;
	    }
       
        this.encoded = new byte[totalSize];
        byte[] finalPayload = new byte[totalSize];
        if ((this.mode == MODE_SHA256_PLAIN) || (this.mode == MODE_SHA256_ENCRYPTED))
        {
          EncryptedHeader enchdr = new EncryptedHeader();
          
          Random rnd = new Random();
          rnd.nextBytes(enchdr.iv);
          enchdr.iv = AppUtils.generateRandomBytes(16);
          
          // loadFromBuffer later passes this stored count to the decryptor as the length.
          enchdr.stringSize = charCount;
                    
          TaesCtrEncrypt encryptor = new TaesCtrEncrypt(enchdr.iv, this.keyHash, this.keyHash.length*8, false);
          byte[] encryptedData = encryptor.processBlocks(sourceData, charCount);
          
          
          // The HMAC input is the IV, then charCount low byte first, then the ciphertext. This
          // follows the field order after the HMAC in encoded, which loadFromBuffer hashes from
          // offset 32.
          ByteArrayOutputStream outputbuffer = new ByteArrayOutputStream();
          outputbuffer.write(enchdr.iv);
          
          byte[] b = ByteBuffer.allocate(4).putInt(charCount).array();
		  outputbuffer.write(b[3]);
		  outputbuffer.write(b[2]);
		  outputbuffer.write(b[1]);
		  outputbuffer.write(b[0]);
          
          outputbuffer.write(encryptedData);
          byte[] dataToCompute = outputbuffer.toByteArray();
          byte[] hmac = HmacSha256.hmacSha256(dataToCompute, this.keyHash);
          // If the HMAC helper returns null, the header keeps its 32 zero bytes.
          if (hmac != null) {
            System.arraycopy(hmac, 0, enchdr.hmac, 0, hmac.length);
          }
          // The header goes first, and the ciphertext follows it at offset 52.
          System.arraycopy(enchdr.toBytes(), 0, this.encoded, 0, enchdr.toBytes().length);
          System.arraycopy(encryptedData, 0, this.encoded, enchdr.toBytes().length, encryptedData.length);
        }
        else if (this.mode == MODE_CRC)
        {
          CrcCalculator crcchecker = new CrcCalculator();
          this.header.stringSize = charCount;
          // The CRC is computed over the whole payload with its own field at zero, and the header
          // is then rewritten with the result. loadFromBuffer zeroes the same four bytes before
          // checking.
          this.header.stringCrc = 0;
          System.arraycopy(this.header.toBytes(), 0, finalPayload, 0, this.header.toBytes().length);
          System.arraycopy(sourceData, 0, finalPayload, 4 + 4, sourceData.length);
          this.header.stringCrc = crcchecker.computeCrc(finalPayload);
          
          System.arraycopy(this.header.toBytes(), 0, finalPayload, 0, this.header.toBytes().length);
          if (this.crypto != null) {
            // The RC4 output replaces the zero-filled encoded array allocated above.
            this.encoded = this.crypto.transform(finalPayload);
          } else {
            System.arraycopy(this.encoded, 0, finalPayload, 0, totalSize);
          }
        }
      }
      catch (Exception e)
      {
        BALogger.writeLog("[SecureString] - SecureString - SaveToString_V2 - Exception: "+e.getLocalizedMessage());
      }
  }
  
  /**
   * Package-private; both the CRC and the ENCRYPTED paths decode through here.
   */
  String decodeText(byte[] bytesToDecode)
  {
    return new String(bytesToDecode, UTF16_LE_CHARSET);
  }
  
  @Override
  public String toString()
  {
    return this.value;
  }
}
