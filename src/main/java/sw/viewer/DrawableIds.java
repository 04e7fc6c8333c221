/*
 * Holds only constants: a final class with no methods whose fields are all public static final
 * int, so callers read ids by field name without creating an instance. Two fields are fixed
 * literals and every other field takes its value from the R.drawable field with the same name.
 */
package sw.viewer;

/**
 * Drawable resource ids of the viewer: two named by the hex form of their values, the others equal
 * to their {@code R.drawable} entries.
 */
public final class DrawableIds {

    /**
     * Given as literals rather than R references, so a change in generated resource numbering
     * leaves these two values as they are; the two differ by exactly one.
     */
    public static final int DRAWABLE_7F020000 = 2130837504;
    public static final int DRAWABLE_7F020001 = 2130837505;

    /**
     * Each field from here on reads the same-named R.drawable entry, so it always holds whatever
     * id resource generation assigns to that drawable.
     */
    public static final int backIcon = R.drawable.backIcon;
    public static final int cancelIcon = R.drawable.cancelIcon;
    public static final int collapsedIcon = R.drawable.collapsedIcon;
    public static final int d = R.drawable.d;
    public static final int e = R.drawable.e;
    public static final int expandedIcon = R.drawable.expandedIcon;
    public static final int I = R.drawable.I;
    public static final int ic_fullscreen = R.drawable.ic_fullscreen;
    public static final int ic_fullscreen_exit = R.drawable.ic_fullscreen_exit;
    public static final int ic_mode_off = R.drawable.ic_mode_off;
    public static final int ic_mode_on = R.drawable.ic_mode_on;
    public static final int ic_nav_passportal = R.drawable.ic_nav_passportal;
    public static final int ic_nav_password_info = R.drawable.ic_nav_password_info;
    /**
     * These two and passwordHiddenIcon and passwordShownIcon further down read four separate R
     * entries; changing one pair does not change the other.
     */
    public static final int ic_password_hidden = R.drawable.ic_password_hidden;
    public static final int ic_password_visible = R.drawable.ic_password_visible;
    public static final int ic_side_toolbar_bottom = R.drawable.ic_side_toolbar_bottom;
    public static final int ic_side_toolbar_left = R.drawable.ic_side_toolbar_left;
    public static final int ic_side_toolbar_right = R.drawable.ic_side_toolbar_right;
    public static final int ic_side_toolbar_top = R.drawable.ic_side_toolbar_top;
    public static final int M = R.drawable.M;
    public static final int notificationIcon = R.drawable.notificationIcon;
    public static final int P = R.drawable.P;
    public static final int passwordHiddenIcon = R.drawable.passwordHiddenIcon;
    public static final int passwordShownIcon = R.drawable.passwordShownIcon;
    public static final int Q = R.drawable.Q;
    public static final int s = R.drawable.s;
    public static final int u = R.drawable.u;
    public static final int vaultNavIcon = R.drawable.vaultNavIcon;
    public static final int W = R.drawable.W;
    public static final int X = R.drawable.X;
    public static final int Y = R.drawable.Y;
}
