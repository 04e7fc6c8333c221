package androidx.preference;

/**
 * Stand-in for androidx.preference.PreferenceGroup: hands on to a platform
 * {@link android.preference.PreferenceGroup}.
 */
public class PreferenceGroup extends Preference {

    PreferenceGroup(android.preference.PreferenceGroup platform) {
        super(platform);
    }

    private android.preference.PreferenceGroup group() {
        return (android.preference.PreferenceGroup) platform;
    }

    /** The preference with this key: the group itself or one of its preferences, at any depth. */
    @SuppressWarnings("unchecked")
    public <T extends Preference> T findPreference(CharSequence key) {
        return (T) of(group().findPreference(key));
    }

    public boolean addPreference(Preference preference) {
        return group().addPreference(preference.platform);
    }

    public boolean removePreference(Preference preference) {
        return group().removePreference(preference.platform);
    }

    public int getPreferenceCount() {
        return group().getPreferenceCount();
    }

    public Preference getPreference(int index) {
        return of(group().getPreference(index));
    }
}
