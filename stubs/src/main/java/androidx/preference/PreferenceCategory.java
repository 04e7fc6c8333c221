package androidx.preference;

/**
 * Stand-in for androidx.preference.PreferenceCategory: a titled group of preferences, handing on
 * to a platform {@link android.preference.PreferenceCategory}.
 */
public class PreferenceCategory extends PreferenceGroup {

    PreferenceCategory(android.preference.PreferenceCategory platform) {
        super(platform);
    }
}
