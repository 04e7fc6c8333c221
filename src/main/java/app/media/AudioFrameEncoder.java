package app.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import sw.msp.videochat.encoding.opus.OpusEncoder;

import app.util.LogWriter;

//
//  Class responsible for reading PCM audio data from the system default audio source
//  and encoding it into an OPUS packet using LibOpus.
//
public class AudioFrameEncoder implements Runnable {

    // the rate, and in findAudioRecord the sample size and channels, that the encoder takes
    private static int[] sampleRates = new int[] { 48000 };

    /**
     * Packets are dropped while null, since run skips reading without a listener.
     */
    private volatile AudioPacketListener listener;

    private AudioRecord audioRecord;
    /**
     * Set by failed setup steps and by stop; checked by run on each pass.
     */
    private volatile boolean stopped;

    /**
     * While true, run neither reads nor encodes but keeps spinning.
     */
    public volatile boolean muted;

    public AudioFrameEncoder() {
        startRecording();
    }

    /**
     * Truncate a Byte Array down to a given length.
     */
    private static byte[] truncate(final byte[] array, final int length) {
        byte[] dest = new byte[length];
        // Copies the first length bytes; length must not exceed the source size.
        System.arraycopy(array, 0, dest, 0, length);
        return dest;
    }

    /**
     * Starts AudioRecord using the system's default input device.
     */
    private AudioRecord startAudioRecord() {
        LogWriter.writeLog("[AudioFrameEncoder] initAndStartAudioRecord");
        AudioRecord audioRecord = null;
        try {
            audioRecord = findAudioRecord();
            // A null from findAudioRecord throws here and lands in the catch, giving a null
            // result.
            audioRecord.startRecording();
        }
        catch (Exception e) {
            LogWriter.writeLog("[AudioFrameEncoder] initAndStartAudioRecord - Exception: " + e.getLocalizedMessage());
            stopped = true;
            audioRecord = null;
        }

        return audioRecord;
    }

    /**
     * Initiates and returns an OPUS encoder.
     */
    private OpusEncoder createEncoder() {
        LogWriter.writeLog("[AudioFrameEncoder] initOpusEncoder");
        OpusEncoder encoder = null;
        try {
            encoder = new OpusEncoder();
            // 2049 = OPUS application mode "audio"
            encoder.init(48000, 2, 2049);
        }
        catch (Exception e) {
            LogWriter.writeLog("[AudioFrameEncoder] initOpusEncoder - Exception: " + e.getLocalizedMessage());
            stopped = true;
            encoder = null;
        }

        return encoder;
    }

    private void startRecording() {
        LogWriter.writeLog("[AudioFrameEncoder] startRecording");

        audioRecord = startAudioRecord();

        if (audioRecord == null) {
            LogWriter.writeLog("[AudioFrameEncoder] startRecording - Error starting recorder");
            stopped = true;
        }
    }

    /**
     * Finds an AudioRecord in the format the encoder takes (48 kHz, 16-bit stereo), or null.
     * This call is expensive, if you know your input parameters for sure, just use those to construct the AudioRecord.
     */
    public AudioRecord findAudioRecord() {
        for (int sampleRate : sampleRates) {

            for (short bits : new short[]{ AudioFormat.ENCODING_PCM_16BIT }) {
                for (short channel : new short[]{ AudioFormat.CHANNEL_IN_STEREO }) {

                    try {
                        LogWriter.writeLog("[AudioFrameEncoder] findAudioRecord - Attempting rate " + sampleRate + "Hz, bits: " + bits + ", channel: "
                                + channel);

                        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, bits);

                        // Only ERROR_BAD_VALUE is rejected; other negative codes would still reach
                        // the constructor.
                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            // check if we can instantiate and have a success
                            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channel, bits, bufferSize);

                            // An AudioRecord can construct without throwing yet stay
                            // uninitialized, so state must be checked.
                            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                                LogWriter.writeLog("[AudioFrameEncoder] findAudioRecord - WORKING.");
                                return recorder;
                            }
                            else {
                                LogWriter.writeLog("[AudioFrameEncoder] findAudioRecord - Not initialized");
                            }
                        }
                        else {
                            LogWriter.writeLog("[AudioFrameEncoder] findAudioRecord - Bad value");
                        }
                    }
                    catch (Exception e) {
                        LogWriter.writeLog("[AudioFrameEncoder] findAudioRecord - " + sampleRate + "Exception, keep trying.");
                    }
                }
            }
        }

        // Null when every combination of rate, depth and channel failed.
        return null;
    }

    /**
     * Set the AudioPacketListener that is notified of new encoded audio packets.
     */
    public void setListener(AudioPacketListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the capture thread and cleans up resources.
     */
    public void stop() {
        LogWriter.writeLog("[AudioFrameEncoder] stop");
        stopped = true;
    }

    public void run() {
        LogWriter.writeLog("[AudioFrameEncoder] run");

        try {
            // 3840 bytes is 960 stereo frames of 16-bit PCM: 960 x 2 channels x 2 bytes.
            byte[] readData = new byte[3840];

            byte[] encodedData = new byte[3840];
            OpusEncoder encoder = createEncoder();
            if (encoder != null) {
                while (!stopped) {
                    // only read and send while not muted and we have a target
                    if (!muted && listener != null) {
                        // Blocks until audio is available, which paces the loop.
                        int read = audioRecord.read(readData, 0, readData.length);

                        if (read > 0) {
                            // 960 is samples per channel, one 20 ms frame at 48000 Hz, matching
                            // the 3840-byte read.
                            int encoded = encoder.encode(readData, 960, encodedData);
                            // A copy is sent so the listener can keep it while encodedData is
                            // reused next pass.
                            listener.onPacket(truncate(encodedData, encoded));
                        }
                    }
                }
            }
            else {
                LogWriter.writeLog("[AudioFrameEncoder] Failed to initialize OpusEncoder");
            }

            // Reached also when the encoder failed to init, in which case encoder.close throws and
            // the catch logs it.
            audioRecord.stop();
            audioRecord.release();
            encoder.close();
        }
        catch (Exception e) {
            LogWriter.writeLog("[AudioFrameEncoder] run - Exception: " + e.getLocalizedMessage());
            stopped = true;
        }
    }

    public interface AudioPacketListener {
        /**
         * Notify the implementing class that a new audio packet has been encoded.
         */
        void onPacket(byte[] packet);
    }
}
