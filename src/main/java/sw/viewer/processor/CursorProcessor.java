package sw.viewer.processor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import sw.viewer.connection.structs.SizedPayload;
import sw.viewer.connection.structs.TcpSession;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.BufferTools;

/**
 * Keeps the remote computer's mouse cursor: where it is, what it looks like and whether it shows.
 * It only receives (commands 352 to 354), on its own thread, and asks the remote desktop image to
 * redraw after each change:
 * <ul>
 * <li>352 position: x and y, two little-endian ints in remote screen pixels;</li>
 * <li>353 shape: an encoded image (PNG) of the cursor;</li>
 * <li>354 visibility: one little-endian int, 0 hidden.</li>
 * </ul>
 */
public class CursorProcessor implements Runnable {

    public int cursorX;
    public int cursorY;
    public boolean cursorVisible;
    public Bitmap cursorShape;

    private final TcpSession connection;
    private final BlockingQueue<SizedPayload> packetQueue;
    private final BufferTools bufferTools;
    private boolean terminated;

    public CursorProcessor(TcpSession connection) {
        this.connection = connection;
        packetQueue = new LinkedBlockingQueue<>();
        bufferTools = new BufferTools();
        cursorVisible = true;
    }

    private void routePacket(byte[] data, int type) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        if (type == 352 && data.length >= 8) {
            cursorX = bufferTools.getInt2(buffer);
            cursorY = bufferTools.getInt2(buffer);
        } else if (type == 353) {
            cursorShape = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (type == 354 && data.length >= 4) {
            cursorVisible = bufferTools.getInt2(buffer) != 0;
        } else {
            return;
        }

        if (connection.viewer.remoteDesktopFragment != null && connection.viewer.remoteDesktopFragment.imageView != null) {
            connection.viewer.remoteDesktopFragment.imageView.postInvalidate();
        }
    }

    public void handle(SizedPayload packet) {
        try {
            packetQueue.put(packet);
        } catch (InterruptedException e) {
            // ignore
        }
    }

    public void cleanUp() {
        BALogger.writeLog("[CursorProcessor] - cleanUpAndDie");
        terminated = true;
    }

    @Override
    public void run() {
        try {
            while (!terminated) {
                if (!packetQueue.isEmpty()) {
                    SizedPayload packet = packetQueue.take();
                    routePacket(packet.data, packet.length);
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (InterruptedException e) {
            // ignore and exit thread
        }
    }
}
