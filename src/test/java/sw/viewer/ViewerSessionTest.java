package sw.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.viewer.Gateway;
import stubs.viewer.WebApi;

/** The remote-control session's jobs, each from its start, against the web API and gateway stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ViewerSessionTest {

    private static List<Integer> types(Gateway gateway) {
        List<Integer> types = new ArrayList<>();
        synchronized (gateway.received) {
            for (Gateway.Packet packet : gateway.received) {
                types.add(packet.type);
            }
        }
        return types;
    }

    static View navigationButton(Viewer viewer) {
        for (int i = 0; i < viewer.toolbar.getChildCount(); i++) {
            if (viewer.toolbar.getChildAt(i) instanceof ImageButton) {
                return viewer.toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** The texts of the shown text views under view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Job 1: from the monitoring client's remote-control action, then from a technician console link. */
    @Test
    public void connectsFromTheMonitoringClientAndFromALink() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            WebApi.Request lookup = session.api.requests("getserverbyid.php").get(0);
            assertEquals(SessionFixture.MSPA_UUID, lookup.param("ServerID"));
            assertEquals("0b9e2f64-5d1c-4a7e-8f30-6c2d1e4b7a95", lookup.param("externalid"));
            assertEquals(List.of("SINFO RK70412X9", "COPEN RK70412X9"), session.gateway.lines);
            // the handshake in order, then the encrypted packets of the session both ways
            assertEquals(List.of(Gateway.HELLO, Gateway.STAGE1, Gateway.STAGE2, Gateway.START, Gateway.READY), types(session.gateway).subList(0, 5));
            assertEquals("tech@example.com", session.gateway.await(99, 5000).text());
            assertTrue(session.idleUntil(() -> session.viewer.connection.suspended, 5000)); // the remote's USER_HAS_ADMIN_PRIVILEGES
            assertEquals(List.of(), session.gateway.errors);

            Viewer viewer = session.viewer;
            assertEquals(5, viewer.tabLayout.getTabCount());
            assertEquals(viewer.getString(R.string.remote_desktop), viewer.tabLayout.getTabAt(0).getText().toString());
            assertEquals(viewer.getString(R.string.remote_desktop), viewer.toolbar.getTitle().toString());
            // the drawer opens from the toolbar, with what a monitoring-client session offers
            DrawerLayout drawer = viewer.findViewById(R.id.drawer_layout);
            navigationButton(viewer).performClick();
            session.idle();
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            assertEquals(List.of(viewer.getString(R.string.title_quick_dashboard), "Voice chat", "Video chat", "End the session"), texts(viewer.navigationView));
        }

        try (SessionFixture session = new SessionFixture()) {
            String arguments = "-s PC-7 -bu tech@example.com -bl LK-1 -bk RK70412X9 -bid 70412 -bp b7cc930fc96c16f6ceb12eba49a0ea7a -l en -c";
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mspasvp://"
                    + Base64.encodeToString(arguments.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP).replace('=', '-')));
            ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
            assertEquals(Viewer.class.getName(), resolved.activityInfo.name);
            session.launch(link.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name));
            assertTrue(session.awaitSession(30000));
            assertEquals("tech@example.com", session.api.requests("getserverbyid.php").get(0).param("username"));
            assertEquals("Terry Tech", session.gateway.await(99, 5000).text());
        }
    }
}
