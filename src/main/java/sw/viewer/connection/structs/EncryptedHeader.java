/*
 * Serializes the 52-byte prefix of a SHA-256 mode SecureString: a 32-byte HMAC, a 16-byte IV, then
 * the string size. BufferTools writes and reads these fields in the same order, so toBytes and
 * fromBytes round-trip. fromBytes reads from the start of the given buffer, so callers check that
 * it holds at least 52 bytes first.
 */
package sw.viewer.connection.structs;

import java.nio.ByteBuffer;

import sw.viewer.utils.serial.BufferTools;

public class EncryptedHeader
{
  public int stringSize = 0;
  public byte[] hmac = new byte[32];
  public byte[] iv = new byte[16];
  
  public byte[] toBytes() {
    byte[] buffer = new byte[32 + 16 + 4];
    ByteBuffer data = ByteBuffer.wrap(buffer);
    BufferTools bf = new BufferTools();
    bf.putByteArray(data, this.hmac);
    bf.putByteArray(data, this.iv);
    bf.putInt2(data, this.stringSize);
    return buffer;
  }
  
  public void fromBytes(byte[] rawBuff) {
    ByteBuffer data = ByteBuffer.wrap(rawBuff);
    BufferTools bf = new BufferTools();
    this.hmac = bf.getByteArray(data, 32);
    this.iv = bf.getByteArray(data, 16);
    this.stringSize = bf.getInt2(data);
  }
  
  @Override
  public String toString() {
    String tmp = " HMAC: " + BAClientConnection.toHexString(this.hmac);
    tmp = tmp + ", IV: " + BAClientConnection.toHexString(this.iv);
    tmp = tmp + ", StringSize: " + String.valueOf(this.stringSize);
    return tmp;
  }
}
