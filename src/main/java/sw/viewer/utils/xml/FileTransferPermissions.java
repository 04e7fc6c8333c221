/*
 * Holds one attribute string, one plain string and four AttributeField values, which
 * FileTransferPermissions$$TypeAdapter maps to the value attribute and the child elements. The
 * constructor gives every field a non-null default, either a new AttributeField or an empty
 * string. An instance read from XML therefore keeps these defaults for anything the XML omits, and
 * a fresh instance writes all of them back out.
 */
package sw.viewer.utils.xml;

public class FileTransferPermissions {
    private AttributeField create_fileshare;
    private String home_folder;
    private AttributeField lock_in_home;
    private AttributeField read_only;
    private AttributeField read_write;
    private String value;

    /**
     * The setters accept null, and a null field is the only case that toXml leaves out.
     */
    public FileTransferPermissions() {
        read_only = new AttributeField();
        read_write = new AttributeField();
        lock_in_home = new AttributeField();
        create_fileshare = new AttributeField();
        home_folder = "";
        value = "";
    }

    public AttributeField getCreate_fileshare() { return create_fileshare; }

    public String getHome_folder() { return home_folder; }

    public AttributeField getLock_in_home() { return lock_in_home; }

    public AttributeField getRead_only() { return read_only; }

    public AttributeField getRead_write() { return read_write; }

    public String getValue() { return value; }

    public void setCreate_fileshare(AttributeField create_fileshare) {
        this.create_fileshare = create_fileshare;
    }

    public void setHome_folder(String home_folder) { this.home_folder = home_folder; }

    public void setLock_in_home(AttributeField lock_in_home) { this.lock_in_home = lock_in_home; }

    public void setRead_only(AttributeField read_only) { this.read_only = read_only; }

    public void setRead_write(AttributeField read_write) { this.read_write = read_write; }

    public void setValue(String value) { this.value = value; }
}
