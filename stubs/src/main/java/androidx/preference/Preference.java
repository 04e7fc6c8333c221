package androidx.preference;

/**
 * Stand-in for androidx.preference.Preference: stands for a platform
 * {@link android.preference.Preference}, which persists the value to the default shared
 * preferences, shows the row and handles its clicks; this class hands each call on to it.
 */
public class Preference {

    /** Told when the user taps the preference. */
    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }

    /** Told of a new value before it is stored; returning false keeps the old one. */
    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    final android.preference.Preference platform;

    Preference(android.preference.Preference platform) {
        this.platform = platform;
    }

    /** The stand-in for a platform preference, of the matching class. */
    static Preference of(android.preference.Preference platform) {
        if (platform == null) {
            return null;
        } else if (platform instanceof android.preference.PreferenceScreen) {
            return new PreferenceScreen((android.preference.PreferenceScreen) platform);
        } else if (platform instanceof android.preference.PreferenceCategory) {
            return new PreferenceCategory((android.preference.PreferenceCategory) platform);
        } else if (platform instanceof android.preference.PreferenceGroup) {
            return new PreferenceGroup((android.preference.PreferenceGroup) platform);
        } else if (platform instanceof android.preference.CheckBoxPreference) {
            return new CheckBoxPreference((android.preference.CheckBoxPreference) platform);
        } else if (platform instanceof android.preference.TwoStatePreference) {
            return new TwoStatePreference((android.preference.TwoStatePreference) platform);
        } else if (platform instanceof android.preference.ListPreference) {
            return new ListPreference((android.preference.ListPreference) platform);
        }
        return new Preference(platform);
    }

    public String getKey() {
        return platform.getKey();
    }

    public CharSequence getTitle() {
        return platform.getTitle();
    }

    public void setTitle(CharSequence title) {
        platform.setTitle(title);
    }

    public CharSequence getSummary() {
        return platform.getSummary();
    }

    public void setSummary(CharSequence summary) {
        platform.setSummary(summary);
    }

    public void setSummary(int summaryResId) {
        platform.setSummary(summaryResId);
    }

    public boolean isEnabled() {
        return platform.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        platform.setEnabled(enabled);
    }

    public void setOnPreferenceClickListener(final OnPreferenceClickListener listener) {
        platform.setOnPreferenceClickListener(listener == null ? null : new android.preference.Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(android.preference.Preference preference) {
                return listener.onPreferenceClick(Preference.this);
            }
        });
    }

    public void setOnPreferenceChangeListener(final OnPreferenceChangeListener listener) {
        platform.setOnPreferenceChangeListener(listener == null ? null : new android.preference.Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
                return listener.onPreferenceChange(Preference.this, newValue);
            }
        });
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Preference && ((Preference) other).platform == platform;
    }

    @Override
    public int hashCode() {
        return platform.hashCode();
    }

    @Override
    public String toString() {
        return platform.toString();
    }
}
