package sw.viewer.connection.threads;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import sw.viewer.utils.BALogger;

/**
 * Encodes captured PCM frames on its own thread and sends each result as command 289, the same
 * command the reader routes to the VoIP processor.
 */
public class VoipEncoder implements Runnable {

    private final TCPWriter sender;
    private BlockingQueue<short[]> queue;
    public boolean stopped;

    private native void InitVoip();

    private native void EndVoip();

    private native byte[] Encode(short[] pcmData);

    static {
        System.loadLibrary("silk_voip");
    }

    public VoipEncoder(TCPWriter sender) {
        this.sender = sender;
        queue = new LinkedBlockingQueue<>();
    }

    private void encodeAndSend(short[] pcmData) {
        byte[] encoded = Encode(pcmData);
        // Encoded frames go through the writer queue, so they are sent in the order they were
        // captured.
        sender.sendMessage(289, encoded, true);
    }

    public void enqueue(short[] pcmData) {
        try {
            queue.put(pcmData);
        } catch (InterruptedException ignored) {
        }
    }

    public void close() {
        BALogger.writeLog("[VoipEncoder] - endDecoder");
        EndVoip();
    }

    @Override
    public void run() {
        InitVoip();
        try {
            // Busy-polls while the queue is empty; stopped is only checked between items.
            while (!stopped) {
                if (!queue.isEmpty()) {
                    short[] data = queue.take();
                    encodeAndSend(data);
                }
            }
        } catch (InterruptedException ignored) {
        }
    }
}
