package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioRecord;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * The phone's camera, microphone and video codec, for a Robolectric test or the launcher (call
 * install() in the test; Robolectric resets them after it):
 * <ul>
 * <li>a front camera "0" and a back camera "1" (CameraManager);</li>
 * <li>a microphone that hears a 440 Hz tone of amplitude 8000 in real time, in 16-bit samples at
 * the rate and channels each AudioRecord asks for;</li>
 * <li>a VP8 encoder that codes each input frame as a key frame's header of the configured size
 * (frame tag, start code, width, height: a picture with no pixels), and a VP8 decoder that hands
 * on what it is given (MediaCodec).</li>
 * </ul>
 */
public final class PhoneMedia {

    public static final double TONE = 440;
    public static final double AMPLITUDE = 8000;

    private PhoneMedia() {
    }

    public static void install() {
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", camera(CameraCharacteristics.LENS_FACING_FRONT));
        shadowOf(cameras).addCamera("1", camera(CameraCharacteristics.LENS_FACING_BACK));
        ShadowAudioRecord.setSourceProvider(Microphone::new);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_VP8, new ShadowMediaCodec.CodecConfig(64, 64, new ShadowMediaCodec.CodecConfig.Codec() {
            private int width;
            private int height;

            @Override
            public void onConfigured(MediaFormat format, android.view.Surface surface, android.media.MediaCrypto crypto, int flags) {
                width = format.getInteger(MediaFormat.KEY_WIDTH);
                height = format.getInteger(MediaFormat.KEY_HEIGHT);
            }

            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                out.order(ByteOrder.LITTLE_ENDIAN).put(new byte[] {0x10, 0, 0, (byte) 0x9d, 0x01, 0x2a})
                        .putShort((short) width).putShort((short) height);
            }
        }));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_VP8, new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
    }

    private static CameraCharacteristics camera(int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        return characteristics;
    }

    /** The tone, sample after sample, paced as a microphone delivers it. */
    private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        private final int rate;
        private final int channels;
        private long frame;

        Microphone(AudioRecord record) {
            rate = record.getSampleRate();
            channels = record.getChannelCount();
        }

        private short next(int index) {
            if (index % channels == 0) {
                frame++;
            }
            return (short) (AMPLITUDE * Math.sin(2 * Math.PI * TONE * frame / rate));
        }

        private void pace(int samples) {
            try {
                Thread.sleep(samples / channels * 1000L / rate);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
            pace(size);
            for (int i = 0; i < size; i++) {
                data[offset + i] = next(i);
            }
            return size;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
            pace(size / 2);
            for (int i = 0; i + 1 < size; i += 2) {
                short sample = next(i / 2);
                data[offset + i] = (byte) sample;
                data[offset + i + 1] = (byte) (sample >> 8);
            }
            return size;
        }
    }
}
