package nable.ncentralmobile;

import static nable.ncentralmobile.AppSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.n_able.www.ncentral.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.soap.MonitoringServer;

/** Logging out of the main screen, back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private MonitoringServer server;

    @Before
    public void setUp() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        server = MonitoringServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDrawersLogoutButtonReturnsToTheLoginScreen() throws Exception {
        ActivityController<Login> login = started();
        signIn(login.get(), server.address(), ADMIN, ADMIN_PASSWORD, true);
        ActivityController<MainActivity> main = next(login, MainActivity.class);

        logOut(main, login);
        View screen = login.get().getWindow().getDecorView();
        assertEquals(ADMIN, text(screen, R.id.etEmail));
        assertEquals(ADMIN_PASSWORD, text(screen, R.id.etPassword));
        assertTrue(login.get().findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void backAtTheRootAsksFirstAndNoStays() throws Exception {
        ActivityController<Login> login = started();
        signIn(login.get(), server.address(), ADMIN, ADMIN_PASSWORD, false);
        MainActivity main = next(login, MainActivity.class).get();
        openDrawer(main);
        back(main);
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        assertNull(dialog());

        back(main);
        assertEquals("Logout: Are you sure ?", alert());
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        back(main);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
