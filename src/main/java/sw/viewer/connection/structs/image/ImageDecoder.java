/*
 * Keeps a frame buffer and patches rectangular regions of it from image packets. decodePacket
 * checks the header length, header CRC, sequence order, total size and payload CRC, then hands the
 * payload to decodeImage. decodeImage validates the geometry, resizes the buffer if the image size
 * changed and copies the target region out. It then runs a native decoder, chosen by pixel format
 * and compression flag, over that copy and writes the copy back. width, height, pixels and
 * lastSequence persist across calls, so each packet builds on the ones accepted before it.
 */
package sw.viewer.connection.structs.image;

import sw.viewer.utils.BALogger;

public class ImageDecoder
{
  public int width = 0;
  public int height = 0;
  /**
   * Starts at 6 and changes only when a compressed region arrives; decoding reads the format from
   * each header instead.
   */
  public byte colorFormat = 6;
  /**
   * Sequence of the last accepted header; because it starts at 0, the first accepted packet must
   * carry sequence 1.
   */
  private int lastSequence = 0;

  /**
   * Field initializers run in order, so width and height are still 0 here and the buffer starts
   * empty until setImageDimensions sizes it.
   */
  public int[] pixels = new int[width*height*4]; 
  
  private void setImageDimensions(int newWidth, int newHeight)
  {
    // The buffer is reallocated only when the size changes, and reallocation discards all previous
    // pixels, so the first region after a resize is drawn onto zeros.
    if ((this.width != newWidth) || (this.height != newHeight))
    {
      this.width = newWidth;
      this.height = newHeight;
      BALogger.writeLog("[ImageDecoder] - setImageDim - ImgWidth: " + (this.width));
      BALogger.writeLog("[ImageDecoder] - setImageDim - ImgHeight: " + (this.height));
      
      pixels = new int[this.width*this.height*4];
    }
  }
  
  private void setColorFormat(byte format)
  {
    if (this.colorFormat != format) {
      this.colorFormat = format;
    }
  }
  
