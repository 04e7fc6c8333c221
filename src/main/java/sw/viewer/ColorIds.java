package sw.viewer;

/**
 * Colour resource ids of the viewer, each equal to its {@code R.color} entry.
 */
public final class ColorIds {

    public static final int accent = R.color.accent;
    public static final int action_text = R.color.action_text;
    public static final int activeItemColor = R.color.activeItemColor;
    public static final int buttonDisabled = R.color.buttonDisabled;
    public static final int buttonEnabled = R.color.buttonEnabled;
    public static final int dark = R.color.dark;
    public static final int error = R.color.error;
    public static final int errorBackground = R.color.errorBackground;
    public static final int errorColor = R.color.errorColor;
    public static final int g = R.color.g;
    public static final int green = R.color.green;
    public static final int highlight = R.color.highlight;
    public static final int info = R.color.info;
    public static final int light = R.color.light;
    public static final int modeLabelBackground = R.color.modeLabelBackground;
    public static final int normal = R.color.normal;
    public static final int primary_dark = R.color.primary_dark;
    public static final int red_button = R.color.red_button;
    public static final int snackbar_error = R.color.snackbar_error;
    public static final int snackbar_info = R.color.snackbar_info;
    public static final int snackbarError = R.color.snackbarError;
    public static final int status_default = R.color.status_default;
    public static final int status_error = R.color.status_error;
    public static final int status_success = R.color.status_success;
    public static final int successBackground = R.color.successBackground;
    public static final int successColor = R.color.successColor;
    public static final int textDark = R.color.textDark;
}
