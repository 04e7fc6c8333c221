package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for androidx.appcompat.app.AppCompatActivity: a {@link FragmentActivity} whose support
 * action bar is the platform's action bar, set from a {@link Toolbar}.
 */
public class AppCompatActivity extends FragmentActivity {

    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = null;
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar platform = getActionBar();
        if (platform == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.platform != platform) {
            supportActionBar = new ActionBar(platform);
        }
        return supportActionBar;
    }

    /**
     * As AppCompat's, the menu is made anew on a later frame: after what is already queued, such
     * as a fragment transaction the app posted just before, has run.
     */
    @Override
    public void invalidateOptionsMenu() {
        getWindow().getDecorView().post(super::invalidateOptionsMenu);
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }
}
