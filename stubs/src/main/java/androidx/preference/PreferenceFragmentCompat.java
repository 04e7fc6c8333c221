package androidx.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for androidx.preference.PreferenceFragmentCompat: a fragment that shows a preference
 * hierarchy. It hosts a platform {@link android.preference.PreferenceFragment} as its child,
 * which inflates the hierarchy from XML (the platform's preference classes, by their short tag
 * names), lists it and persists the values to the default shared preferences.
 */
public abstract class PreferenceFragmentCompat extends Fragment {

    private final Platform platform = new Platform();
    private int containerId;

    /** Called from {@link #onCreate} to set up the preferences. */
    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerId = View.generateViewId();
        getPlatformChildFragmentManager().beginTransaction().add(containerId, platform).commitNow();
        onCreatePreferences(savedInstanceState, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(containerId);
        return frame;
    }

    public void addPreferencesFromResource(int preferencesResId) {
        platform.addPreferencesFromResource(preferencesResId);
    }

    public PreferenceScreen getPreferenceScreen() {
        return (PreferenceScreen) Preference.of(platform.getPreferenceScreen());
    }

    @SuppressWarnings("unchecked")
    public <T extends Preference> T findPreference(CharSequence key) {
        return (T) Preference.of(platform.findPreference(key));
    }

    /** The platform preference fragment inside; public and static as the platform requires. */
    public static class Platform extends android.preference.PreferenceFragment {
    }
}
