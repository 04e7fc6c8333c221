package androidx.preference;

/**
 * Stand-in for androidx.preference.PreferenceScreen: the root of a preference hierarchy, handing
 * on to a platform {@link android.preference.PreferenceScreen}.
 */
public final class PreferenceScreen extends PreferenceGroup {

    PreferenceScreen(android.preference.PreferenceScreen platform) {
        super(platform);
    }
}
