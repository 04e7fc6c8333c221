package sw.viewer.processor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import sw.viewer.connection.structs.SizedPayload;
import sw.viewer.connection.structs.TcpSession;
import sw.viewer.connection.structs.image.ImageDecoder;
import sw.viewer.connection.threads.SessionEvent;
import sw.viewer.connection.threads.TCPWriter;
import sw.viewer.fragments.callbacks.RemoteDesktopFragment;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.XmlBuilder;
import sw.viewer.utils.crypto.Base64Codec;
import sw.viewer.utils.serial.XmlProcessor;
import sw.viewer.utils.xml.MonitorXMLInfo;
import sw.viewer.utils.xml.WtsSession;

/**
 * The remote desktop: decodes screen updates for the remote desktop screen on its own thread, and
 * sends the technician's input and the desktop, power and session commands.
 * <p>
 * Received:
 * <ul>
 * <li>1: a screen update in ImageDecoder's packet format;</li>
 * <li>3: the monitors ({@code <monitors>}, MonitorsInfo);</li>
 * <li>9: the terminal sessions ({@code <sessions>}, WtsList);</li>
 * <li>80: desktop state, tags BLANK_SCREEN_DISABLED, RESTART_DISABLED and SESSION_LOCKED with
 * TRUE or FALSE;</li>
 * <li>112: the remote clipboard's text; 113: the files on the remote clipboard
 * (ClipboardRemoteFiles), for the clipboard file download;</li>
 * <li>305: the remote logon screen's credential provider is up (its payload is kept in
 * payloadBuffer); 306: it is gone;</li>
 * <li>368: a monitor's preview, its index in monitors (a little-endian int), then an encoded image
 * (PNG or JPEG), sent after the monitors where the agent offers previews (TcpSession.monitorPreview).</li>
 * </ul>
 * Sent:
 * <ul>
 * <li>80: desktop control, one XML command (refresh, pause, resume, mode, toggle, dismiss, paste,
 * cancel, block_input, blank_screen, resolution, monitor, color_space, wts_session, wts_logout, or command 4, the input
 * block confirmed while UAC is on, and 10, the secure attention sequence);</li>
 * <li>81: keys, {@code <key><action>0 down, 1 press, 2 up</action><vk>virtual key</vk></key>} or a
 * character, {@code <char>UTF-16 code</char>};</li>
 * <li>82: the mouse, {@code <mouse><x/><y/><buttons>bit 0 left, 1 right, 2 middle</buttons></mouse>}
 * in remote screen pixels;</li>
 * <li>83: a system command, SYS_* in {@code <cmd>}, with {@code <user>} and {@code <pass>} where it
 * takes credentials; 7 and 8 are answered with a 4-byte result (TCPReader);</li>
 * <li>112: the local clipboard's text, before a paste;</li>
 * <li>305: credentials for the credential provider.</li>
 * </ul>
 * Credentials and secrets travel in Base64 with "=" written as "-".
 */
public class RDProcessor implements Runnable {

    public static final int SYS_RESTART = 1;
    public static final int SYS_RESTART_SAFE_MODE = 2;
    public static final int SYS_RESTART_AUTOLOGON = 3;
    public static final int SYS_RESTART_SAFE_MODE_AUTOLOGON = 4;
    public static final int SYS_EMERGENCY_RESTART = 5;
    public static final int SYS_SHUTDOWN = 6;
    public static final int SYS_STARTASSERVICEEX = 7;
    public static final int SYS_CHECK_USER_CREDENTIALS = 8;

    public List<MonitorXMLInfo> monitors;
    public byte[] payloadBuffer;
    public boolean imageSizeChanged;
    public boolean blankScreenDisabled;
    public boolean restartDisabled;
    public boolean locked;
    public byte mode;

    private final TcpSession connection;
    private final TCPWriter sender;
    private final BlockingQueue<SizedPayload> packetQueue;
    private ImageDecoder decoder;
    private int imageWidth, imageHeight;
    private boolean terminated;

    public RDProcessor(TcpSession connection, TCPWriter sender) {
        this.connection = connection;
        this.sender = sender;
        packetQueue = new LinkedBlockingQueue<>();
        monitors = new ArrayList<>();
    }

    private static String encode(String text) {
        return Base64Codec.encode(text.getBytes(StandardCharsets.UTF_8)).replace("=", "-");
    }

    private void sendXml(int type, String xml) {
        sender.sendMessage(type, xml.getBytes(StandardCharsets.UTF_8), true);
    }

    private void sendControl(String xml) {
        sendXml(80, xml);
    }

