package sw.viewer.utils.xml;

/**
 * Holder for one tech record; every value, including total and online, is kept as a string that
 * starts empty.
 */
public class Tech {
    public String id = ""; // <id>
    public String name = ""; // <name>
    public String username = ""; // <username>
    public String total = ""; // <total>
    public String loginType = ""; // <login_type>
    public String online = ""; // <online>
}
