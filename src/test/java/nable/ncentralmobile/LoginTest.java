package nable.ncentralmobile;

import static nable.ncentralmobile.AppSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.n_able.www.ncentral.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import nable.ncentralmobile.soap.objects.T_User;
import nable.ncentralmobile.util.FileLogger;

import org.apache.commons.codec.binary.Base32;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.soap.MonitoringServer;

/** The app's start: the manifest's launcher activity in the manifest's application, against the stand-in monitoring server. */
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
    public void theLauncherShowsTheLoginFormWhoseButtonWaitsForAllThreeFields() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        Thread.setDefaultUncaughtExceptionHandler(null); // App's ends the process
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        EditText server = login.findViewById(R.id.etServer);
        EditText email = login.findViewById(R.id.etEmail);
        EditText password = login.findViewById(R.id.etPassword);
        Button button = login.findViewById(R.id.btnLogin);
        assertTrue(server.isShown() && email.isShown() && password.isShown() && button.isShown());
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(button.isEnabled());
        server.setText("localhost:8443");
        email.setText("admin@example.com");
        assertFalse(button.isEnabled());
        password.setText("Harbor-2024");
        assertTrue(button.isEnabled());
        server.setText(" ");
        assertFalse(button.isEnabled());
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
        assertTrue(waitFor(() -> "Failed to login".equals(bar(login)), 20000));

        signIn(login, "localhost:1", ADMIN, ADMIN_PASSWORD, false);
        assertTrue(waitFor(() -> "Error getting server configuration".equals(bar(login)), 20000));

        signIn(login, server.address(), "expired@example.com", "Old-anchor-1", false);
        assertTrue(waitFor(() -> dialog() != null, 20000));
        assertEquals("Password: Your password has expired. Please login to the web portal to reset it.", alert());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        server.config("NVISION: Licensed", "false");
        click(login, R.id.btnLogin);
        assertTrue(waitFor(() -> dialog() != null, 20000));
        assertEquals("License: This N-central server license has either not been activated or its license has expired.", alert());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        server.config("Installation: UI Product Version", "8.2.0.1");
        click(login, R.id.btnLogin);
        assertTrue(waitFor(() -> dialog() != null, 20000));
        assertEquals("Server Version: N-central server version 8 is not supported (8.x is required).", alert());
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
        assertEquals(android.view.View.GONE, login.progressBar.getVisibility());
    }

    /** The code an authenticator app shows for the secret at the given 30-second step. */
    private static String code(String secret, long step) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(new Base32().decode(secret), "HmacSHA1"));
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        int offset = hash[19] & 0xF;
        return String.format("%06d", (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7FFFFFFF) % 1000000);
    }

    @Test
    public void twoStepCodeWrongIsRefusedRightSignsIn() throws Exception {
        Login login = start();
        signIn(login, server.address(), "tech@example.com", "Tide-pool-7", false);
        assertTrue(waitFor(() -> dialog() != null, 20000));
        Dialog passcode = dialog();
        assertEquals("Two-step Verification Passcode", shadowOf((AlertDialog) passcode).getTitle());

        long step = System.currentTimeMillis() / 30000;
        String wrong = code("JBSWY3DPEHPK3PXP", step + 7);
        ((TextView) passcode.findViewById(R.id.etText)).setText(wrong);
        press(passcode, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Invalid passcode", bar(passcode.getWindow().getDecorView()));
        assertTrue(passcode.isShowing());

        ((TextView) passcode.findViewById(R.id.etText)).setText(code("JBSWY3DPEHPK3PXP", step));
        press(passcode, DialogInterface.BUTTON_POSITIVE);
        T_User user = (T_User) next(login, MainActivity.class).get().getIntent().getSerializableExtra("user");
        assertEquals(12, user.UserID);
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("userTwoStepVerificationUpdateSession ") && r.contains(" UserID=12")));
    }

    @Test
    public void forgotPasswordSendsTheResetForAValidAddress() throws Exception {
        Login login = start();
        type(login, R.id.etServer, server.address());
        click(login, R.id.btnForgotPassword);
        Dialog sheet = dialog();
        TextView email = sheet.findViewById(R.id.etEmail);
        assertFalse(sheet.findViewById(R.id.btnOk).isEnabled());
        email.setText("admin@example");
        assertFalse(sheet.findViewById(R.id.btnOk).isEnabled());
        email.setText("admin@example.com");
        sheet.findViewById(R.id.btnOk).performClick();

        assertTrue(waitFor(() -> bar(login) != null, 20000));
        assertEquals("Instructions to reset your password have been emailed to you", bar(login));
        assertEquals(List.of("admin@example.com"), server.passwordResets);
    }

    @Test
    public void forgotPasswordNeedsAServerAndTellsOfAFailedRequest() throws Exception {
        Login login = start();
        click(login, R.id.btnForgotPassword);
        assertEquals("Please enter N-central server first", bar(login));

        type(login, R.id.etServer, "localhost:1");
        click(login, R.id.btnForgotPassword);
        Dialog sheet = dialog();
        ((TextView) sheet.findViewById(R.id.etEmail)).setText("admin@example.com");
        sheet.findViewById(R.id.btnOk).performClick();
        assertTrue(waitFor(() -> "An error occurred while resetting your password".equals(bar(login)), 20000));
    }
}
