/*
 * Holds the 8-byte header of a CRC-mode SecureString: the UTF-16 character count followed by the
 * CRC. BufferTools writes and reads them in that same order. SecureString zeroes the CRC field,
 * bytes 4 to 7, both when computing the CRC and when checking it.
 */
package sw.viewer.connection.structs;

import java.nio.ByteBuffer;

import sw.viewer.utils.serial.BufferTools;

public class StringHeader
{
  public int stringSize = 0;
  public int stringCrc = 0;
  
  public byte[] toBytes() {
    byte[] buffer = new byte[8];
    ByteBuffer data = ByteBuffer.wrap(buffer);
    BufferTools bf = new BufferTools();
    bf.putInt2(data, this.stringSize);
    bf.putInt2(data, this.stringCrc);
    return buffer;
  }
  
  public void fromBytes(byte[] rawBuff) {
    ByteBuffer data = ByteBuffer.wrap(rawBuff);
    BufferTools bf = new BufferTools();
    this.stringSize = bf.getInt2(data);
    this.stringCrc = bf.getInt2(data);
  }
  
  @Override
  public String toString() {
    String tmp = " StringSize: " + String.valueOf(this.stringSize);
    tmp = tmp + ", StringCRC: " + String.valueOf(this.stringCrc);
    return tmp;
  }
}
