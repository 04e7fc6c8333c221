/*
 * Parses the fixed 60-byte little-endian header that precedes each image payload. In order it
 * holds a sequence number, two skipped ints, the image size, the target region, the payload length
 * and CRC, the pixel format, a compression flag, a skipped short, a palette and finally the header
 * CRC. ImageDecoder calls readFrom only after checking that the packet holds at least headerSize
 * bytes.
 */
package sw.viewer.connection.structs.image;

import java.nio.ByteBuffer;

public class ImageHeader
{
  public int sequenceNumber = 0;
  public int imageWidth = 0;
  public int imageHeight = 0;
  public int regionX = 0;
  public int regionY = 0;
  public int regionWidth = 0;
  public int regionHeight = 0;
  public int payloadLength = 0;
  public int payloadCrc = 0;
  
  public byte pixelFormat = 0;
  public boolean compressed = false;
  public ImagePalette palette = new ImagePalette();
  public int headerCrc = 0;
  
  /**
   * Assembles four bytes low byte first, so 01 02 00 00 gives 513; values at or above 2^31 come
   * out negative.
   */
  private int readUnsignedInt(ByteBuffer buffer) {
    int value = 0;
    value += (0xFF & buffer.get());
    value += ((0xFF & buffer.get()) << 8);
    value += ((0xFF & buffer.get()) << 16);
    value += ((0xFF & buffer.get()) << 24);
    return value;
  }
  
  /**
   * readFrom discards the result; the call only moves the buffer past two bytes.
   */
  private short readUnsignedShort(ByteBuffer buffer) {
    int value = 0;
    value = (short)(value + (0x00FF & buffer.get()));
    value += ((0xFF & buffer.get()) << 8);
    return (short) value;
  }
  
  public void readFrom(byte[] rawData) {
    ByteBuffer data = ByteBuffer.wrap(rawData);
    this.sequenceNumber = readUnsignedInt(data);
    
    readUnsignedInt(data);
    readUnsignedInt(data);
    
    this.imageWidth = readUnsignedInt(data);
    this.imageHeight = readUnsignedInt(data);
    
    this.regionX = readUnsignedInt(data);
    this.regionY = readUnsignedInt(data);
    this.regionWidth = readUnsignedInt(data);
    this.regionHeight = readUnsignedInt(data);
    
    this.payloadLength = readUnsignedInt(data);
    this.payloadCrc = readUnsignedInt(data);
    
    this.pixelFormat = data.get();
    // Any nonzero byte marks the payload as compressed.
    this.compressed = (data.get() != 0);
    readUnsignedShort(data);
    this.palette.readFrom(data);
    
    this.headerCrc = readUnsignedInt(data);
  }
  
  public int headerSize() {
    return 60;
  }
}
