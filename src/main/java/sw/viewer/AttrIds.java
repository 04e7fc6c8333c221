/*
 * Integer ids: two attribute ids given as literal values and two animation ids read from R.anim.
 */
package sw.viewer;

public final class AttrIds {

    public static final int ATTR_7F010025 = 2130772005;
    public static final int ATTR_7F010029 = 2130772009;
    public static final int four_sec_slide_down = R.anim.four_sec_slide_down;
    public static final int four_sec_slide_up = R.anim.four_sec_slide_up;
}
