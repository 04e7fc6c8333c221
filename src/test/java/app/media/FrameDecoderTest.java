package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.webrtc.EglBase;
import org.webrtc.VideoFrame;

import app.util.Packet;
import stubs.device.PhoneMedia;
import sw.msp.videochat.encoding.opus.OpusEncoder;

/** The video chat's decode threads go on past a damaged packet from the remote side. */
@RunWith(RobolectricTestRunner.class)
public class FrameDecoderTest {

    private static boolean within(long millis, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean(); Thread.sleep(5)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aDamagedPacketIsSkipped() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null); // App's ends the process
        PhoneMedia.install();

        // sound: an Opus packet cut short after its TOC byte, then a whole one
        List<Integer> played = new CopyOnWriteArrayList<>();
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.add(data.length);
        ShadowAudioTrack.addAudioDataListener(speaker);
        AudioFrameDecoder sound = new AudioFrameDecoder();
        OpusEncoder encoder = new OpusEncoder();
        encoder.init(48000, 2, 2049);
        byte[] packet = new byte[3840];
        int size = encoder.encode(new byte[3840], 960, packet);
        encoder.close();
        sound.submit(new byte[] {3});
        sound.submit(java.util.Arrays.copyOf(packet, size));
        Thread soundThread = new Thread(sound);
        soundThread.start();

        // pictures: a frame shorter than its envelope's header, then a whole one
        List<VideoFrame> shown = new CopyOnWriteArrayList<>();
        VideoFrameDecoder pictures = new VideoFrameDecoder(EglBase.create(), null);
        pictures.setFrameListener(shown::add);
        byte[] frame = new Packet(3, 320, 240, 1, 0, 4, new byte[] {1, 2, 3, 4}).toBytes();
        pictures.submitFrame(java.util.Arrays.copyOf(frame, 10));
        pictures.submitFrame(frame);
        Thread picturesThread = new Thread(pictures);
        picturesThread.start();

        try {
            assertTrue(within(5000, () -> played.contains(1920 * 2)));
            assertTrue(within(5000, () -> shown.size() == 1));
            assertEquals(320, shown.get(0).getRotatedWidth());
            assertTrue(soundThread.isAlive() && picturesThread.isAlive());
        } finally {
            sound.stop();
            pictures.stop();
            soundThread.join(5000);
            picturesThread.join(5000);
            ShadowAudioTrack.removeAudioDataListener(speaker);
        }
    }
}
