package androidx.preference;

/**
 * Stand-in for androidx.preference.CheckBoxPreference: an on/off preference with a check box,
 * handing on to a platform {@link android.preference.CheckBoxPreference}.
 */
public class CheckBoxPreference extends TwoStatePreference {

    CheckBoxPreference(android.preference.CheckBoxPreference platform) {
        super(platform);
    }
}