    private void sendSystemCommand(int cmd, String user, String password) {
        BALogger.writeLog("[RDProcessor] - sendSystemCommand - " + cmd);
        String xml = "<cmd>" + cmd + "</cmd>";
        if (user != null) {
            xml += "<user>" + encode(user) + "</user><pass>" + encode(password) + "</pass>";
        }
        if (cmd == SYS_STARTASSERVICEEX || cmd == SYS_CHECK_USER_CREDENTIALS) {
            // The 4-byte result is taken by the reader for the screen that waits for it.
            connection.tcpReader.pendingSysCmd = cmd;
            connection.tcpReader.awaitingSysResponse = true;
        }
        sendXml(83, xml);
    }

    private boolean isTrue(String state, String tag) {
        return XmlBuilder.extractTagContent(state, tag).equals("TRUE");
    }

    private void showScreenUpdate(byte[] data) {
        if (decoder == null) {
            decoder = new ImageDecoder();
        }
        decoder.decodePacket(data);
        if (decoder.width == 0 || decoder.height == 0 || connection.viewer.remoteDesktopFragment == null) {
            return;
        }
        if (imageSizeChanged || decoder.width != imageWidth || decoder.height != imageHeight) {
            imageSizeChanged = false;
            imageWidth = decoder.width;
            imageHeight = decoder.height;
            connection.viewer.remoteDesktopFragment.resetImage(imageWidth, imageHeight);
        }
        connection.viewer.remoteDesktopFragment.showDecodedImage(decoder);
    }

