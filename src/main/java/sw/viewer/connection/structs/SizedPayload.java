package sw.viewer.connection.structs;

/**
 * One received message handed to a processor's queue: its payload, and in length the number
 * the reader gives with it, which is the message type (TCPReader, FileTransferProcessor).
 */
public class SizedPayload {
    public byte[] data;
    public int length;

    public SizedPayload(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }
}
