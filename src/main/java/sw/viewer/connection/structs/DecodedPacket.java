package sw.viewer.connection.structs;

/**
 * One packet as PacketDecoder reads it: its message type, its payload, and the payload's size.
 */
public class DecodedPacket {
    public int type;
    public byte[] data;
    public int size;

    public DecodedPacket(int type, byte[] data, int size) {
        this.type = type;
        this.data = data;
        this.size = size;
    }
}
