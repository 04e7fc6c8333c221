package sw.viewer.connection.threads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;

import stubs.device.PhoneMedia;
import stubs.viewer.Gateway;
import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.Viewer;

/** The voice call with the remote user, from the drawer, through the gateway stand-in that plays back what it hears. */
@RunWith(RobolectricTestRunner.class)
public class VoipProcessorTest {

    /** Everything played on the 24 kHz track, as 16-bit little-endian bytes. */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();

    private synchronized int playedBytes() {
        return played.size();
    }

    private synchronized void play(byte[] data) {
        played.write(data, 0, data.length);
    }

    @Test
    public void aVoiceCallFromTheDrawer() throws Exception {
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
            if (format.getSampleRate() == 24000) {
                play(data);
            }
        };
        ShadowAudioTrack.addAudioDataListener(speaker);
        try (SessionFixture session = SessionFixture.start()) {
            PhoneMedia.install();
            Viewer viewer = session.viewer;
            Gateway gateway = session.gateway;
            session.drawer(R.id.nav_voip);
            assertTrue(viewer.voipFragment.isVisible());

            // the panel asks for the microphone, and the user allows it
            viewer.findViewById(R.id.f_voip_start_button).performClick();
            ShadowActivity.IntentForResult request = shadowOf(viewer).getNextStartedActivityForResult();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            shadowOf(viewer).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.RECORD_AUDIO})
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED}));
            session.idle();

            // the call starts; the microphone's frames reach the remote through the voice codec's stand-in
            assertEquals("<start/>", gateway.await(288, 5000).text());
            Gateway.Packet frame = gateway.await(289, 5000);
            assertNotNull(frame);
            assertEquals(960 * 2, frame.payload.length);
            for (int i : new int[] {0, 100}) {
                short heard = (short) ((frame.payload[2 * i] & 0xff) | (frame.payload[2 * i + 1] << 8));
                assertEquals(PhoneMedia.AMPLITUDE * Math.sin(2 * Math.PI * PhoneMedia.TONE * (i + 1) / 24000), heard, 1);
            }

            // what the remote plays back comes out of the speaker as it was sent, and both levels show
            assertTrue(session.idleUntil(() -> playedBytes() >= 4 * 1920, 10000));
            synchronized (this) {
                assertArrayEquals(frame.payload, Arrays.copyOf(played.toByteArray(), 1920));
            }
            ProgressBar mic = viewer.findViewById(R.id.mic_level_progress);
            ProgressBar speakerLevel = viewer.findViewById(R.id.speaker_level_progress);
            assertTrue(session.idleUntil(() -> mic.getProgress() > 10 && speakerLevel.getProgress() > 10, 5000));
            ((SeekBar) viewer.findViewById(R.id.f_voip_volume_seek)).setProgress(40);

            // muted, the microphone shows nothing and sends nothing
            viewer.findViewById(R.id.f_vop_mic_button).performClick();
            assertTrue(viewer.findViewById(R.id.f_vop_mic_button).isSelected());
            assertTrue(session.idleUntil(() -> mic.getProgress() == 0, 5000));
            session.idleUntil(() -> false, 200);
            gateway.received.clear();
            session.idleUntil(() -> false, 300);
            assertTrue(gateway.received(289).isEmpty());
            viewer.findViewById(R.id.f_vop_mic_button).performClick();
            assertNotNull(gateway.await(289, 5000));

            // with the speaker off, what comes back is not played
            viewer.findViewById(R.id.f_voip_speaker_button).performClick();
            assertTrue(viewer.findViewById(R.id.f_voip_speaker_button).isSelected());
            awaitFrames(gateway, 5);
            int before = playedBytes();
            awaitFrames(gateway, 10);
            assertEquals(before, playedBytes());
            viewer.findViewById(R.id.f_voip_speaker_button).performClick();
            assertTrue(session.idleUntil(() -> playedBytes() > before, 5000));

            // the call ends from the panel's menu
            shadowOf(viewer).clickMenuItem(R.id.action_voip);
            session.idle();
            assertEquals("<stop/>", gateway.await(290, 5000).text());
            assertFalse(viewer.voipFragment.isAdded());
            session.idleUntil(() -> false, 200);
            gateway.received.clear();
            session.idleUntil(() -> false, 300);
            assertTrue(gateway.received(289).isEmpty());
            assertTrue(session.uncaught.isEmpty());
        } finally {
            ShadowAudioTrack.removeAudioDataListener(speaker);
        }
    }

    @Test
    public void theDrawerOffersVoiceAndVideoChatAsTheAgentReports() throws Exception {
        // an agent that runs as no service: only its own flags offer VoIP
        for (String[] agent : new String[][] {{"1", "0", "1"}, {"1", "1", "0"}}) {
            try (SessionFixture session = new SessionFixture()) {
                session.gateway.settings.setProperty("service", "0");
                session.gateway.settings.setProperty("voip", agent[0]);
                session.gateway.settings.setProperty("voip.disabled", agent[1]);
                session.gateway.settings.setProperty("videochat", agent[2]);
                session.launch(session.monitoringIntent());
                assertTrue(session.awaitSession(30000));
                Menu menu = session.viewer.navigationView.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    if (item.getGroupId() == R.id.nav_voip) {
                        assertEquals(agent[1].equals("0"), item.isVisible());
                    } else if (item.getGroupId() == R.id.nav_video_chat) {
                        assertEquals(agent[2].equals("1"), item.isEnabled());
                    }
                }
            }
        }
    }

    /** Waits until the remote has heard (and so played back) count more frames. */
    private static void awaitFrames(Gateway gateway, int count) throws InterruptedException {
        int from = gateway.received(289).size();
        for (long end = System.currentTimeMillis() + 5000; gateway.received(289).size() < from + count; ) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
