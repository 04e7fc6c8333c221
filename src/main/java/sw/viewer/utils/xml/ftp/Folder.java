package sw.viewer.utils.xml.ftp;

/**
 * One folder of a folder listing; like File, its values are the raw attribute text.
 */
public class Folder {
    private String attr;
    private String ldate;
    private String name;
    private String hdate;

    public Folder() {
        this.setName("");
        this.setLdate("");
        this.setHdate("");
        this.setAttr("");
    }

    public String getAttr() {
        return attr;
    }

    public String getHdate() {
        return hdate;
    }

    public String getLdate() {
        return ldate;
    }

    public String getName() {
        return name;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setHdate(String hdate) {
        this.hdate = hdate;
    }

    public void setLdate(String ldate) {
        this.ldate = ldate;
    }

    public void setName(String name) {
        this.name = name;
    }
}
