package sw.viewer.fragments.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sw.viewer.Screens.texts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sw.viewer.R;
import sw.viewer.SessionFixture;
import sw.viewer.Viewer;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoFragmentTest {

    /** Opens a page of the system information from its sheet (the button's id) and waits until its list shows the text. */
    static void page(SessionFixture session, int button, String shown) {
        NavigationSheet sheet = (NavigationSheet) session.viewer.getSupportFragmentManager().findFragmentByTag("SystemInformationSettingsBottomSheet");
        if (sheet == null) {
            shadowOf(session.viewer).clickMenuItem(R.id.action_system_info);
            session.idle();
            sheet = (NavigationSheet) session.viewer.getSupportFragmentManager().findFragmentByTag("SystemInformationSettingsBottomSheet");
        }
        sheet.getView().findViewById(button).performClick();
        assertTrue(shown, session.idleUntil(() -> texts(session.viewer.findViewById(R.id.C4)).contains(shown), 5000));
    }

    /** Job: the dashboard and each tab of the system information, and the quick dashboard from the drawer. */
    @Test
    public void showsTheRemoteSystemInformation() throws Exception {
        try (SessionFixture session = SessionFixture.start()) {
            Viewer viewer = session.viewer;
            session.tab(R.string.system_info);
            page(session, R.id.dashButton, "Microsoft Windows 11 Pro 64-bit - Build 22631");
            assertEquals(viewer.getString(R.string.dashTitle), viewer.toolbar.getSubtitle().toString());
            assertTrue(texts(viewer.findViewById(R.id.C4)).contains(viewer.getString(R.string.memory))); // the memory section's header
            page(session, R.id.procListButton, "spoolsv.exe");
            page(session, R.id.appListButton, "Contoso Print Manager");
            page(session, R.id.servListButton, "Print Spooler");
            page(session, R.id.driverListButton, "Contoso LaserJet 400");
            page(session, R.id.userPrivButton, "SeShutdownPrivilege");
            page(session, R.id.networkButton, "192.168.1.57");

            session.tab(R.string.remote_desktop);
            session.drawer(R.id.nav_quick_dashboard);
            assertEquals(viewer.getString(R.string.title_quick_dashboard), viewer.toolbar.getTitle().toString());
            assertTrue(texts(viewer.findViewById(R.id.dashboardList)).contains("Intel Core i5-10500"));
        }
    }
}
