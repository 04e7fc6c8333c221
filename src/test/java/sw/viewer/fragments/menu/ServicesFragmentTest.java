package sw.viewer.fragments.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sw.viewer.Screens.texts;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.UserActions;

@RunWith(RobolectricTestRunner.class)
public class ServicesFragmentTest {

    /** The texts of the service's card. */
    static List<String> card(View list, String service) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View card = ((ViewGroup) list).getChildAt(i);
            if (service.contentEquals(((TextView) card.findViewById(R.id.title)).getText())) {
                return texts(card);
            }
        }
        return List.of();
    }

    /** Long-presses the service's card and taps the action (0 start, 1 stop, 2 restart, 3 startup type, then the type's index). */
    static void act(SessionFixture session, String service, int... choices) {
        ViewGroup list = session.viewer.findViewById(R.id.C4);
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (service.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText())) {
                card = list.getChildAt(i);
            }
        }
        float x = card.getLeft() + card.getWidth() / 2f, y = card.getTop() + card.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        session.gateway.received.clear();
        for (int choice : choices) {
            UserActions.tap(session, ShadowAlertDialog.getLatestAlertDialog().getListView().getChildAt(choice));
        }
    }

    /** Job: a service started, restarted, stopped and set to start disabled, each with the list as the remote then reports it. */
    @Test
    public void startsAndStopsRemoteServices() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            session.tab(R.string.system_info);
            SystemInfoFragmentTest.page(session, R.id.servListButton, "Print Spooler");
            View list = session.viewer.findViewById(R.id.C4);
            assertTrue(card(list, "Print Spooler").contains("Stopped"));

            act(session, "Print Spooler", 0);
            assertTrue(session.idleUntil(() -> card(list, "Print Spooler").contains("Running"), 5000));
            act(session, "Print Spooler", 2);
            assertTrue(session.gateway.await(144, 5000).text().contains("<action>restart_service</action><service_name>Spooler</service_name>"));
            assertTrue(session.idleUntil(() -> card(list, "Print Spooler").contains("Running"), 5000));
            act(session, "Print Spooler", 0); // a running service offers no start: the tap does nothing
            session.idleUntil(() -> false, 500);
            assertEquals(List.of(), session.gateway.received(144));
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            act(session, "Print Spooler", 1);
            assertTrue(session.idleUntil(() -> card(list, "Print Spooler").contains("Stopped"), 5000));
            act(session, "Print Spooler", 3, 2); // startup type: disabled
            assertTrue(session.gateway.await(144, 5000).text().contains("<start_mode>disabled</start_mode>"));
            act(session, "Print Spooler", 0); // a disabled service does not start
            assertTrue(session.idleUntil(() -> card(list, "Print Spooler").contains("Stopped") && session.gateway.received(144).size() == 1, 5000));
        }
    }
}
