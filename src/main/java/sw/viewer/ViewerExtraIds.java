package sw.viewer;

/**
 * This constant sits apart from ViewerResourceIds, and its value falls outside that class's
 * 0x7F10xxxx range.
 */
public final class ViewerExtraIds {

    /**
     * The value 2131820984 is 0x7F1101B8, which is 0x7F110000 (2131820544) plus 0x1B8 (440). Its
     * upper half is 0x7F11, not the 0x7F10 used by ViewerResourceIds. Like those, it is inlined
     * into callers at compile time.
     */
    public static final int viewerResourceId =
      2131820984;
}
