package sw.viewer.utils.xml;

/**
 * One terminal session on the remote computer. The id and the state (the ordinal of
 * SessionAdapter2.SessionState) are kept as the reply's text; the three paths start empty.
 */
public class WtsSession {
    private String id = "";
    private String state = "";
    private String homePath = "";
    private String desktopPath = "";
    private String documentsPath = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getHomePath() {
        return homePath;
    }

    public void setHomePath(String homePath) {
        this.homePath = homePath;
    }

    public String getDesktopPath() {
        return desktopPath;
    }

    public void setDesktopPath(String desktopPath) {
        this.desktopPath = desktopPath;
    }

    public String getDocumentsPath() {
        return documentsPath;
    }

    public void setDocumentsPath(String documentsPath) {
        this.documentsPath = documentsPath;
    }
}
