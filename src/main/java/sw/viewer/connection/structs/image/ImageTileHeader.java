/*
 * Builds a 16-byte tile header: width and height written low byte first, four one-byte settings,
 * then a CRC. computeCrc hashes the first 12 bytes with Checksum and stores the result in crc, and
 * toBytes writes crc last. So computeCrc must be called after the fields are set and before
 * toBytes.
 */
package sw.viewer.connection.structs.image;

import java.nio.ByteBuffer;

import sw.viewer.utils.crypto.Checksum;

public class ImageTileHeader
{
  public int width = 0;
  public int height = 0;
  
  public byte format = 0;
  public byte compression = 0;
  public byte quality = 0;
  public byte flags = 0;
  public int crc = 0;
  
  /**
   * Reverses a big-endian temporary buffer, so 640 (0x00000280) is written as 80 02 00 00.
   */
  private void writeIntBigEndian(ByteBuffer data, int value) {
    ByteBuffer iBuff = ByteBuffer.allocate(4);
    iBuff.putInt(value);
    byte[] iBytes = iBuff.array();
    data.put(iBytes[3]);
    data.put(iBytes[2]);
    data.put(iBytes[1]);
    data.put(iBytes[0]);
  }
  
  public void computeCrc() {
    byte[] dataBuffer = new byte[12];
    ByteBuffer rawData = ByteBuffer.wrap(dataBuffer);
    
    writeIntBigEndian(rawData, this.width);
    writeIntBigEndian(rawData, this.height);
    rawData.put(this.format);
    rawData.put(this.compression);
    rawData.put(this.quality);
    rawData.put(this.flags);
    
    // The CRC field is not part of the 12 hashed bytes.
    this.crc = 0;
    Checksum mychecksum = new Checksum();
    this.crc = mychecksum.computeCrc(dataBuffer);
  }
  
  public byte[] toBytes()
  {
    byte[] dataBuffer = new byte[16];
    ByteBuffer rawData = ByteBuffer.wrap(dataBuffer);
    
    writeIntBigEndian(rawData, this.width);
    writeIntBigEndian(rawData, this.height);
    rawData.put(this.format);
    rawData.put(this.compression);
    rawData.put(this.quality);
    rawData.put(this.flags);
    writeIntBigEndian(rawData, this.crc);
    
    return dataBuffer;
  }
}
