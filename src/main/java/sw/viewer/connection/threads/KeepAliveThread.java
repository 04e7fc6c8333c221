package sw.viewer.connection.threads;

import sw.viewer.connection.structs.TcpSession;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.BALogger;

/**
 * Sends a keep-alive roughly every 5 seconds and tells the session after each one.
 */
public class KeepAliveThread implements Runnable {

    private boolean stopped = false;
    private TCPWriter writer;
    private TcpSession connection;
    private int sequence;

    public KeepAliveThread(TCPWriter writer, TcpSession connection) {
        this.writer = writer;
        this.connection = connection;
        sequence = 0;
    }

    private String buildKeepAlive() {
        // Each message carries 128 random characters on both sides of the sequence number.
        return "<P>" + AppUtils.randomString(128) + "</P><ALIVE/><SEQ>" + sequence + "</SEQ><S>" + AppUtils.randomString(128) + "</S>";
    }

    public void stop() {
        BALogger.writeLog("[KeepAliveThread] - cleanUpAndDie");
        stopped = true;
    }

    @Override
    public void run() {
        int counter = 0;
        // Stopping waits for at most one 250 ms sleep before the loop exits.
        while (!stopped) {
            // Will send every 5 seconds
            counter += 250;
            // 20 ticks of 250 ms add up to 5000 ms; the actual period is slightly longer because
            // of the send time.
            if (counter >= 5000) {
                BALogger.writeLog("[KeepAliveThread] - Sending keep alive - " + sequence);
                writer.sendMessage(-2130706432, buildKeepAlive().getBytes(), true);
                sequence++;
                counter = 0;
                connection.onKeepAliveSent();
            }
            try {
                // Sleep for short time to re-check if
                // we should stop or not.
                Thread.sleep(250L);
            } catch (Exception e) {
                BALogger.writeLog("[KeepAliveThread] - run - Exception: " + e.getLocalizedMessage());
            }
        }
    }
}
