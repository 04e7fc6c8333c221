package sw.viewer.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import app.util.Packet;
import stubs.device.PhoneMedia;
import stubs.viewer.Gateway;
import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.Viewer;

/** The video chat the remote user asks for, through the gateway stand-in that plays back the sound it hears and sends its camera's frames. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatProcessorTest {

    /** Everything played on the 48 kHz stereo track, as 16-bit little-endian bytes. */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();

    private synchronized void play(byte[] data) {
        played.write(data, 0, data.length);
    }

    private synchronized short[] playedSamples() {
        ShortBuffer samples = ByteBuffer.wrap(played.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] all = new short[samples.remaining()];
        samples.get(all);
        return all;
    }

    private static int centre(View view) {
        if (view.getWidth() == 0) {
            return Color.TRANSPARENT;
        }
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void aVideoChatTheRemoteUserAsksFor() throws Exception {
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
            if (format.getSampleRate() == 48000 && format.getChannelCount() == 2) {
                play(data);
            }
        };
        ShadowAudioTrack.addAudioDataListener(speaker);
        System.setProperty("remote.videochat.ask", "0");
        try (SessionFixture session = SessionFixture.start()) {
            PhoneMedia.install();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            Viewer viewer = session.viewer;
            Gateway gateway = session.gateway;

            // the remote user's request, and the technician accepts it
            assertTrue(session.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
            assertEquals(viewer.getString(R.string.video_request_title), shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
            answer(session, DialogInterface.BUTTON_POSITIVE);
            assertTrue(viewer.videoChatFragment.isVisible());
            assertEquals("<start/>", gateway.await(88, 5000).text());

            // the camera's frames go encoded, at the capture size
            Packet frame = Packet.parse(gateway.await(89, 5000).payload);
            assertNotNull(frame);
            assertEquals(1280, frame.messageId);
            assertEquals(960, frame.counter);
            assertEquals(1280, ByteBuffer.wrap(frame.payload).order(ByteOrder.LITTLE_ENDIAN).getShort(6));

            // the remote's camera shows, at its aspect ratio in the middle of the screen
            View remote = viewer.findViewById(R.id.video_remote);
            assertTrue(session.idleUntil(() -> centre(remote) == Color.GRAY, 10000));

            // the microphone's sound goes in Opus packets and comes back decoded, at the tone's level
            assertNotNull(gateway.await(90, 5000));
            assertTrue(session.idleUntil(() -> playedSamples().length >= 40 * 1920, 10000));
            short[] samples = playedSamples();
            double sum = 0;
            for (int i = 10 * 1920; i < samples.length; i++) {
                sum += (double) samples[i] * samples[i];
            }
            double rms = Math.sqrt(sum / (samples.length - 10 * 1920));
            assertEquals(PhoneMedia.AMPLITUDE / Math.sqrt(2), rms, PhoneMedia.AMPLITUDE / Math.sqrt(2) * 0.2);

            // muted, no sound goes
            Button mute = viewer.findViewById(R.id.video_mute);
            mute.performClick();
            assertEquals(viewer.getString(R.string.video_unmute), mute.getText().toString());
            session.idleUntil(() -> false, 200);
            gateway.received.clear();
            session.idleUntil(() -> false, 300);
            assertTrue(gateway.received(90).isEmpty());
            assertFalse(gateway.received(89).isEmpty());

            // the end of the call
            viewer.findViewById(R.id.video_end).performClick();
            session.idle();
            assertEquals("<stop/>", gateway.await(91, 5000).text());
            assertFalse(viewer.videoChatFragment.isAdded());
            assertEquals(View.VISIBLE, viewer.tabLayout.getVisibility());
            assertTrue(session.uncaught.isEmpty());
        } finally {
            System.clearProperty("remote.videochat.ask");
            ShadowAudioTrack.removeAudioDataListener(speaker);
        }
    }

    private static void answer(SessionFixture session, int button) {
        assertTrue(session.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        session.idle();
    }

    @Test
    public void aDeclinedRequestOpensNothingAndTheRemoteSideEndsTheChat() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            PhoneMedia.install();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            Viewer viewer = session.viewer;
            Gateway gateway = session.gateway;
            String request = "<localstream>tech-1</localstream><remotestream>user-PC-7</remotestream>";

            gateway.send(88, request);
            answer(session, DialogInterface.BUTTON_NEGATIVE);
            assertFalse(viewer.videoChatFragment.isAdded());

            gateway.send(88, request);
            answer(session, DialogInterface.BUTTON_POSITIVE);
            assertTrue(viewer.videoChatFragment.isVisible());
            assertEquals(1, gateway.received(88).size());
            assertNotNull(gateway.await(89, 5000));

            // the remote side ends it: the screen closes and the camera stops
            gateway.send(91, "<stop/>");
            assertTrue(session.idleUntil(() -> !viewer.videoChatFragment.isAdded(), 5000));
            assertEquals(View.VISIBLE, viewer.tabLayout.getVisibility());
            session.idleUntil(() -> false, 200);
            gateway.received.clear();
            session.idleUntil(() -> false, 300);
            assertTrue(gateway.received(89).isEmpty() && gateway.received(91).isEmpty());
            assertTrue(session.uncaught.isEmpty());
        }
    }
}
