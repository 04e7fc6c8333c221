package sw.viewer.utils.xml;

/**
 * One registry value of a Regedit reply ({@code <v>}): name, type and data, with the short tags
 * n, t and d, as Key uses n.
 */
public class Value {
    public String n = "";
    public String t = "";
    public String d = "";
}
