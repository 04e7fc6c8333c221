package androidx.preference;

/**
 * Stand-in for androidx.preference.TwoStatePreference: an on/off preference, handing on to a
 * platform {@link android.preference.TwoStatePreference}.
 */
public class TwoStatePreference extends Preference {

    TwoStatePreference(android.preference.TwoStatePreference platform) {
        super(platform);
    }

    public void setChecked(boolean checked) {
        ((android.preference.TwoStatePreference) platform).setChecked(checked);
    }

    public boolean isChecked() {
        return ((android.preference.TwoStatePreference) platform).isChecked();
    }
}
