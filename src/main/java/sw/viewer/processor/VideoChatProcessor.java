package sw.viewer.processor;

import java.nio.charset.StandardCharsets;

import app.media.AudioFrameEncoder;
import app.media.VideoFrameEncoder;
import sw.viewer.connection.structs.SizedPayload;
import sw.viewer.connection.structs.TcpSession;
import sw.viewer.connection.threads.TCPWriter;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.XmlBuilder;
import video.chat.VideoChatHelper;

/**
 * Carries a video chat between the session and the video chat screen's VideoChatHelper:
 * <ul>
 * <li>88 start: sent when the screen attaches its helper (to start or to accept); received from
 * the remote side with {@code <localstream>id</localstream><remotestream>id</remotestream>},
 * which asks the technician (the session notifier) unless a chat is already on;</li>
 * <li>89 video: one encoded frame as the helper's encoder writes it, either way;</li>
 * <li>90 audio: one Opus packet, either way;</li>
 * <li>91 stop, either way.</li>
 * </ul>
 */
public class VideoChatProcessor {

    private final TcpSession connection;
    private final TCPWriter sender;
    private VideoChatHelper helper;
    private String[] streamInfo;

    public VideoChatProcessor(TcpSession connection, TCPWriter sender) {
        this.connection = connection;
        this.sender = sender;
    }

    /**
     * Joins a started helper (after startVideoChat) to the session: frames it encodes are sent, and
     * frames received are handed to it.
     */
    public void attach(VideoChatHelper videoChatHelper) {
        helper = videoChatHelper;
        if (streamInfo != null) {
            helper.setServerInfo(streamInfo);
        }
        helper.setVideoListener(new VideoFrameEncoder.EncodedVideoListener() {
            @Override
            public void onEncodedFrame(byte[] frameData, boolean isKeyFrame) {
                sender.sendMessage(89, frameData, true);
            }
        });
        helper.setAudioListener(new AudioFrameEncoder.AudioPacketListener() {
            @Override
            public void onPacket(byte[] packet) {
                sender.sendMessage(90, packet, true);
            }
        });
        sender.sendMessage(88, "<start/>".getBytes(StandardCharsets.ISO_8859_1), true);
    }

    public void detach() {
        if (helper != null) {
            helper = null;
            sender.sendMessage(91, "<stop/>".getBytes(StandardCharsets.ISO_8859_1), true);
        }
    }

    public void handle(SizedPayload packet) {
        if (packet.length == 88) {
            String info = new String(packet.data, StandardCharsets.ISO_8859_1);
            streamInfo = new String[]{XmlBuilder.extractTagContent(info, "localstream"), XmlBuilder.extractTagContent(info, "remotestream")};
            BALogger.writeLog("[VideoChatProcessor] - start");
            if (helper != null) {
                helper.setServerInfo(streamInfo);
            } else {
                connection.viewer.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connection.viewer.showSessionNotifier();
                    }
                });
            }
        } else if (packet.length == 89) {
            VideoChatHelper current = helper;
            if (current != null) current.onVideoReceived(packet.data);
        } else if (packet.length == 90) {
            VideoChatHelper current = helper;
            if (current != null) current.onAudioReceived(packet.data);
        } else if (packet.length == 91) {
            BALogger.writeLog("[VideoChatProcessor] - stop");
            if (helper != null) {
                helper = null;
                connection.viewer.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connection.viewer.restoreVideoChat();
                    }
                });
            }
        }
    }

    public void cleanUp() {
        BALogger.writeLog("[VideoChatProcessor] - cleanUpAndDie");
        helper = null;
    }
}
