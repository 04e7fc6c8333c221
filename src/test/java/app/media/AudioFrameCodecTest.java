package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/** The video chat's sound: microphone -> AudioFrameEncoder -> packets -> AudioFrameDecoder -> speaker. */
@RunWith(RobolectricTestRunner.class)
public class AudioFrameCodecTest {

    private static final int PACKETS = 50;
    private static final double AMPLITUDE = 8000;

    /** Stands in for the speaker: keeps every sample the decoder plays. */
    private static class RecordingTrack extends AudioTrack {
        final List<Short> played = new ArrayList<>();

        RecordingTrack() {
            super(AudioManager.STREAM_MUSIC, 48000, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, 7680, AudioTrack.MODE_STREAM);
        }

        @Override
        public synchronized int write(short[] audioData, int offsetInShorts, int sizeInShorts) {
            for (int i = 0; i < sizeInShorts; i++) {
                played.add(audioData[offsetInShorts + i]);
            }
            return sizeInShorts;
        }

        synchronized int size() {
            return played.size();
        }
    }

    @Before
    public void setUp() {
        Thread.setDefaultUncaughtExceptionHandler(null); // App's ends the process
    }

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    private static RecordingTrack speakerOf(AudioFrameDecoder decoder) throws Exception {
        Field field = AudioFrameDecoder.class.getDeclaredField("audioTrack");
        field.setAccessible(true);
        ((AudioTrack) field.get(decoder)).release();
        RecordingTrack track = new RecordingTrack();
        field.set(decoder, track);
        return track;
    }

    @Test
    public void microphoneSoundComesBackOfTheSameLengthAndLevel() throws Exception {
        // a 440 Hz tone, 48 kHz, 16-bit little-endian stereo, as the microphone delivers it
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long frame;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                for (int i = offset; i + 3 < offset + size; i += 4, frame++) {
                    short sample = (short) (AMPLITUDE * Math.sin(2 * Math.PI * 440 * frame / 48000.0));
                    data[i] = data[i + 2] = (byte) sample;
                    data[i + 1] = data[i + 3] = (byte) (sample >> 8);
                }
                return size;
            }
        });
        List<byte[]> packets = new ArrayList<>();
        AudioFrameEncoder encoder = new AudioFrameEncoder();
        encoder.setListener(packet -> {
            if (packets.size() < PACKETS) {
                packets.add(packet);
            } else {
                encoder.stop();
            }
        });
        Thread sender = new Thread(encoder);
        sender.start();
        sender.join(20000);
        assertFalse(sender.isAlive());
        assertEquals(PACKETS, packets.size());
        assertTrue("compressed", packets.get(PACKETS - 1).length < 3840 / 4);

        AudioFrameDecoder decoder = new AudioFrameDecoder();
        RecordingTrack speaker = speakerOf(decoder);
        for (byte[] packet : packets) {
            decoder.submit(packet);
        }
        Thread receiver = new Thread(decoder);
        receiver.start();
        for (long end = System.currentTimeMillis() + 20000;
                speaker.size() < PACKETS * 1920 && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        decoder.stop();
        receiver.join(5000);

        // 20 ms of stereo a packet, as recorded
        assertEquals(PACKETS * 1920, speaker.size());
        // the codec's start-up delay aside, the tone comes back at its level (RMS 8000 / sqrt 2)
        double sum = 0;
        int from = 10 * 1920;
        for (int i = from; i < speaker.played.size(); i++) {
            sum += (double) speaker.played.get(i) * speaker.played.get(i);
        }
        double rms = Math.sqrt(sum / (speaker.played.size() - from));
        assertEquals(AMPLITUDE / Math.sqrt(2), rms, AMPLITUDE / Math.sqrt(2) * 0.2);
    }
}
