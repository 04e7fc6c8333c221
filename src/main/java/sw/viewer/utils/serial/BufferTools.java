/*
 * Converts values to and from the byte layouts of a binary wire format: little-endian ints, longs
 * and shorts through a ByteBuffer, UTF-16LE strings with a two-byte terminator, hex dumps and
 * zlib-style inflation. The get and put helpers advance the passed buffer's position as they go,
 * so calls must follow the field order of the message being built or parsed.
 */
package sw.viewer.utils.serial;

import android.util.Log;

import sw.viewer.utils.BALogger;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class BufferTools {

    private static final Random r = new Random();
    private final Charset utf16Charset;
    private final Charset windows1252Charset;

    public BufferTools() {
        utf16Charset = Charset.forName("UTF-16LE");
        windows1252Charset = Charset.forName("windows-1252");
    }

    /**
     * Each byte becomes two lowercase hex digits, so {0x0A, (byte)0xFF} gives "0aff"; an empty
     * array gives an empty string.
     */
    public static String toHex(byte[] bytes){
        String tmp = "";
        for(int i = 0; i  < bytes.length; i++){
            tmp += String.format("%02X", bytes[i]);
        }

        return tmp.toLowerCase();
    }

    /**
     * Big-endian fold: each step shifts the total left a byte and adds the next unsigned byte, so
     * {0x01, 0x02} gives 258; past four bytes only the last four survive.
     */
    public int packBytesToInt(byte[] bytes){
        int result = 0;
        for(int i = 0; i < bytes.length; i++) {
            result = (result << 8) + (bytes[i] & 0xff);
        }
        return result;
    }

    /**
     * Two bytes per char plus two trailing bytes left zero, so "ab" becomes 61 00 62 00 00 00;
     * UTF-16LE writes no byte-order mark, so copying starts at index 0.
     */
    public byte[] toUtf16LeBytes(String str){
        byte[] bytes = new byte[str.length() * 2 + 2];
        byte[] utf16Bytes = str.getBytes(utf16Charset);
        System.arraycopy(utf16Bytes, 0, bytes, 0, str.length() * 2);
        return bytes;
    }

    /**
     * Inflates in one call into an expectedSize buffer, so output beyond that size is never read,
     * then trims to the count inflate reports; malformed data is logged and gives null.
     */
    public byte[] decompress(byte[] data, int expectedSize) {
        Inflater inflater = new Inflater();
        inflater.setInput(data, 0, data.length);
        byte[] result = null;
        byte[] exData = new byte[expectedSize];
        try {
            int decompressedSize = inflater.inflate(exData);
            result = new byte[decompressedSize];
            System.arraycopy(exData, 0, result, 0, decompressedSize);
        } catch (DataFormatException ex) {
            BALogger.writeLog("[BufferTools] Error in decompress: " + ex.getLocalizedMessage());
        }
        // Releases the inflater's native memory on both the success and the error path.
        inflater.end();
        return result;
    }

    public String timestamp(){
        Date date = new Date();
        // A single S prints milliseconds unpadded, so the length varies: 5 ms ends in "5", 123 ms
        // in "123".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssS");
        return sdf.format(date);
    }

    public void putBoolean(ByteBuffer buffer, Boolean value){
        if(value)
            buffer.put((byte)1);
        else
            buffer.put((byte)0);
    }

    /**
     * A null buffer or array writes nothing; if the array does not fit, put transfers no bytes and
     * throws, and that is only logged.
     */
    public void putByteArray(ByteBuffer buffer, byte[] value){
        if(buffer != null && value != null) {
            try
            {
                buffer.put(value);
            }
            catch(Exception e)
            {
                Log.i("BufferTools", "BufferTools::putByteArray - Error: ");
            }

        }
    }

    /**
     * ByteBuffer.allocate is big-endian, so raw[0] is the high byte; writing raw[3] first gives
     * little-endian whatever the target's order, e.g. 0x01020304 goes out as 04 03 02 01.
     */
    public void putInt2(ByteBuffer buffer, int value){
        byte[] raw = ByteBuffer.allocate(4).putInt(value).array();

        buffer.put(raw[3]);
        buffer.put(raw[2]);
        buffer.put(raw[1]);
        buffer.put(raw[0]);
    }

    public void putLong2(ByteBuffer buffer, long value){
        byte[] raw = ByteBuffer.allocate(8).putLong(value).array();

        buffer.put(raw[7]);
        buffer.put(raw[6]);
        buffer.put(raw[5]);
        buffer.put(raw[4]);
        buffer.put(raw[3]);
        buffer.put(raw[2]);
        buffer.put(raw[1]);
        buffer.put(raw[0]);
    }

    public Boolean getBoolean(ByteBuffer buffer){
        // Four bytes are consumed; only the first one carries the value.
        byte[] raw = new byte[4];

        raw[0] = buffer.get();
        raw[1] = buffer.get();
        raw[2] = buffer.get();
        raw[3] = buffer.get();

        // Wrapping a one-byte array just yields raw[0]; any nonzero byte reads as true.
        byte value = ByteBuffer.wrap(new byte[]{raw[0]}).get();
        return value != 0;
    }

    /**
     * A short buffer or negative length is logged and gives null with the position unchanged.
     */
    public byte[] getByteArray(ByteBuffer buffer, int length){
        try
        {
            byte[] raw = new byte[length];
            buffer.get(raw);
            return raw;
        }
        catch(Exception e)
        {
            Log.i("BufferTools", "BufferTools::readByteArray - Error: " + e.getLocalizedMessage());
            return null;
        }
    }

    public int getInt2(ByteBuffer buffer){
        byte[] raw = new byte[4];

        raw[0] = buffer.get();
        raw[1] = buffer.get();
        raw[2] = buffer.get();
        raw[3] = buffer.get();

        // Reverses the little-endian bytes for getInt, so 04 03 02 01 reads back as 0x01020304,
        // the inverse of putInt2.
        raw = ByteBuffer.wrap(new byte[]{raw[3], raw[2], raw[1], raw[0]}).array();
        return ByteBuffer.wrap(raw).getInt();
    }

    public long getLong2(ByteBuffer buffer){
        byte[] raw = new byte[8];

        raw[0] = buffer.get();
        raw[1] = buffer.get();
        raw[2] = buffer.get();
        raw[3] = buffer.get();
        raw[4] = buffer.get();
        raw[5] = buffer.get();
        raw[6] = buffer.get();
        raw[7] = buffer.get();

        raw = ByteBuffer.wrap(new byte[]{raw[7], raw[6], raw[5], raw[4], raw[3], raw[2], raw[1], raw[0]}).array();
        return ByteBuffer.wrap(raw).getLong();
    }

    /**
     * Reads the backing array from index 0, ignoring position and order, decodes big-endian and
     * does not advance the buffer.
     */
    public int getIntFromBuffer(ByteBuffer buffer){
        return bytesToInt(buffer.array());
    }

    public int bytesToInt(byte[] bytes){
        return ByteBuffer.wrap(new byte[]{bytes[0], bytes[1], bytes[2], bytes[3]}).getInt();
    }

    public short getShort2(ByteBuffer buffer){
        // Four bytes are consumed; the first two form the little-endian short.
        byte[] raw = new byte[4];

        raw[0] = buffer.get();
        raw[1] = buffer.get();
        raw[2] = buffer.get();
        raw[3] = buffer.get();

        // Bytes 34 12 xx xx give 0x1234 = 4660.
        raw = ByteBuffer.wrap(new byte[]{raw[1], raw[0]}).array();
        return ByteBuffer.wrap(raw).getShort();
    }

    /**
     * Drops everything through the first "?>" when it follows "<?xml", so "<?xml
     * version='1.0'?><a/>" becomes "<a/>"; other text is returned unchanged.
     */
    public String stripXmlHeader(String xml){
        int headerLocation = xml.indexOf("<?xml");
        if(headerLocation >= 0){
            int headerCloseLocation = xml.indexOf("?>");
            if(headerCloseLocation > headerLocation){
                xml = xml.substring(headerCloseLocation + 2);
            }
        }

        return xml;
    }
}
