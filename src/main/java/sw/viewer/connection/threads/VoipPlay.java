package sw.viewer.connection.threads;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.os.PowerManager;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import sw.viewer.utils.BALogger;

/**
 * Plays decoded 24 kHz mono PCM frames and reports each frame's level to the processor.
 */
public class VoipPlay implements Runnable {

    private AudioTrack track;
    private BlockingQueue<short[]> queue;
    public boolean stopped;
    private final VoipProcessor callback;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    public VoipPlay(VoipProcessor callback) {
        this.queue = new LinkedBlockingQueue<>();
        this.callback = callback;
        int wakeFlag = 0;
        try {
            // Reads the constant by reflection so the older-release branch can use the platform's
            // value; it stays 0 if the field cannot be read.
            Field f = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            wakeFlag = f.getInt(null);
        } catch (Throwable ignore) {
        }
        powerManager = (PowerManager) callback.connection.viewer.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "voip_play:1");
        } else {
            wakeLock = powerManager.newWakeLock(wakeFlag, "voip_play:2");
        }
    }

    private void startPlaying(boolean putOnSpeaker) {
        BALogger.writeLog("[VoipPlay] - startPlaying");

        if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.stop();
            track = null;
        }

        // The buffer is sized with the recorder's minimum for the same format, doubled.
        int minByteBufferSize = AudioRecord.getMinBufferSize(24000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int streamType = (putOnSpeaker) ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
        track = new AudioTrack(streamType, 24000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minByteBufferSize * 2, AudioTrack.MODE_STREAM);
        if (track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.play();
        }
    }

    public void enqueue(short[] data) {
        try {
            queue.put(data);
        } catch (Exception ignored) {
        }
    }

    public void setVolume(int volume) {
        float realVolume = 0f;
        if (volume != 0) {
            // Maps volume 0–100 onto 0.0–1.0, so 50 becomes 0.5.
            realVolume = volume / 100f;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            track.setVolume(realVolume);
        } else {
            track.setStereoVolume(realVolume, realVolume);
        }
    }

    public void setSpeakerOn(boolean putOnSpeaker) {
        // On earpiece the proximity wake lock turns the screen off near the face; it is released
        // again when switching to speaker.
        if (!putOnSpeaker) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        // Rebuilds the track on the chosen stream; startPlaying stops the old track before
        // building the new one.
        startPlaying(putOnSpeaker);
    }

    public void stopPlaying() {
        BALogger.writeLog("[VoipPlay] - stopPlay");
        if (track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.stop();
        }
    }

    @Override
    public void run() {
        try {
            startPlaying(true);
            while (!stopped) {
                if (this.track != null && !this.queue.isEmpty()) {
                    short[] temp = this.queue.take();
                    int written = this.track.write(temp, 0, temp.length);
                    double tempdb = 0;
                    for (int i = 0; i < written; i++) {
                        // The level is the mean magnitude, as the microphone's.
                        tempdb += Math.abs(temp[i]);
                    }
                    // If write returns 0 this divides by zero, giving NaN for the level.
                    this.callback.setPlaybackVolume(Math.abs(tempdb / written));
                }
            }
            stopPlaying();
        } catch (Exception ignored) {
        }
    }
}
