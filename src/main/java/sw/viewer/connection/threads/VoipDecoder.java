package sw.viewer.connection.threads;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import sw.viewer.connection.structs.SizedPayload;
import sw.viewer.utils.BALogger;

/**
 * Pulls encoded packets from its queue on its own thread and hands each decoded frame to the
 * player; run() must start before queued packets are decoded.
 */
public class VoipDecoder implements Runnable {

    private final VoipPlay player;
    private BlockingQueue<SizedPayload> queue;
    public boolean stopped;

    private native void InitVoip();

    private native void EndVoip();

    private native void Decode(byte[] encoded, short[] pcmOut);

    static {
        System.loadLibrary("silk_voip");
    }

    public VoipDecoder(VoipPlay player) {
        this.player = player;
        queue = new LinkedBlockingQueue<>();
    }

    private void decodePacket(SizedPayload item) {
        // A fresh 960-sample buffer per packet, because the player keeps the array in its own
        // queue; reusing one would overwrite frames not yet played.
        short[] pcmBuffer = new short[960];
        Decode(item.data, pcmBuffer);
        player.enqueue(pcmBuffer);
    }

    public void enqueue(SizedPayload item) {
        try {
            queue.put(item);
        } catch (InterruptedException ignored) {
        }
    }

    public void close() {
        BALogger.writeLog("[VoipDecoder] - endDecoder");
        EndVoip();
    }

    @Override
    public void run() {
        InitVoip();
        try {
            // Busy-polls while the queue is empty, so this thread keeps a core spinning until
            // stopped is set.
            while (!stopped) {
                if (!queue.isEmpty()) {
                    SizedPayload item = queue.take();
                    decodePacket(item);
                }
            }
        } catch (InterruptedException ignored) {
        }
    }
}
