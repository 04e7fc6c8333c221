/*
 * Holds the five attributes of a file entry as raw strings. All five start as the empty string, so
 * an entry read without some attributes still returns non-null values. The setters accept any
 * string, null included, and a null property is left out when the entry is written back as XML.
 */
package sw.viewer.utils.xml.ftp;

public class File {

    private String attr;
    private String ldate;
    private String name;
    private String size;
    private String hdate;

    public File() {
        this.setName("");
        this.setSize("");
        this.setLdate("");
        this.setHdate("");
        this.setAttr("");
    }

    public String getAttr()
    {
        return attr;
    }
    public String getHdate()
    {
        return hdate;
    }
    public String getLdate()
    {
        return ldate;
    }
    public String getName()
    {
        return name;
    }
    public String getSize()
    {
        return size;
    }

    public void setAttr(String attr){
        this.attr = attr;
    }
    public void setHdate(String hdate){
        this.hdate = hdate;
    }
    public void setLdate(String ldate){
        this.ldate = ldate;
    }
    public void setName(String name){
        this.name = name;
    }
    public void setSize(String size){
        this.size = size;
    }
}
