package sw.viewer.utils.xml.ftp;

/**
 * One drive of a drive listing, such as "C:"; its name is the raw attribute text.
 */
public class Drive {
    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
