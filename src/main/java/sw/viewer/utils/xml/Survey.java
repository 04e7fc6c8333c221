package sw.viewer.utils.xml;

/**
 * Plain holder for one survey entry; every field starts as an empty string, not null.
 */
public class Survey {
    public String id = ""; // <id>
    public String name = ""; // <name>
    public String url = ""; // <url>
}
