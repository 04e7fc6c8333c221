package sw.viewer.connection.structs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;


import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Packets as TcpSession, TCPWriter and TCPReader pass them through the codecs. */
@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {

    private static final int READY = -2147483631;

    /** The packet with the 4-byte big-endian length the writer puts in front of it. */
    static byte[] framed(byte[] packet) {
        return ByteBuffer.allocate(4 + packet.length).putInt(packet.length).put(packet).array();
    }

    @Test
    public void packetsReadBackInEveryEncryptionMode() throws IOException {
        PacketDecoder plain = new PacketDecoder();
        assertEquals("<HELLO/>", plain.readString(framed(new PacketEncoder().encodeString("<HELLO/>", -2147483647))));
        assertEquals("", plain.readString(null));

        byte[] key = "a session key".getBytes(StandardCharsets.US_ASCII);
        int[][] aesAndRc4 = { { 1, 128 }, { 2, 192 }, { 3, 256 }, { 4, 0 } };
        for (int[] mode : aesAndRc4) {
            for (boolean hmac : new boolean[] { false, mode[0] != 4 }) {
                PacketEncoder encoder = new PacketEncoder();
                PacketDecoder decoder = new PacketDecoder();
                encoder.setEncryptionKey(key, mode[0], mode[1], hmac);
                decoder.setEncryptionKey(key, mode[0], mode[1], hmac);
                // Two packets in a row: RC4 carries its key stream over, AES takes a new IV.
                for (String text : new String[] { "<READY/>", "<READY/>" }) {
                    byte[] packet = encoder.encodeString(text, READY);
                    assertFalse(new String(packet, StandardCharsets.ISO_8859_1).contains(text));
                    DecodedPacket decoded = decoder.readPacket(framed(packet));
                    assertEquals(READY, decoded.type);
                    assertEquals(text, new String(decoded.data, StandardCharsets.US_ASCII));
                    assertEquals(text.length(), decoded.size);
                }
            }
        }
    }

    @Test
    public void changedPacketIsRefusedWhenHmacIsOn() {
        byte[] key = "a session key".getBytes(StandardCharsets.US_ASCII);
        PacketEncoder encoder = new PacketEncoder();
        PacketDecoder decoder = new PacketDecoder();
        encoder.setEncryptionKey(key, 3, 256, true);
        decoder.setEncryptionKey(key, 3, 256, true);
        byte[] packet = encoder.encodeString("<OK/>", READY);

        byte[] flipped = packet.clone();
        flipped[flipped.length - 1] ^= 1;
        assertEquals("", decoder.readString(framed(flipped)));

        // Another type under a header CRC that matches: only the HMAC tells.
        PacketHeader2 header = new PacketHeader2();
        header.messageType = 102;
        header.length = 5;
        header.flags = 3;
        header.computeCrc();
        byte[] retyped = packet.clone();
        System.arraycopy(header.toBytes(), 0, retyped, 0, 28);
        try {
            decoder.readPacket(framed(retyped));
            fail("retyped packet read");
        } catch (IOException expected) {
        }

        // Plain text once the keys are set.
        assertEquals("", decoder.readString(framed(new PacketEncoder().encodeString("<OK/>", READY))));
        assertEquals("<OK/>", decoder.readString(framed(packet)));
    }
}
