/*
 * Drives the login screen: it fills the server, email and password fields from saved preferences,
 * animates the screen in, and runs a chain of asynchronous SOAP requests when the user logs in.
 * The chain runs login, fetchSysConfig, getTimeZone, sessionHello and userLogin, then either goes
 * straight to doLogin or opens a two-step passcode dialog that leads through twoStepLoginConfirm
 * to doLogin. Each step starts the next from its success callback, and every error callback except
 * getTimeZone's hides the progress bar and ends the attempt. doLogin may offer fingerprint login
 * before loginSuccess saves preferences and opens MainActivity with the logged-in user. The fields
 * server, email, password, sessionId and user carry state between these steps, so their order
 * matters.
 */
package nable.ncentralmobile.customers;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import java.util.Date;
import java.util.HashMap;

import nable.ncentralmobile.Login;
import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.parse.SoapResultParser;
import nable.ncentralmobile.soap.objects.T_User;
import nable.ncentralmobile.util.AppUtils;
import nable.ncentralmobile.util.FileLogger;
import nable.ncentralmobile.util.auth.TotpGenerator;
import sw.viewer.adapters.PositionListener;
import sw.viewer.fragments.passportal.FingerprintDialogFragment;

/**
 * The hosting Login activity must be supplied through setLoginActivity before the view is created,
 * because onCreateView reads its preferences at once.
 */
public class NewLoginPasswordFragment extends Fragment{

    /**
     * Its children are the icons that playIntroAnimation scales in one after another.
     */
    private RelativeLayout iconsLayout;
    private LinearLayout boxLayout;

    // INPUT LAYOUT OBJECTS
    private EditText serverInput;
    private EditText emailInput;
    private EditText passwordInput;

    private Button loginButton;
    private Button forgotPasswordButton;

    private SwitchCompat rememberMeSwitch;

    /**
     * Supplies the preference files, the shared progress bar and its fade animations, both logo
     * views and the fragment manager used for sheets.
     */
    private Login loginActivity;

    /**
     * Outlives the view because the instance is retained, so the intro plays only the first time
     * onCreateView runs on this instance.
     */
    private boolean introPlayed;
    /**
     * The "userData" file holds credentials, session id, host version, timezone and a per-account
     * fingerprint flag under "fingerprint" plus the email. For that flag the code reads 2 as the
     * default when the key is absent and treats 1 as fingerprint login turned on. It writes 0 when
     * no fingerprint hardware is found or when the sheet reports result 0.
     */
    private SharedPreferences userPrefs;

    /**
     * Target of every SOAP request. It is taken from the field on click or from preferences on
     * resume, and fetchSysConfig rewrites it to include the port.
     */
    public String server;
    // The server field as typed, for requests made before a login (forgot password).
    public String serverAddress = "";
    /**
     * Set from System.GetTimeZone; it stays null if that request fails on the first attempt.
     */
    private String timezone;
    public String email;
    private String password;
    /**
     * Null until User.Login succeeds. fingerprintLogin uses it to choose between a full login and
     * going straight to loginSuccess.
     */
    private T_User user;
    /**
     * Full version text from SysConfig.Get. It is null when the server omits that key, and it is
     * stored in "userData".
     */
    private String hostVersionString;
    /**
     * Returned by Session.Hello and sent as the SessionID header of User.Login and the two-step
     * update.
     */
    private int sessionId;
    /**
     * Major version number parsed in fetchSysConfig, for example 10 from "10.1".
     */
    private int hostVersion;
    /**
     * When true, doLogin keeps the credentials loaded from preferences instead of re-reading the
     * input fields; onResume resets it to false.
     */
    private boolean fromFingerprint;

    /**
     * Created once by checkFingerprint and reused on later calls.
     */
    private FingerprintDialogFragment fingerprintSheet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fragment instance is kept across configuration changes, so its fields, including
        // introPlayed and the login state, outlive this view, which is rebuilt each time.
        setRetainInstance(true);

        View customView = inflater.inflate(R.layout.new_login_password, container, false);

