package sw.viewer.connection.threads;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.nio.charset.StandardCharsets;

import sw.viewer.connection.structs.SizedPayload;
import sw.viewer.connection.structs.TcpSession;
import sw.viewer.utils.BALogger;

/**
 * A voice call with the remote user. start() records the microphone at 24 kHz mono in 960-sample
 * frames for the encoder (command 289) and starts the decoder and the player for the frames the
 * remote side sends (289). 288 starts and 290 ends a call, either way; the levels go to the VoIP
 * screen.
 */
public class VoipProcessor {

    private static final int SAMPLE_RATE = 24000;
    private static final int FRAME_SAMPLES = 960;

    public TcpSession connection;
    public boolean micEnabled;
    public boolean speakerEnabled;

    private final TCPWriter sender;
    private VoipPlay player;
    private VoipDecoder decoder;
    private VoipEncoder encoder;
    private volatile boolean running;

    public VoipProcessor(TcpSession connection, TCPWriter sender) {
        this.connection = connection;
        this.sender = sender;
        micEnabled = true;
        speakerEnabled = true;
    }

    private void record() {
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME_SAMPLES * 2);
        AudioRecord recorder = null;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();
            while (running) {
                short[] frame = new short[FRAME_SAMPLES];
                int read = 0;
                while (running && read < FRAME_SAMPLES) {
                    int n = recorder.read(frame, read, FRAME_SAMPLES - read);
                    if (n <= 0) break;
                    read += n;
                }
                if (read < FRAME_SAMPLES) {
                    Thread.sleep(FRAME_SAMPLES * 1000L / SAMPLE_RATE);
                    continue;
                }
                double level = 0;
                if (micEnabled) {
                    encoder.enqueue(frame);
                    for (short sample : frame) level += Math.abs(sample);
                    level /= FRAME_SAMPLES;
                }
                showLevel(level, true);
            }
        } catch (Exception e) {
            BALogger.writeLog("[VoipProcessor] - record - Exception: " + e.getLocalizedMessage());
        } finally {
            if (recorder != null) {
                recorder.release();
            }
        }
    }

    private void showLevel(double level, final boolean mic) {
        // Sample magnitude (0 to 32767) as a percentage for the level bars.
        final double percent = level * 100 / 32768;
        connection.viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mic) {
                    connection.viewer.voipFragment.setMicLevel(percent);
                } else {
                    connection.viewer.voipFragment.setSpeakerLevel(percent);
                }
            }
        });
    }

    private void stopAudio() {
        running = false;
        if (player != null) player.stopped = true;
        if (decoder != null) decoder.stopped = true;
        if (encoder != null) encoder.stopped = true;
    }

    public void start() {
        if (running) return;
        BALogger.writeLog("[VoipProcessor] - start");
        running = true;
        player = new VoipPlay(this);
        decoder = new VoipDecoder(player);
        encoder = new VoipEncoder(sender);
        new Thread(player, "VoipPlay").start();
        new Thread(decoder, "VoipDecoder").start();
        new Thread(encoder, "VoipEncoder").start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "VoipRecord").start();
        sender.sendMessage(288, "<start/>".getBytes(StandardCharsets.ISO_8859_1), true);
        connection.viewer.voipFragment.startTimer();
    }

    public void stop() {
        if (!running) return;
        BALogger.writeLog("[VoipProcessor] - stop");
        stopAudio();
        sender.sendMessage(290, "<stop/>".getBytes(StandardCharsets.ISO_8859_1), true);
    }

    public void cleanUp() {
        BALogger.writeLog("[VoipProcessor] - cleanUpAndDie");
        stopAudio();
    }

    public void handle(SizedPayload packet) {
        if (packet.length == 289) {
            if (running && speakerEnabled) decoder.enqueue(packet);
        } else if (packet.length == 290) {
            BALogger.writeLog("[VoipProcessor] - remote stop");
            stopAudio();
        }
    }

    public void setVolume(int volume) {
        if (player != null) player.setVolume(volume);
    }

    public void setProximityEnabled(boolean enabled) {
        // Near the ear the earpiece plays, and the proximity lock turns the screen off.
        if (player != null) player.setSpeakerOn(!enabled);
    }

    public void setPlaybackVolume(double level) {
        showLevel(level, false);
    }
}
