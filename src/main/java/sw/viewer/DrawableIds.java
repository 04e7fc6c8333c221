package sw.viewer;

/**
 * Holds int identifiers as constants; each name is the hex form of its value.
 */
public final class DrawableIds {

    /**
     * For example, 0x7F020000 is 2130837504, and the next one is one higher.
     */
    public static final int DRAWABLE_7F020000 = 2130837504;
    public static final int DRAWABLE_7F020001 = 2130837505;
}
