package nable.ncentralmobile;

import static nable.ncentralmobile.AppSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.n_able.www.ncentral.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import nable.ncentralmobile.soap.objects.T_User;
import nable.ncentralmobile.util.FileLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.soap.MonitoringServer;

/** The login screen from the app's start against the stand-in monitoring server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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

    private static String log() throws Exception {
        File file = FileLogger.getLogFile();
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void firstStartAsksForTheAgreementAndStorageThenLogsTheDevice() throws Exception {
        Login login = launch().get();
        assertTrue(alert().startsWith("User Agreement: You acknowledge and agree"));
        ShadowActivity.PermissionsRequest asked = answerPermissions(login, true);
        assertEquals(1, asked.requestCode);
        assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(log().contains("N-Central Android  - Version - 1.0 - 1"));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        Login again = launch().get();
        assertNull(dialog());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void signInRunsTheSessionSequenceAndRemembersTheFields() throws Exception {
        MainActivity main = signedIn(start(), server.address(), true);

        T_User user = (T_User) main.getIntent().getSerializableExtra("user");
        assertEquals(11, user.UserID);
        List<String> sequence = server.requests.stream().limit(4).map(r -> r.split(" ")[0]).collect(Collectors.toList());
        assertEquals(List.of("SysConfig.Get", "System.GetTimeZone", "Session.Hello", "User.Login"), sequence);
        assertTrue(server.requests.get(3).contains(" Email=admin@example.com Password=Harbor-2024 "));

        Login next = start();
        assertEquals(server.address(), text(next.getWindow().getDecorView(), R.id.etServer));
        assertEquals(ADMIN, text(next.getWindow().getDecorView(), R.id.etEmail));
        assertEquals(ADMIN_PASSWORD, text(next.getWindow().getDecorView(), R.id.etPassword));
        assertTrue(((CompoundButton) next.findViewById(R.id.swRememberMe)).isChecked());
    }

    @Test
    public void withoutRememberMeTheNextStartKeepsServerAndEmailOnly() throws Exception {
        signedIn(start(), server.address(), false);

        Login next = start();
        assertEquals(ADMIN, text(next.getWindow().getDecorView(), R.id.etEmail));
        assertEquals("", text(next.getWindow().getDecorView(), R.id.etPassword));
        assertFalse(((CompoundButton) next.findViewById(R.id.swRememberMe)).isChecked());
        assertFalse(next.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void eachRefusedSignInEndsInItsMessage() throws Exception {
        Login login = start();
        signIn(login, server.address(), ADMIN, "Harbor-2025", false);
        assertTrue(waitFor(() -> "Failed to login".equals(bar(login)), 10000));

        signIn(login, "localhost:1", ADMIN, ADMIN_PASSWORD, false);
        assertTrue(waitFor(() -> "Error getting server configuration".equals(bar(login)), 10000));

        signIn(login, server.address(), "expired@example.com", "Old-anchor-1", false);
        assertTrue(waitFor(() -> dialog() != null, 10000));
        assertEquals("Password: Your password has expired. Please login to the web portal to reset it.", alert());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        server.config("NVISION: Licensed", "false");
        click(login, R.id.btnLogin);
        assertTrue(waitFor(() -> dialog() != null, 10000));
        assertEquals("License: This N-central server license has either not been activated or its license has expired.", alert());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        server.config("Installation: UI Product Version", "8.2.0.1");
        click(login, R.id.btnLogin);
        assertTrue(waitFor(() -> dialog() != null, 10000));
        assertEquals("Server Version: N-central server version 8 is not supported (8.x is required).", alert());
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
        assertEquals(android.view.View.GONE, login.progressBar.getVisibility());
    }
}
