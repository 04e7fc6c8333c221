package app.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;

import app.util.LogWriter;
import sw.msp.videochat.encoding.opus.OpusDecoder;

//
//  Class responsible for decoding OPUS audio packets. Library decodes into PCM which is then piped to the
//  system default device for output.
//
public class AudioFrameDecoder implements Runnable {

    /**
     * Packets are queued by the submitting thread and drained only by the run loop, so decoding
     * never blocks the caller.
     */
    private final LinkedBlockingQueue<Object> packetQueue = new LinkedBlockingQueue<>();

    /**
     * Not volatile, so a stop from another thread relies on the loop eventually observing the
     * write.
     */
    public boolean stopped;

    private OpusDecoder decoder;
    private AudioTrack audioTrack;

    public AudioFrameDecoder() {
        initDecoder();
    }

    /**
     * Decode an OPUS message into PCM which is immediately piped to the audio output.
     */
    private void decodePacket(final byte[] packet) {
        // full size of audio samples buffer (2 channel, 16 bit)
        final short[] sampleData = new short[1920];
        try {
            // 1920 shorts is 960 samples per channel at 2 channels, which is 20 ms at 48000 Hz.
            decoder.decode(packet, sampleData);
            audioTrack.write(sampleData, 0, 1920);
        }
        catch (Exception e) {
            LogWriter.writeLog("[AudioFrameDecoder] decode - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Starts the OPUS decoder and prepares audio output.
     */
    private void initDecoder() {
        LogWriter.writeLog("[AudioFrameDecoder] initDecoder");
        try {
            decoder = new OpusDecoder();
            // 2049 = OPUS application mode "audio"
            decoder.init(48000, 2, 2049);

            // setup audio output stream
            if (audioTrack == null) {
                // The size is queried for input stereo PCM and reused for output; it is doubled
                // below to give the track more headroom.
                int bufferSize = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 48000,
                        AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2, AudioTrack.MODE_STREAM);
                // Playback starts only when the track initialized; otherwise writes still happen
                // but produce no sound.
                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.play();
                }
            }
        }
        catch (Exception e) {
            LogWriter.writeLog("[AudioFrameDecoder] initDecoder - Exception: " + e.getLocalizedMessage());
            // A failed init leaves stopped true, so run exits straight into cleanup.
            stopped = true;
        }
    }

    /**
     * Accepts OPUS encoded audio packets for later decoding.
     */
    public void submit(byte[] audioData) {
        try {
            // The queue is unbounded, so put never waits for space.
            packetQueue.put(audioData);
        }
        catch (Exception e) {
            LogWriter.writeLog("[AudioFrameDecoder] process - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Stops the packet loop and cleans up audio and decoder.
     */
    public void stop() {
        LogWriter.writeLog("[AudioFrameDecoder] stop");
        stopped = true;
    }

    public void run() {
        LogWriter.writeLog("[AudioFrameDecoder] run");
        try {
            while (!stopped) {
                if (!packetQueue.isEmpty()) {
                    // Only this thread takes, so a non-empty check guarantees take returns without
                    // blocking.
                    decodePacket((byte[]) packetQueue.take());
                }
                else {
                    // Polling with a 1 ms sleep instead of a blocking take lets the loop notice
                    // stopped promptly.
                    Thread.sleep(1);
                }
            }

            // Cleanup happens on the loop thread after it exits, so stop only sets the flag.
            audioTrack.stop();
            audioTrack.release();
            decoder.close();
        }
        catch (Exception e) {
            LogWriter.writeLog("[AudioFrameDecoder] run - Exception: " + e.getLocalizedMessage());
        }
    }
}
