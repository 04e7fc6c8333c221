package androidx.preference;

/**
 * Stand-in for androidx.preference.ListPreference: a choice of one value from a list, handing on
 * to a platform {@link android.preference.ListPreference}.
 */
public class ListPreference extends Preference {

    ListPreference(android.preference.ListPreference platform) {
        super(platform);
    }

    public String getValue() {
        return ((android.preference.ListPreference) platform).getValue();
    }

    public void setValue(String value) {
        ((android.preference.ListPreference) platform).setValue(value);
    }

    public CharSequence getEntry() {
        return ((android.preference.ListPreference) platform).getEntry();
    }
}
