package sw.viewer;

/**
 * Holds one int identifier; the name is the hex form of the value.
 */
public final class LayoutIds {

    /**
     * 0x7F030007 is 2130903047.
     */
    public static final int LAYOUT_7F030007 = 2130903047;
}
