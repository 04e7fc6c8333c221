package nable.ncentralmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import com.n_able.www.ncentral.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the manifest's launcher activity, in the manifest's application. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
}
