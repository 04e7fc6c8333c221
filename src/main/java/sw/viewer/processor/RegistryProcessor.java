package sw.viewer.processor;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import sw.viewer.connection.structs.SizedPayload;
import sw.viewer.connection.structs.TcpSession;
import sw.viewer.connection.threads.TCPWriter;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.XmlProcessor;
import sw.viewer.utils.xml.Regedit;

/**
 * Browses and edits the remote computer's registry. A request is a Regedit document
 * ({@code <regedit>} with rootkey, keyname, valuename and, to write, one value in values) sent
 * with the command that names the operation (CMD_*); the reply is a Regedit with the same command,
 * holding the key's subkeys or values and retcode. Replies are read on this processor's thread
 * and handed to the registry screen on the UI thread.
 */
public class RegistryProcessor implements Runnable {

    public static final int CMD_LIST_KEYS = 384;
    public static final int CMD_LIST_VALUES = 385;
    public static final int CMD_CREATE_KEY = 386;
    public static final int CMD_DELETE_KEY = 387;
    public static final int CMD_RENAME_KEY = 388;
    public static final int CMD_SET_VALUE = 389;
    public static final int CMD_DELETE_VALUE = 390;
    public static final int CMD_RENAME_VALUE = 391;

    private final TcpSession connection;
    private final TCPWriter sender;
    private final BlockingQueue<SizedPayload> packetQueue;
    private boolean terminated;

    public RegistryProcessor(TcpSession connection, TCPWriter sender) {
        this.connection = connection;
        this.sender = sender;
        packetQueue = new LinkedBlockingQueue<>();
    }

    public void sendRequest(int cmd, Regedit request) {
        try {
            sender.sendMessage(cmd, XmlProcessor.generateXml(request).getBytes(StandardCharsets.UTF_8), true);
        } catch (Exception e) {
            BALogger.writeLog("[RegistryProcessor] - sendRequest - Error: " + e.getLocalizedMessage());
        }
    }

    private void routePacket(byte[] data, final int cmd) {
        BALogger.writeLog("[RegistryProcessor] - routePacket - " + cmd);
        final Regedit reply = XmlProcessor.parseRegedit(new String(data, StandardCharsets.UTF_8));
        connection.viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connection.viewer.remoteRegistryFragment.onRegistryResult(cmd, reply);
            }
        });
    }

    public void handle(SizedPayload packet) {
        try {
            packetQueue.put(packet);
        } catch (InterruptedException e) {
            // ignore
        }
    }

    public void cleanUp() {
        BALogger.writeLog("[RegistryProcessor] - cleanUpAndDie");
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
