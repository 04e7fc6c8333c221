package sw.viewer.utils.xml.systeminfo;

/**
 * The dashboard's default browser: name, path and version, kept as text (tags n, p, v).
 */
public class SystemInfoDashBrowser {
    private String name = "";
    private String path = "";
    private String version = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