    private void routePacket(final byte[] data, int type) {
        if (type == 1) {
            showScreenUpdate(data);
        } else if (type == 3) {
            monitors = XmlProcessor.parseMonitorsInfo(new String(data, StandardCharsets.UTF_8)).getMonitors();
            BALogger.writeLog("[RDProcessor] - routePacket - Monitors: " + monitors.size());
            final RemoteDesktopFragment screen = connection.viewer.remoteDesktopFragment;
            if (connection.monitorPreview && screen.monitorsButton != null) {
                connection.viewer.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        screen.monitorsButton.setVisibility(monitors.size() > 1 ? View.VISIBLE : View.GONE);
                    }
                });
            }
        } else if (type == 368) {
            int index = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt();
            monitors.get(index).preview = BitmapFactory.decodeByteArray(data, 4, data.length - 4);
        } else if (type == 9) {
            List<WtsSession> sessions = XmlProcessor.parseWtsList(new String(data, StandardCharsets.UTF_8)).sessions;
            connection.sessionsSupported = true;
            // Until the technician picks one, the connected session is the active one.
            if (connection.viewer.activeTabIndex < 0) {
                for (WtsSession session : sessions) {
                    if (session.getState().equals("0")) {
                        connection.viewer.activeTabIndex = Integer.parseInt(session.getId());
                        break;
                    }
                }
            }
            connection.viewer.setWtsSessions(sessions);
        } else if (type == 80) {
            String state = new String(data, StandardCharsets.UTF_8);
            blankScreenDisabled = isTrue(state, "BLANK_SCREEN_DISABLED");
            restartDisabled = isTrue(state, "RESTART_DISABLED");
            locked = isTrue(state, "SESSION_LOCKED");
        } else if (type == 112) {
            connection.viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) connection.viewer.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("remote", new String(data, StandardCharsets.UTF_8)));
                }
            });
        } else if (type == 113) {
            connection.fileClipboardProcessor.download.setClipboard(data);
        } else if (type == 305) {
            payloadBuffer = data;
            connection.viewer.remoteDesktopFragment.showCredentialProvider(true);
        } else if (type == 306) {
            payloadBuffer = null;
            connection.viewer.remoteDesktopFragment.showCredentialProvider(false);
        } else {
            BALogger.writeLog("[RDProcessor] - routePacket - Not handled: " + type);
        }
    }

    public void handle(SizedPayload packet) {
        try {
            packetQueue.put(packet);
        } catch (InterruptedException e) {
            // ignore
        }
    }

    public void cleanUpAndDie() {
        BALogger.writeLog("[RDProcessor] - cleanUpAndDie");
        terminated = true;
    }

    // region Desktop
    public void refreshDisplay() {
        imageSizeChanged = true;
        // The loading view stays up until the refreshed screen arrives (showDecodedImage).
        connection.viewer.remoteDesktopFragment.showLoading();
        sendControl("<refresh/>");
    }

    public void pauseRD() {
        sendControl("<pause/>");
    }

    public void resumeRD() {
        sendControl("<resume/>");
    }

    public void setResolution(int index) {
        sendControl("<resolution>" + index + "</resolution>");
    }

    /** Shows the monitor of that index in monitors. */
    public void setMonitor(int index) {
        imageSizeChanged = true;
        sendControl("<monitor>" + index + "</monitor>");
    }

    /** The screen's colours: 0 grey scale, 1 16 colours, 2 256 colours, 3 16 bit, 4 32 bit. */
    public void setColorSpace(int index) {
        sendControl("<color_space>" + index + "</color_space>");
    }

    public void sendDisplayEnabled(boolean blocked) {
        sendControl("<block_input>" + blocked + "</block_input>");
    }

    public void setBlankScreen(boolean blank) {
        sendControl("<blank_screen>" + blank + "</blank_screen>");
    }

    public void sendCommandFour() {
        sendControl("<command>4</command>");
    }

    public void sendCommandTen() {
        sendControl("<command>10</command>");
    }

    public void setMode(byte mode) {
        this.mode = mode;
        sendControl("<mode>" + mode + "</mode>");
    }

    public void toggle() {
        sendControl("<toggle/>");
    }

    public void onDismiss() {
        sendControl("<dismiss/>");
    }

    /**
     * Pastes on the remote side; text on the local clipboard is put on the remote clipboard first.
     */
    public void paste() {
        ClipboardManager clipboard = (ClipboardManager) connection.viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            sendXml(112, clip.getItemAt(0).getText().toString());
        }
        sendControl("<paste/>");
    }

    public void cancel() {
        sendControl("<cancel/>");
    }

    public void setWtsSession(WtsSession session) {
        connection.viewer.activeTabIndex = Integer.parseInt(session.getId());
        sendControl("<wts_session>" + session.getId() + "</wts_session>");
    }

    public void setWtsSessionLogout(WtsSession session) {
        sendControl("<wts_logout>" + session.getId() + "</wts_logout>");
    }

    public void addToMyPcs(String name) {
        connection.recordEvent(SessionEvent.EVENT_600, name, 0, 0, new Date());
        connection.xmlSender.sendChatText("<INSTALL_BASE_SERVICE>" + name + "</INSTALL_BASE_SERVICE>");
    }
    // endregion

    // region Input
    public void sendKeyEvent(int action, int vk) {
        sendXml(81, "<key><action>" + action + "</action><vk>" + vk + "</vk></key>");
    }

    public void sendCharacter(char c) {
        sendXml(81, "<char>" + (int) c + "</char>");
    }

    public void sendMouseEvent(int x, int y, int buttons) {
        sendXml(82, "<mouse><x>" + x + "</x><y>" + y + "</y><buttons>" + buttons + "</buttons></mouse>");
    }

    /**
     * Hands a Windows credentials secret from the vault to the remote logon screen; false while no
     * credential provider is up.
     */
    public boolean sendCredentialsToAgent(String secret) {
        if (payloadBuffer == null) {
            return false;
        }
        sendXml(305, "<secret>" + encode(secret) + "</secret>");
        return true;
    }

    public boolean sendCredentials(String user, String password) {
        if (payloadBuffer == null) {
            return false;
        }
        sendXml(305, "<user>" + encode(user) + "</user><pass>" + encode(password) + "</pass>");
        return true;
    }
    // endregion

    // region System commands
    public void sendRestartAndReconnect() {
        sendSystemCommand(SYS_RESTART, null, null);
    }

    public void sendRestartInSafeMode() {
        sendSystemCommand(SYS_RESTART_SAFE_MODE, null, null);
    }

    public void sendRestartAutoLogon(String user, String password) {
        sendSystemCommand(SYS_RESTART_AUTOLOGON, user, password);
    }

    public void sendRestartInSafeModeAutoLogon(String user, String password) {
        sendSystemCommand(SYS_RESTART_SAFE_MODE_AUTOLOGON, user, password);
    }

    public void sendEmergencyRestartAndReconnect() {
        sendSystemCommand(SYS_EMERGENCY_RESTART, null, null);
    }

    public void sendShutdown() {
        sendSystemCommand(SYS_SHUTDOWN, null, null);
    }

    /**
     * Restarts the remote agent as a service under the given administrator account; the result
     * goes to the privilege elevation screen.
     */
    public void sendStartAsService(String user, String password) {
        sendSystemCommand(SYS_STARTASSERVICEEX, user, password);
    }

    /**
     * Checks a remote account before an autologon restart; the result goes to the system
     * credentials screen.
     */
    public void sendCheckUserCredentials(String user, String password) {
        sendSystemCommand(SYS_CHECK_USER_CREDENTIALS, user, password);
    }
    // endregion

    @Override
    public void run() {
        try {
            while (!terminated) {
                if (!packetQueue.isEmpty()) {
                    SizedPayload packet = packetQueue.take();
                    try {
                        routePacket(packet.data, packet.length);
                    } catch (Exception e) {
                        BALogger.writeLog("[RDProcessor] - run - Exception: " + e.getLocalizedMessage());
                    }
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (InterruptedException e) {
            // ignore and exit thread
        }
    }
}