        iconsLayout = (RelativeLayout)customView.findViewById(R.id.iconsLayout);
        boxLayout = (LinearLayout)customView.findViewById(R.id.boxLayout);
        serverInput = (EditText)customView.findViewById(R.id.etServer);
        emailInput = (EditText)customView.findViewById(R.id.etEmail);
        passwordInput = (EditText)customView.findViewById(R.id.etPassword);
        // Each watcher re-checks the login button on every edit. The server watcher also keeps
        // serverAddress in step with the trimmed text.
        serverInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after ) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        updateLoginButtonState();
                    }
                    @Override
                    public void afterTextChanged(Editable s) { serverAddress = s.toString().trim(); }
                }
        );
        emailInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after ) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        updateLoginButtonState();
                    }
                    @Override
                    public void afterTextChanged(Editable s) { }
                }
        );
        passwordInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after ) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        updateLoginButtonState();
                    }
                    @Override
                    public void afterTextChanged(Editable s) { }
                }
        );
        loginButton = (Button) customView.findViewById(R.id.btnLogin);
        forgotPasswordButton = (Button) customView.findViewById(R.id.btnForgotPassword);
        rememberMeSwitch = (SwitchCompat) customView.findViewById(R.id.swRememberMe);
        // Requires loginActivity to be set already.
        userPrefs = loginActivity.getSharedPreferences("userData", Context.MODE_PRIVATE);

        // Fields are prefilled only while the "login" file still has a server, which loginSuccess
        // keeps only with remember-me on; the values themselves come from "userData". Clearing
        // each field before setting it fires the watchers for both edits, ending with the button
        // state for the loaded text.
        if (!loginActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("server", "").isEmpty()) {
            serverInput.setText("");
            emailInput.setText("");
            passwordInput.setText("");

            serverInput.setText(userPrefs.getString("server", ""));
            emailInput.setText(userPrefs.getString("email", ""));
            passwordInput.setText(userPrefs.getString("password", ""));

            serverInput.setSelection(serverInput.length());
            emailInput.setSelection(emailInput.length());
            passwordInput.setSelection(passwordInput.length());
            // The switch is turned on to match the remembered state.
            rememberMeSwitch.setChecked(true);
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server is taken as typed while email and password are trimmed. doLogin later
                // replaces the server with the trimmed field text unless fromFingerprint is set.
                server = serverInput.getText().toString();
                email = emailInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                login();
            }
        });

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPassword();
            }
        });

        // Moves each cursor to the end of its text, also when nothing was prefilled.
        serverInput.setSelection(serverInput.length());
        emailInput.setSelection(emailInput.length());
        passwordInput.setSelection(passwordInput.length());

        // The else branch shows the views without animation when the view is rebuilt on the
        // retained instance.
        if (!introPlayed) {
            playIntroAnimation();
            introPlayed = true;
        } else {
            // SHOW VIEWS
            boxLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            forgotPasswordButton.setVisibility(View.VISIBLE);
            loginActivity.bottomLogo.setVisibility(View.VISIBLE);
            rememberMeSwitch.setVisibility(View.VISIBLE);
        }

        return customView;
    }

    /**
     * Reloads the working credentials, preferring each value saved in "userData" and falling back
     * to the field text when that value is empty. Only server and email are written back into
     * their fields; the password field is left as it is. If the fingerprint flag for this email is
     * 1, the password field is emptied, the remember-me switch is hidden and the fingerprint sheet
     * is shown, so the login continues from the sheet's result.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!userPrefs.getString("server", "").isEmpty()) {
            server = userPrefs.getString("server", "");
        } else {
            server = serverInput.getText().toString().trim();
        }
        if (!userPrefs.getString("email", "").isEmpty()) {
            email = userPrefs.getString("email", "");
        } else {
            email = emailInput.getText().toString().trim();
        }
        if (!userPrefs.getString("password", "").isEmpty()) {
            password = userPrefs.getString("password", "");
        } else {
            password = passwordInput.getText().toString().trim();
        }
        // A resume starts from field input again until fingerprintLogin(true) sets this.
        fromFingerprint = false;
        updateLoginButtonState();

        serverInput.setText(server);
        serverInput.setSelection(serverInput.length());

        emailInput.setText(email);
        emailInput.setSelection(emailInput.length());

        // The flag is read for the email just loaded, so each account keeps its own fingerprint
        // choice.
        if(userPrefs.getInt("fingerprint" + email, 2) == 1) {
            // USES FINGERPRINT LOGIN
            FileLogger.writeLog("[NewLoginPassword] - onResume - Login with fingerprint");

            passwordInput.setText("");
            rememberMeSwitch.setVisibility(View.GONE);
            checkFingerprint();
        }
    }

    /**
     * Scales each icon from nothing to full size around its centre with an overshoot, staggering
     * their starts by 100 ms from 500 ms. With three icons they start at 500, 600 and 700 ms. The
     * logo, box, buttons, bottom logo and switch then share one 500 ms animation that starts after
     * the last icon, at 800 ms in that example, so they all grow in together.
     */
    private void playIntroAnimation() {

        int animationDelay = 500;

        for(int a = 0; a<iconsLayout.getChildCount(); a++) {
            View view = iconsLayout.getChildAt(a);

            // Each animated view is drawn through a hardware layer while it scales.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Fill-after keeps the final full-size scale once the animation ends.
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setDuration(400);
            scaleAnimation.setInterpolator(new OvershootInterpolator());
            scaleAnimation.setStartOffset(animationDelay);

            view.setVisibility(View.VISIBLE);
            view.startAnimation(scaleAnimation);

            animationDelay += 100;
        }

        // One animation object is shared by all six views, which keeps them in sync.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(500);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        scaleAnimation.setStartOffset(animationDelay);

        loginActivity.logoImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        boxLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        loginButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        forgotPasswordButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        loginActivity.bottomLogo.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        rememberMeSwitch.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        loginActivity.logoImage.setVisibility(View.VISIBLE);
        boxLayout.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        forgotPasswordButton.setVisibility(View.VISIBLE);
        loginActivity.bottomLogo.setVisibility(View.VISIBLE);
        rememberMeSwitch.setVisibility(View.VISIBLE);

        loginActivity.logoImage.startAnimation(scaleAnimation);
        boxLayout.startAnimation(scaleAnimation);
        loginButton.startAnimation(scaleAnimation);
        forgotPasswordButton.startAnimation(scaleAnimation);
        loginActivity.bottomLogo.startAnimation(scaleAnimation);
        rememberMeSwitch.startAnimation(scaleAnimation);
    }

    /**
     * Enables the button only when all three fields have text. Only the server is trimmed here, so
     * a whitespace-only email or password still counts as filled.
     */
    private void updateLoginButtonState() {
        // ENABLE LOGIN BUTTON WHEN ALL FIELDS ARE FILLED IN
        if(serverInput.getText().toString().trim().isEmpty() || emailInput.getText().toString().isEmpty() || passwordInput.getText().toString().isEmpty()) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    /**
     * Password reset starts from the server field alone; the sheet receives the Login activity and
     * no credentials from this fragment.
     */
    private void forgotPassword() {
        FileLogger.writeLog("[NewLoginPassword] forgotPassword");

        if(serverInput.getText().toString().trim().isEmpty()) {
            // NOTIFY USER TO ENTER SERVER DATA TO START PASSWORD RESET
            Snackbar snackbar = Snackbar.make(loginActivity.findViewById(android.R.id.content), "Please enter N-central server first", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(loginActivity, R.color.Red));
            snackbar.show();
        } else {
            // Show a bottom sheet to start password recovery
            ForgotPasswordBottomSheet sheet = new ForgotPasswordBottomSheet();
            sheet.setLogin(loginActivity);
            sheet.show(loginActivity.getSupportFragmentManager(), "ForgotPasswordBottomSheet");
        }
    }

    /**
     * Both callbacks continue to sessionHello, so a failure leaves timezone unchanged.
     * saveLoginPreferences then stores an empty timezone unless the value starts with "GMT-".
     */
    private void getTimeZone() {
        FileLogger.writeLog("[NewLoginPassword] getTimeZone");
        new SoapRequest("System.GetTimeZone", loginActivity)
                .sendRequest(server, new SoapRequest.ResponseCallback() {
                    @Override
                    public void onError(Object err) {
                        FileLogger.writeLog("[NewLoginPassword] getTimeZone - onError: " + err.toString() + " Class: " + err.getClass().getName());
                        sessionHello();
                    }
                    @Override
                    public void onSuccess(Object res) {
                        // The cast fails unless the result is a String.
                        timezone = (String)res;
                        FileLogger.writeLog("[NewLoginPassword] getTimeZone - onSuccess - " + timezone);
                        sessionHello();
                    }
                });
    }

    /**
     * Entry point of the request chain, reached from the login button and from fingerprintLogin.
     * Without a network it only shows a snackbar. Otherwise it clears focus, records email and
     * server in a separate preference file, and calls fetchSysConfig.
     */
    private void login() {
        FileLogger.writeLog("[NewLoginPassword] login");

        // CHECK IF NETWORK IS CONNECTED
        if(AppUtils.isNetworkAvailable(loginActivity)) {
            serverInput.clearFocus();
            emailInput.clearFocus();
            passwordInput.clearFocus();

            FileLogger.writeLog("[NewLoginPassword] Server - " + server);
            FileLogger.writeLog("[NewLoginPassword] Email - " + email);

            // SAVE SESSION DATA FOR CRASHCRUSHER
            try {
                SharedPreferences crashPrefs = loginActivity.getSharedPreferences("crashCrusher", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = crashPrefs.edit();
                editor.putString("techname", email);
                editor.putString("box_name", server);
                editor.apply();
            } catch(Exception err) {
                FileLogger.writeLog("[Viewer::CrashCrusher] - Error saving session data: " + err.getMessage());
            }
            fetchSysConfig();

        } else {
            FileLogger.writeLog("[NewLoginPassword] Network not connected");

            // NOTIFY USER THAT NETWORK CONNECTION IS NEEDED
            Snackbar snackbar = Snackbar.make(loginActivity.findViewById(android.R.id.content), "No Internet connection available", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(loginActivity, R.color.Red));
            snackbar.show();
        }
    }

    /**
     * Final step of the login. It persists the session in "userData", then saves or wipes the
     * "login" file depending on remember-me, and opens MainActivity with the T_User as an extra.
     */
    private void loginSuccess() {
        FileLogger.writeLog("[NewLoginPassword] loginSuccess");

        saveLoginPreferences();

        // SAVE LOGIN FIELDS IF CHECKED
        SharedPreferences.Editor editor = loginActivity.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
        // With remember-me off, clear() removes every key in the "login" file, so the next
        // onCreateView skips its prefill.
        if (rememberMeSwitch.isChecked()) {
            editor.putString("server", serverInput.getText().toString());
            editor.putString("email", emailInput.getText().toString());
            editor.putString("password", passwordInput.getText().toString());
        } else {
            editor.clear();
        }
        editor.apply();

        Intent mainActivity = new Intent(loginActivity, MainActivity.class);
        mainActivity.putExtra("user", user);
        // Activity options with a custom animation are available from API 16. Older versions apply
        // the same fade through overridePendingTransition after starting.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(loginActivity, android.R.anim.fade_in, android.R.anim.fade_out);
            startActivity(mainActivity, options.toBundle());
        } else {
            startActivity(mainActivity);
            loginActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // The shared progress bar is faded out only after the next activity has been started.
        loginActivity.progressBar.startAnimation(loginActivity.fadeOutAnimation);
        loginActivity.progressBar.setVisibility(View.GONE);
    }


    /**
     * Writes the values gathered by the chain to "userData" whatever the remember-me setting, so
     * onResume can reload them. The timezone is first set empty and replaced only by a value
     * starting with "GMT-": "GMT-05:00" is kept, while "GMT+01:00", any other string or null is
     * stored as empty. The email is also saved as username in the "loginCredentials" file.
     */
    private void saveLoginPreferences() {
        FileLogger.writeLog("[NewLoginPassword] saveLoginPreferences");

        // SAVE USER DATA
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("email", email);
        editor.putString("password", password);
        editor.putString("server", server);
        editor.putInt("sessionID", sessionId);
        editor.putInt("hostVersion", hostVersion);
        editor.putString("hostVersionString", hostVersionString);
        editor.putString("timezone", "");
        if(timezone != null && timezone.startsWith("GMT-")) {
            editor.putString("timezone", timezone);
        }
        editor.apply();
        loginActivity.getSharedPreferences("loginCredentials", Context.MODE_PRIVATE).edit().putString("username", email).apply();
    }

    /**
     * Opens a session. On success the returned integer becomes sessionId and userLogin follows; on
     * failure the chain ends with the progress bar hidden.
     */
    private void sessionHello() {
        FileLogger.writeLog("[NewLoginPassword] sessionHello");
        SoapRequest request = new SoapRequest("Session.Hello", loginActivity);
        request.addHeader("ApplianceID", 3);
        request.sendRequest(server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object err) {
                FileLogger.writeLog("[NewLoginPassword] sessionHello - onError: " + err.toString() + " Class: " + err.getClass().getName());
                loginActivity.progressBar.startAnimation(loginActivity.fadeOutAnimation);
                loginActivity.progressBar.setVisibility(View.GONE);
                Snackbar snackbar = Snackbar.make(loginActivity.findViewById(android.R.id.content), "Error while starting session", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(loginActivity, R.color.Red));
                snackbar.show();
            }
            @Override
            public void onSuccess(Object res) {
                FileLogger.writeLog("[NewLoginPassword] sessionHello - onSuccess");
                // The cast unboxes the result, so it must be an Integer.
                sessionId = (int) res;
                userLogin();
            }
        });
    }

    /**
     * Parses the entered digits and checks them with TotpGenerator against the user's stored
     * secret at the current time in milliseconds. The field accepts at most six numeric
     * characters, so the value fits in an int; a leading zero is lost, so "012345" is passed as
     * 12345. On success the dialog closes and twoStepLoginConfirm runs. On failure the snackbar is
     * attached to the dialog's own window so it shows over the dialog, which stays open.
     */
    private void checkTwoStepPasscode(String code, AlertDialog alertDialog) {
        if(TotpGenerator.verifyCode(user.TwoFactorTwoStepVerificationSecretKey, Integer.parseInt(code), new Date().getTime())) {
            FileLogger.writeLog("[NewLoginPassword] twoStepLogin - Success");
            alertDialog.dismiss();
            twoStepLoginConfirm();
        } else {
            FileLogger.writeLog("[NewLoginPassword] twoStepLogin - Error");
            Snackbar snackbar = Snackbar.make(alertDialog.getWindow().getDecorView(), "Invalid passcode", Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(loginActivity, R.color.Red));
            ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(ContextCompat.getColor(loginActivity, R.color.White));
            snackbar.show();
        }
    }

    /**
     * Runs after a passcode is accepted locally. It sends the session id and user id to
     * userTwoStepVerificationUpdateSession, and only its success continues to doLogin.
     */
    private void twoStepLoginConfirm() {
        FileLogger.writeLog("[NewLoginPassword] twoStepLoginConfirm");
        SoapRequest request = new SoapRequest("userTwoStepVerificationUpdateSession", loginActivity);
        request.addHeader("SessionID", sessionId);
        request.addHeader("UserID", user.UserID);
        request.sendRequest(server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object err) {
                FileLogger.writeLog("[NewLoginPassword] twoStepLoginConfirm - onError: " + err.toString() + " Class: " + err.getClass().getName());
                loginActivity.progressBar.startAnimation(loginActivity.fadeOutAnimation);
                loginActivity.progressBar.setVisibility(View.GONE);
                Snackbar snackbar = Snackbar.make(loginActivity.findViewById(android.R.id.content), "Error while starting session", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(loginActivity, R.color.Red));
                snackbar.show();
            }

            @Override
            public void onSuccess(Object res) {
                FileLogger.writeLog("[NewLoginPassword] twoStepLoginConfirm - onSuccess");
                doLogin();
            }
        });
    }

    /**
     * Sends the credentials with the session id from sessionHello and builds a T_User from the
     * SOAP result. An expired password stops the chain with a dialog. Otherwise the two-factor
     * type picks the path: "none" in any letter case or an empty value goes to doLogin,
     * "twostepverification" in any case opens the passcode dialog, and any other value ends the
     * login with a message.
     */
    private void userLogin() {
        FileLogger.writeLog("[NewLoginPassword] userLogin");
        SoapRequest request = new SoapRequest("User.Login", loginActivity);
        request.addHeader("SessionID", sessionId);
        request.addHeader("CustomerID", 0);
        request.addHeader("Email", email);
        request.addHeader("Password", password);
        request.sendRequest(server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object err) {
                FileLogger.writeLog("[NewLoginPassword] userLogin - onError: " + err.toString() + " Class: " + err.getClass().getName());
                loginActivity.progressBar.startAnimation(loginActivity.fadeOutAnimation);
                loginActivity.progressBar.setVisibility(View.GONE);
                Snackbar snackbar = Snackbar.make(loginActivity.findViewById(android.R.id.content), "Failed to login", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(loginActivity, R.color.Red));
                snackbar.show();
            }

            @Override
            public void onSuccess(Object res) {
                FileLogger.writeLog("[NewLoginPassword] userLogin - onSuccess");
                // The result must be a ksoap2 SoapObject for this cast.
                user = new T_User((org.ksoap2.serialization.SoapObject) res);
                if(!user.IsPasswordExpired) {
                    if(user.TwoFactorType.toLowerCase().equals("none") || user.TwoFactorType.isEmpty()) {
                        // NO 2FA REQUIRED, DO LOGIN
                        doLogin();
                    } else if (user.TwoFactorType.toLowerCase().equals("twostepverification")) {
                        // Ask for 2FA Passcode
                        AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
                        builder.setTitle("Two-step Verification Passcode");
                        builder.setMessage("Enter the 6-digit code you see in the app.\n");
                        // Inflated without a parent because the dialog attaches it through
                        // setView.
                        LinearLayout layout = (LinearLayout) loginActivity.getLayoutInflater().inflate(R.layout.edittext_dialog, null);
                        final EditText twoStepPasscode = (EditText) layout.findViewById(R.id.etText);
                        twoStepPasscode.setInputType(InputType.TYPE_CLASS_NUMBER);
                        twoStepPasscode.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(6)
                        });
                        twoStepPasscode.setHint("Passcode");
                        builder.setView(layout);
                        // The positive button's click handling is replaced below so the dialog stays open on invalid input
                        builder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancel login
                                loginActivity.progressBar.startAnimation(loginActivity.fadeOutAnimation);
                                loginActivity.progressBar.setVisibility(View.GONE);
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        // Not cancelable, so the dialog closes only through its buttons.
                        dialog.setCancelable(false);
                        // Opens the soft keyboard together with the dialog.
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        dialog.show();
                        // getButton returns the button only once the dialog is shown, so this must
                        // follow show().
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(twoStepPasscode.getText().toString().trim().isEmpty()) {
                                    // Passcode cannot be empty
                                    Snackbar snackbar = Snackbar.make(dialog.getWindow().getDecorView(), "Passcode cannot be empty", Snackbar.LENGTH_LONG);
                                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(loginActivity, R.color.Red));
                                    ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(ContextCompat.getColor(loginActivity, R.color.White));
                                    snackbar.show();
                                } else {
                                    // Verify passcode
                                    checkTwoStepPasscode(twoStepPasscode.getText().toString(), dialog);
                                }
                            }
                        });
                        twoStepPasscode.requestFocus();

                    } else {
                        // Two-factor type not supported by this client
                        FileLogger.writeLog("[NewLoginPassword] Two factor auth not available - " + user.TwoFactorType);
                        loginActivity.progressBar.startAnimation(loginActivity.fadeOutAnimation);
                        loginActivity.progressBar.setVisibility(View.GONE);
                        Snackbar snackbar = Snackbar.make(loginActivity.findViewById(android.R.id.content), "Your version of N-central does not support Two-Factor Authentication through the Mobile client. Please contact your N-central administrator", Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(loginActivity, R.color.Red));
                        ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(5);
                        snackbar.show();
                    }

                } else {
                    FileLogger.writeLog("[NewLoginPassword] Password expired");
                    loginActivity.progressBar.startAnimation(loginActivity.fadeOutAnimation);
                    loginActivity.progressBar.setVisibility(View.GONE);
                    // PASSWORD HAS EXPIRED
                    AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
                    builder.setTitle("Password");
                    builder.setMessage("Your password has expired. Please login to the web portal to reset it.");
                    builder.setIcon(R.drawable.ic_failed);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * Continues after the server accepts the user. Unless fromFingerprint is set, it refreshes
     * server, email and password from non-empty fields, trimming all but the password. With
     * remember-me on, API 23 or later and the fingerprint flag still at its default of 2, it
     * checks the fingerprint hardware. A granted permission leads to the fingerprint sheet, a
     * missing permission is only requested, and missing hardware or manager stores flag 0 before
     * loginSuccess. Every other case goes straight to loginSuccess.
     */
    public void doLogin() {
        FileLogger.writeLog("[NewLoginPassword] doLogin");
        if(!serverInput.getText().toString().trim().isEmpty() && !fromFingerprint) {
            server = serverInput.getText().toString().trim();
        }
        if(!emailInput.getText().toString().trim().isEmpty() && !fromFingerprint) {
            email = emailInput.getText().toString().trim();
        }
        if(!passwordInput.getText().toString().isEmpty() && !fromFingerprint) {
            password = passwordInput.getText().toString();
        }
        if(rememberMeSwitch.isChecked()) {
            // FingerprintManager exists only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (userPrefs.getInt("fingerprint" + email, 2) == 2) {
                    FingerprintManager fingerprintManager = loginActivity.getSystemService(FingerprintManager.class);
                    if(fingerprintManager != null) {
                        if(fingerprintManager.isHardwareDetected()) {
                            if (ContextCompat.checkSelfPermission(loginActivity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                                // This branch does not call loginSuccess, so the login does not
                                // continue from here.
                                ActivityCompat.requestPermissions(loginActivity, new String[]{Manifest.permission.USE_FINGERPRINT}, 2);
                            } else {
                                checkFingerprint();
                            }
                        } else {
                            userPrefs.edit().putInt("fingerprint" + email, 0).apply();
                            FileLogger.writeLog("[NewLoginPassword] - processLoginResponse - No fingerprint hardware");
                            loginSuccess();
                        }
                    } else {
                        userPrefs.edit().putInt("fingerprint" + email, 0).apply();
                        FileLogger.writeLog("[NewLoginPassword] - processLoginResponse - Invalid fingerprint hardware");
                        loginSuccess();
                    }
                } else {
                    loginSuccess();
                }
            } else {
                loginSuccess();
            }
        } else {
            loginSuccess();
        }
    }

    /**
     * Builds the fingerprint sheet on first use and shows it only when it is not already attached,
     * which avoids adding the same fragment twice. The listener maps the sheet's result: 1 sets
     * the flag to 1, dismisses the sheet and logs in; 0 with the flag not 1 stores 0 and logs in;
     * 0 with the flag at 1 does nothing; 2 hides the progress bar and re-checks the button; any
     * other value logs in. Any exception is logged and swallowed.
     */
    private void checkFingerprint() {
        FileLogger.writeLog("[NewLoginPassword] checkFingerprint");
        try {
            if (fingerprintSheet == null) {
                FileLogger.writeLog("[NewLoginPassword] checkFingerprint - Create");
                fingerprintSheet = new FingerprintDialogFragment();
                fingerprintSheet.setActivity(loginActivity);
                // The sheet is told fingerprint is available while the flag is not yet 1; this is
                // refreshed again just before each show.
                fingerprintSheet.setFingerprintAvailable(!(userPrefs.getInt("fingerprint" + email, 2) == 1));
                fingerprintSheet.setNotConfiguredTexts(loginActivity.getString(R.string.fingerprint_login_ask), loginActivity.getString(R.string.fingerprint_add));
                fingerprintSheet.setConfiguredTexts(loginActivity.getString(R.string.fingerprint_login_ask), loginActivity.getString(R.string.fingerprint_check));
                fingerprintSheet.setListener(new PositionListener() {
                    @Override
                    public void onPositionSelected(int result) {
                        FileLogger.writeLog("[NewLoginPassword] checkFingerprint - Create result: " + result);
                        switch (result) {
                            case 0:
                                if (userPrefs.getInt("fingerprint" + email, 2) == 1) {
                                    break;
                                }
                                // Storing 0 means doLogin, which offers the sheet only for flag 2,
                                // will not offer it again for this email.
                                userPrefs.edit().putInt("fingerprint" + email, 0).apply();
                                // Falls through to log in
                            case 1:
                                // Guards the flag write and dismiss so the fall-through from case
                                // 0 only logs in.
                                if (result == 1) {
                                    userPrefs.edit().putInt("fingerprint" + email, 1).apply();
                                    fingerprintSheet.dismissAllowingStateLoss();
                                }
                                // Passing false keeps the server, email and password already held
                                // in this fragment.
                                fingerprintLogin(false);
                                break;
                            case 2:
                                loginActivity.progressBar.startAnimation(loginActivity.fadeOutAnimation);
                                loginActivity.progressBar.setVisibility(View.GONE);
                                updateLoginButtonState();
                                break;
                            default:
                                fingerprintLogin(false);
                                break;
                        }
                    }
                });
            }
            if (!fingerprintSheet.isAdded()) {
                FileLogger.writeLog("[NewLoginPassword] checkFingerprint - Show");
                // Re-read on each show because the flag can change between calls, for example
                // after result 1 stores it.
                boolean fingerprintNeeded = (loginActivity.getSharedPreferences("userData", Context.MODE_PRIVATE).getInt("fingerprint" + email, 2) != 1);
                fingerprintSheet.setFingerprintAvailable(fingerprintNeeded);
                fingerprintSheet.show(loginActivity.getSupportFragmentManager(), "FingerprintAuthenticationBottomSheet");
            }
        } catch(Exception err) {
            FileLogger.writeLog("[NewLoginPassword] checkFingerprint - Exception: " + err.getLocalizedMessage());
        }
    }

    /**
     * With reset true it takes server, email and password from "userData" and sets fromFingerprint
     * so doLogin keeps them. With reset false the values already in the fields of this fragment
     * are used as they are.
     */
    public void fingerprintLogin(boolean reset) {
        FileLogger.writeLog("[NewLoginPassword] fingerprintLogin");
        if(reset) {
            fromFingerprint = true;
            server = userPrefs.getString("server", "");
            email = userPrefs.getString("email", "");
            password = userPrefs.getString("password", "");
        }
        // If we have no user object, it means we were not previously authenticated, so try to login again to the server
        if(user == null) {
            loginButton.setEnabled(false);
            // START NEW LOGIN
            login();
        } else {
            // Perform normal session management and pass user object to main activity
            loginSuccess();
        }
    }

    /**
     * Must be called before onCreateView, which uses this reference immediately.
     */
    public void setLoginActivity(Login context) {
        loginActivity = context;
    }

    /**
     * First network step. It shows the progress bar, then asks the server for its configuration
     * with SessionID 0, since Session.Hello has not run yet. On success it fixes the server
     * address with its port and parses the major version and license flag. It continues to
     * getTimeZone only when the version is above 8 and the license value is "true" in any letter
     * case; otherwise it hides the progress bar and shows a dialog.
     */
    public void fetchSysConfig() {
        FileLogger.writeLog("[NewLoginPassword] sysConfigGet");

        loginActivity.progressBar.setVisibility(View.VISIBLE);
        loginActivity.progressBar.startAnimation(loginActivity.fadeInAnimation);

        // Declared final so the callback can read the resolved serverUrl and port afterwards.
        final SoapRequest request = new SoapRequest("SysConfig.Get", loginActivity);
        request.addHeader("SessionID", 0);
        request.addHeader("KeysLike", "");
        request.sendRequest(server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object err) {
                FileLogger.writeLog("[NewLoginPassword] sysConfigGet - onError: " + err.toString() + " Class: " + err.getClass().getName());
                loginActivity.progressBar.startAnimation(loginActivity.fadeOutAnimation);
                loginActivity.progressBar.setVisibility(View.GONE);
                Snackbar snackbar = Snackbar.make(loginActivity.findViewById(android.R.id.content), "Error getting server configuration", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(loginActivity, R.color.Red));
                snackbar.show();
            }

            @Override
            public void onSuccess(Object res) {
                FileLogger.writeLog("[NewLoginPassword] sysConfigGet - onSuccess");
                FileLogger.writeLog("[NewLoginPassword] sysConfigGet - onSuccess - server: " + request.serverUrl);
                FileLogger.writeLog("[NewLoginPassword] sysConfigGet - onSuccess - port: " + request.port);

                String server = request.serverUrl;
                if(server.toLowerCase().startsWith("https://")) {
                    server = server.replace("https://", "");
                } else {
                    server = server.replace("http://", "");
                }
                if (server.contains(":")) {
                    // Port is already in the URL, save as is
                    NewLoginPasswordFragment.this.server = request.serverUrl;
                } else if (request.port > 0) {
                    // Port is provided separately, append it
                    NewLoginPasswordFragment.this.server = request.serverUrl + ":" + request.port;
                }

                // parseKeyValueMap turns the result into a key-to-value map; a missing key reads
                // as null.
                HashMap<String, String> resGet = SoapResultParser.parseKeyValueMap(res);
                boolean versionMatched = false;
                boolean licensed = false;
                String param1 = resGet.get("Installation: UI Product Version");
                hostVersionString = param1;
                if (param1 != null) {
                    FileLogger.writeLog("[NewLoginPassword] sysConfigGet - onSuccess - Installation: UI Product Version: " + param1);
                    // Only the part before the first dot is parsed: "10.1" gives 10, which passes
                    // the check, while "8.5" gives 8, which fails it. A value with no dot, such as
                    // "11", leaves versionMatched false. The prefix must be a plain integer for
                    // parseInt.
                    if (param1.contains(".")) {
                        // e.g. "10.1"
                        int idx = param1.indexOf(".");
                        hostVersion = Integer.parseInt(param1.substring(0, idx));
                        if(hostVersion > 8) versionMatched = true;
                    }
                }
                String param2 = resGet.get("NVISION: Licensed");
                if (param2 != null) {
                    FileLogger.writeLog("[NewLoginPassword] sysConfigGet - onSuccess - NVISION: Licensed: " + param2);
                    if (param2.equalsIgnoreCase("true")) licensed = true;
                }
                // The version check runs first, so an unsupported server is reported even when it
                // is also unlicensed.
                if(!versionMatched) {
                    loginActivity.progressBar.startAnimation(loginActivity.fadeOutAnimation);
                    loginActivity.progressBar.setVisibility(View.GONE);

                    AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
                    builder.setTitle("Server Version");
                    builder.setMessage("N-central server version " + hostVersion + " is not supported (8.x is required).");
                    builder.setIcon(R.drawable.ic_failed);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else if(!licensed) {
                    loginActivity.progressBar.startAnimation(loginActivity.fadeOutAnimation);
                    loginActivity.progressBar.setVisibility(View.GONE);

                    AlertDialog.Builder builder = new AlertDialog.Builder(loginActivity);
                    builder.setTitle("License");
                    builder.setMessage("This N-central server license has either not been activated or its license has expired.");
                    builder.setIcon(R.drawable.ic_failed);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    // Start Pre-Login Session Sequence to get Session ID
                    getTimeZone();
                }
            }
        });
    }

}
