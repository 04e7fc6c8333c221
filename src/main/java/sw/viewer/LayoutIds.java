package sw.viewer;

/**
 * Holds one int identifier; the name is the hex form of the value.
 */
public final class LayoutIds {

    /**
     * 0x7F030007 is 2130903047.
     */
    public static final int LAYOUT_7F030007 = 2130903047;
    public static final int fragment_passportal = R.layout.fragment_passportal;
    public static final int menuSheet = R.layout.menuSheet;
    public static final int remoteCmds = R.layout.remoteCmds;
    public static final int resolutionsList = R.layout.resolutionsList;
    public static final int security = R.layout.security;
}