  private void decodeImage(ImageHeader imgheader, byte[] imgdata)
  {
    try
    {
      if ((imgheader == null) || (imgdata == null))
      {
        BALogger.writeLog("[ImageDecoder] - DecodeImage - Invalid parameters");
        return;
      }
      // Checked before resizing, so a bad header leaves the current frame intact.
      if (!hasValidGeometry(imgheader))
      {
        BALogger.writeLog("[ImageDecoder] - DecodeImage - Invalid image dimensions");
        return;
      }
      setImageDimensions(imgheader.imageWidth, imgheader.imageHeight);
      // The decoders fill this region-sized copy rather than the frame buffer. The copy starts as
      // the current frame content, so a format missing from the switches writes the region back
      // unchanged.
      int[] scanline = new int[imgheader.regionWidth*imgheader.regionHeight*4];
      
      if ( pixels != null)
      {
    	  this.readRegion(scanline, imgheader.regionX, imgheader.regionY, imgheader.regionWidth, imgheader.regionHeight);

    	  if (imgheader.compressed)
          {
            setColorFormat(imgheader.pixelFormat);
            
            // Formats 3 and 6 share a decoder and differ only in the final boolean; 8, 13, 14, 15,
            // 17 and 18 all go to DecompressJPEG.
            switch (imgheader.pixelFormat)
            {
            case 2: 
              MidasDecodeFullLowColor(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
              break;
            case 3: 
              MidasDecodeFullRGB332(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight, false);
              break;
            case 4: 
              MidasDecodeFullGrayScale(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
              break;
            case 5: 
              RLEDecode16(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
              break;
            case 6: 
              MidasDecodeFullRGB332(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight, true);
              break;
              
            case 8: 
              DecompressJPEG(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
              break;
            case 16: 
              MidasUnCompressFullRGB32(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
              break;
            case 17: 
            case 18:
              DecompressJPEG(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
              break;
           case 15: 
              DecompressJPEG(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
              break;
           case 13: 
              DecompressJPEG(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
              break;
          case 14: 
              DecompressJPEG(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
              break;
            }
          }
          else
          {
              // Without the compression flag the same format numbers map to the uncompressed
              // variants, while the JPEG formats still go to DecompressJPEG.
              switch (imgheader.pixelFormat)
              {
              case 2:
            	  MidasUnCompressLowColor(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
            	  break;
            	  
              case 3:  
            	  MidasUnCompress332(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight, false);
            	  break;
            	  
              case 4: 
            	  MidasUnCompressGrayScale(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
            	  break;
              
              case 5:  
            	  RLEDecode16Px(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
            	  break;
              
              case 6: 
            	  MidasUnCompress332(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight, true);
            	  break;
            	 
              case 8: 
            	  DecompressJPEG(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
            	  break;
            	  
              case 16: 
            	  MidasUnCompressRGB32(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
            	  break;
            	  
              case 17: 
              case 18: 
              case 15: 
              case 14: 
            	  DecompressJPEG(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);
            	  break;
              case 13: 
            	  DecompressJPEG(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);  
            	  DecompressJPEG(imgdata, scanline, imgheader.regionWidth, imgheader.regionHeight);  
            	  break;
            	  
              }
          }
    	  // Reached only if no exception was thrown, so a failing decoder leaves that region of
    	  // the frame as it was.
    	  this.writeRegion(scanline, imgheader.regionX, imgheader.regionY, imgheader.regionWidth, imgheader.regionHeight);
      }
      else
      {
        BALogger.writeLog("[ImageDecoder] - DecodeImage - ImgPtr is null");
      }
    }
    catch (Exception e)
    {
      BALogger.writeLog("[ImageDecoder] - DecodeImage - ImgDecoder catch all exception - "+e.getLocalizedMessage());
    }
  }

  private static boolean hasValidGeometry(ImageHeader h)
  {
    // Header values are signed ints, so a field of 2^31 or more arrives negative and is rejected
    // here.
    if ((h.imageWidth < 0) || (h.imageHeight < 0) || (h.regionX < 0) || (h.regionY < 0)
        || (h.regionWidth < 0) || (h.regionHeight < 0)) {
      return false;
    }
    // Keeps the width*height*4 allocation in setImageDimensions within int range. For example,
    // 30000 x 20000 x 4 = 2.4 billion exceeds Integer.MAX_VALUE and is refused.
    if ((long) h.imageWidth * (long) h.imageHeight * 4L > Integer.MAX_VALUE) {
      return false;
    }
    // The region must fit inside the image: with imageWidth 100 and regionX 90, a regionWidth of
    // 10 passes and 11 fails. The long sums cannot overflow.
    return ((long) h.regionX + h.regionWidth <= h.imageWidth)
        && ((long) h.regionY + h.regionHeight <= h.imageHeight);
  }

  // Rows of the frame buffer are stored bottom-up
  private void readRegion(int[] rect, int x, int y, int width, int height) {
	  int j = 0;
	  
      for (int i = 0; i < height; i++) {
          // Region row i maps to frame row height-(y+i)-1. With height 50 and y 0, the first
          // region row reads frame row 49.
          int psrc = (this.height - (y + i) - 1) * this.width + x;
          System.arraycopy(this.pixels, psrc, rect, j, width);
          j += width;
      }
  }
  
  private void writeRegion(int[] rect, int x, int y, int width, int height) {
      int j = 0;
      
      for (int i = 0; i < height; i++) {
          // Uses the same row mapping as readRegion, so a region that is read and written back
          // lands in the same place.
          int pdest = (this.height - (y + i) - 1) * this.width + x;
          System.arraycopy(rect, j, this.pixels, pdest, width);
          j += width;
      }
  }
  
  public void decodePacket(byte[] packetData)
  {
    ImageHeader imageheader = new ImageHeader();
    int Psize = packetData.length;
    // A full 60-byte header is required before readFrom parses it.
    if (Psize < imageheader.headerSize())
    {
      BALogger.writeLog("[ImageDecoder] - decodeImagePacket - Invalid image packet... Too small");
      return;
    }
    imageheader.readFrom(packetData);
    // The header CRC covers the first 56 bytes, everything before the CRC field itself.
    if (imageheader.headerCrc != CRC32(packetData, imageheader.headerSize() - 4))
    {
      BALogger.writeLog("[ImageDecoder] - decodeImagePacket - Invalid image header CRC");
      return;
    }
    if (imageheader.sequenceNumber != this.lastSequence + 1)
    {
      BALogger.writeLog("[ImageDecoder] - decodeImagePacket - Invalid sequence number... Received " + imageheader.sequenceNumber + " expected " + (this.lastSequence + 1));
      return;
    }
    // Updated before the size and payload checks, so a packet that fails those checks still
    // advances the expected sequence. A packet with an empty payload is accepted and otherwise
    // ignored.
    this.lastSequence = imageheader.sequenceNumber;
    if (imageheader.payloadLength <= 0) {
      return;
    }
    int aux = imageheader.payloadLength + imageheader.headerSize();
    // The packet must be exactly header plus payload; a 100-byte payload needs a 160-byte packet.
    if (aux != packetData.length)
    {
      BALogger.writeLog("[ImageDecoder] - decodeImagePacket - Invalid image... Size doesn't match... PacketSize=" + packetData.length + ", aux=" + aux);
    }
    else
    {
      byte[] imgData = new byte[imageheader.payloadLength];
      System.arraycopy(packetData, imageheader.headerSize(), imgData, 0, imageheader.payloadLength);
      if (imageheader.payloadCrc != CRC32(imgData, imageheader.payloadLength))
      {
        BALogger.writeLog("[ImageDecoder] - decodeImagePacket - Invalid image... Image CRC check failed...");
      }
      else
      {
        decodeImage(imageheader, imgData);
      }
    }
  }
  
  /**
   * Decodes a standalone JPEG into a fresh buffer of width*height*4 ints, leaving the frame buffer
   * and sequence state untouched.
   */
  public int [] decodeJpeg(byte[] data, final int width, final int height)
  {
	  int[] pixels = new int[width*height*4];
	  DecompressJPEG(data, pixels, width, height);
	
	  return pixels;
  }
  
 private native void RLEDecode16(byte[] pInput, int[] pOutput, int Width, int Height);
 
 private native void	MidasDecodeFullRGB332(byte[] bMidasData, int[] FrameBuffer, int width, int height,  boolean TweakPixels);
 private native void	MidasDecodeFullLowColor(byte[] bMidasData, int[] FrameBuffer, int width, int height);
 private native void	MidasDecodeFullGrayScale(byte[] bMidasData, int[] FrameBuffer, int width, int height);

 private native void	MidasUnCompress332(byte[] bMidasData, int[] FrameBuffer, int width,int height,  boolean TweakPixels);
 private native void	MidasUnCompressRGB32(byte[] bMidasData,int[]FrameBuffer,  int width, int height);
 private native void	MidasUnCompressGrayScale(byte[] bMidasData, int[] FrameBuffer, int width, int height);
 private native void	MidasUnCompressLowColor(byte[] pData, int[] pBmp, int dwMax,int dwAltura);
 
 private native void	RLEDecode16Px(byte[] psrc, int[] pbuff, int width, int height);
 
 private native void    DecompressJPEG(byte[] jpegStream, int[] destinationBuffer, int srcSize, int dstSize);
 /**
  * Takes a buffer and a byte count; decodePacket compares its result against both the header and
  * the payload CRC fields.
  */
 private native int CRC32(byte[] buffer, int bufferLen);
 private native void    MidasUnCompressFullRGB32(byte[] bxData,int[]p_dBuffer, int dwWidth, int dwHeight);
  
  static { System.loadLibrary("decode_image"); }
}
