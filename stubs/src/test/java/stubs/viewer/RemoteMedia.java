package stubs.viewer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in gateway's voice and video chat with the remote user (the viewer's VoipProcessor and
 * VideoChatProcessor), in the formats their Javadoc fixes. The remote user plays back what it
 * hears, one packet for each packet heard, while its side of the call is on:
 * <ul>
 * <li>voice: 288 starts the call (answered with 288), each 289 frame heard (960 samples at 24 kHz,
 * as the voice codec's stand-in carries them) comes back as it is, 290 ends the call;</li>
 * <li>video chat: the remote user asks for one with 88 and its stream ids, videochat.ask ms after
 * the first session is ready (-1: never); the
 * viewer's 88 joins it, each 90 Opus packet heard comes back as it is, each 89 frame seen is
 * answered with a frame of the remote's camera (camera=WxH): a VP8 key frame's header in the
 * viewer's frame envelope (app.util.Packet: 18 bytes, little-endian); 91 ends it.</li>
 * </ul>
 */
final class RemoteMedia {

    private final Gateway gateway;
    private final Set<Gateway.Connection> calls = ConcurrentHashMap.newKeySet();
    private final Set<Gateway.Connection> videoChats = ConcurrentHashMap.newKeySet();

    private RemoteMedia(Gateway gateway) {
        this.gateway = gateway;
    }

    static void register(Gateway gateway) {
        RemoteMedia media = new RemoteMedia(gateway);
        gateway.handle(288, (c, p) -> {
            media.calls.add(c);
            c.send(288, "<start/>");
        });
        gateway.handle(289, (c, p) -> media.playBack(media.calls, c, p));
        gateway.handle(290, (c, p) -> media.calls.remove(c));
        gateway.handle(88, (c, p) -> media.videoChats.add(c));
        gateway.handle(89, (c, p) -> {
            if (media.videoChats.contains(c)) {
                c.send(89, media.cameraFrame());
            }
        });
        gateway.handle(90, (c, p) -> media.playBack(media.videoChats, c, p));
        gateway.handle(91, (c, p) -> media.videoChats.remove(c));
        long ask = Long.parseLong(gateway.settings.getProperty("videochat.ask"));
        if (ask >= 0) {
            Thread asker = new Thread(() -> media.askForVideoChat(ask), "Gateway stand-in video chat request");
            asker.setDaemon(true);
            asker.start();
        }
    }

    private void playBack(Set<Gateway.Connection> on, Gateway.Connection c, Gateway.Packet p) throws Exception {
        if (on.contains(c)) {
            c.send(p.type, p.payload);
        }
    }

    private void askForVideoChat(long delay) {
        try {
            while (!gateway.awaitReady(1000)) {
                // the viewer has not connected yet
            }
            Thread.sleep(delay);
            gateway.send(88, "<localstream>tech-" + Gateway.random(8) + "</localstream><remotestream>user-"
                    + gateway.settings.getProperty("serverid") + "</remotestream>");
        } catch (Exception e) {
            gateway.errors.add("video chat request: " + e);
        }
    }

    /** A key frame's header of the remote camera's size (frame tag, start code, size) in the frame envelope. */
    private byte[] cameraFrame() {
        String[] size = gateway.settings.getProperty("camera").split("x");
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);
        ByteBuffer frame = ByteBuffer.allocate(18 + 10).order(ByteOrder.LITTLE_ENDIAN);
        frame.put((byte) 3).putInt(width).putInt(height).put((byte) 1).putInt(0).putInt(10);
        frame.put(new byte[] {0x10, 0, 0, (byte) 0x9d, 0x01, 0x2a}).putShort((short) width).putShort((short) height);
        return frame.array();
    }
}
