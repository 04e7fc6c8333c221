/*
 * Login screen hosting a tabbed pager with a password page and, when enabled for the saved
 * account, a fingerprint page. onCreate builds the views, fade animations, pager adapter and a
 * delayed pop-in for the tabs. It also asks for storage permission with request code 1 before
 * logging device info and sending stored crash reports. onRequestPermissionsResult handles that
 * code and also code 2, the fingerprint permission, by calling into loginFragment. onResume shows
 * a user agreement dialog until it has been accepted, then re-sets the adapter so the page count
 * is read again.
 */
package nable.ncentralmobile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.n_able.www.ncentral.R;

import nable.ncentralmobile.adapters.AdjustableHeightViewPager;
import nable.ncentralmobile.crash.CrashReporter;
import nable.ncentralmobile.customers.FingerprintLoginFragment;
import nable.ncentralmobile.customers.NewLoginPasswordFragment;
import nable.ncentralmobile.util.FileLogger;

public class Login extends AppCompatActivity {

    /**
     * These are requested together under request code 1 in onCreate.
     */
    private static String[] STORAGE_PERMISSIONS = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Non-null once the agreement dialog has been built in this activity instance, which keeps
     * onResume from building a second one.
     */
    private AlertDialog.Builder alert;
    /**
     * Holds this activity for use inside the inner classes. It must be set before SectionsAdapter
     * is constructed, because the constructor hands it to both fragments.
     */
    private Login activity;
    /**
     * Created in SectionsAdapter's constructor, so it is null until onCreate has built the
     * adapter; the permission result handler depends on it.
     */
    public NewLoginPasswordFragment loginFragment;
    private FingerprintLoginFragment fingerprintFragment;
    public AlphaAnimation fadeInAnimation, fadeOutAnimation;
    public ImageView logoImage;
    public ImageView bottomLogo;
    public FrameLayout progressBar;
    private SectionsAdapter adapter;
    public AdjustableHeightViewPager viewPager;

    /**
     * Creates both fragments once in its constructor and returns those same instances for every
     * getItem call.
     */
    private class SectionsAdapter extends androidx.legacy.app.FragmentPagerAdapter {
        public SectionsAdapter(FragmentManager fm) {
            super(fm);
            loginFragment = new NewLoginPasswordFragment();
            fingerprintFragment = new FingerprintLoginFragment();

            loginFragment.setLoginActivity(activity);
            fingerprintFragment.setLogin(activity);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment for the given page.
            switch (position) {
                case 0:
                    return loginFragment;
                case 1:
                    return fingerprintFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            // Show the fingerprint page only when fingerprint login is enabled for the current account.
            SharedPreferences prefs = getSharedPreferences("userData", Context.MODE_PRIVATE);
            String currentAccount = prefs.getString("email", "");

            // The default 2 stands for no value stored for this account, and only a stored 1 adds
            // the second page. The key is "fingerprint" with the account email appended.
            int hasFingerprint = prefs.getInt("fingerprint" + currentAccount, 2);
            if (hasFingerprint == 1) {
                return 2;
            }
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.login);
                case 1:
                    return getString(R.string.fingerprint);
                default:
                    break;
            }

            // Any position other than 0 or 1 gets an empty title.
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        View focus = getCurrentFocus();

        if (focus == null) {
            super.onBackPressed();
        } else {
            // A focused view without a tag only loses focus and the activity stays open, so the
            // next back press exits. With no focus or a tagged view, the activity exits at once.
            if (focus.getTag() == null) { // Clear focus if the focused view has no tag
                focus.clearFocus();
            } else { // Otherwise exit
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState stops the framework from restoring saved
        // fragment state, and the adapter builds fresh fragments each time.
        super.onCreate(null);
        setContentView(R.layout.login);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        activity = this;

        logoImage = findViewById(R.id.ivLogo);
        bottomLogo = findViewById(R.id.ivBottomLogo);
        progressBar = findViewById(R.id.flProgressBar);
        progressBar.setVisibility(View.GONE);

        // Animations for login/progress fade
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Both fades run for 400 ms with an ease-in-out curve.
        fadeInAnimation.setDuration(400);
        fadeInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(400);
        fadeOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // If write permission is already granted, device info and crash upload run now. Otherwise
        // they wait for onRequestPermissionsResult with code 1.
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 1);
        } else {
            FileLogger.logDeviceInfo(getApplicationContext());
            new CrashReporter(activity).sendCrashesToServer();
        }

        TabLayout tabLayout = findViewById(R.id.slidingTabs);
        viewPager = findViewById(R.id.viewPager);

        // A limit of 2 keeps both pages alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);

        // This must come after activity = this, because the adapter's constructor passes activity
        // to both fragments.
        adapter = new SectionsAdapter(getFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Scales the tabs from 0 to full size around their centre over 500 ms, after a one-second
        // delay. The overshoot briefly passes full size, and fillAfter keeps the final scale.
        ScaleAnimation showAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setFillAfter(true);
        showAnimation.setDuration(500);
        showAnimation.setInterpolator(new OvershootInterpolator());
        showAnimation.setStartOffset(1000);

        tabLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.startAnimation(showAnimation);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 is the storage request made in onCreate, and code 2 is the fingerprint request.
        if (requestCode == 1) {
            // Permission to external storage
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileLogger.logDeviceInfo(activity);
                new CrashReporter(activity).sendCrashesToServer();
            } else {
                FileLogger.writeLog("[Login] - onRequestPermissionsResult - User decline storage access");
            }
        } else if (requestCode == 2) { // Permission for fingerprint access
            // An empty grantResults means the request was cancelled, and it is handled like a
            // refusal by calling fingerprintLogin(false).
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                FileLogger.writeLog("[Login] - onRequestPermissionsResult - User decline fingerprint access");
                loginFragment.fingerprintLogin(false);
            } else loginFragment.doLogin();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        final SharedPreferences prefs = activity.getSharedPreferences("loginUserAgreement", Context.MODE_PRIVATE);
        // The value is empty until the OK button has stored "done".
        String flag = prefs.getString("userAgreement", "");

        // The alert check stops another dialog from being built if onResume runs again in this
        // instance before the agreement is accepted.
        if (flag.isEmpty() && alert == null) {
            alert = new AlertDialog.Builder(activity);
            alert.setTitle("User Agreement");

            alert.setMessage("You acknowledge and agree that use of the Acme Mobile App is governed by the terms and conditions of the Acme Corp software services agreement and/or end user license agreement");

            // Not cancelable, so back presses and outside taps cannot dismiss it; OK is the only
            // way out.
            alert.setCancelable(false);

            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putString("userAgreement", "done");
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so later reads already see "done".
                    prefsEditor.apply();

                    dialog.dismiss();
                }
            });

            alert.show();
        }

        // Setting the adapter again makes the pager call getCount again, so a fingerprint setting
        // changed since the last resume adds or removes the second page.
        viewPager.setAdapter(adapter);
    }
}
