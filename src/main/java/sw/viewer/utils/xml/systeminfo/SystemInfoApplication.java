/*
 * Holds one application record as five strings, each started at the empty string so readers never
 * see null unless a setter stores one; the type adapter fills and reads the underscore fields
 * directly, not through these accessors.
 */
package sw.viewer.utils.xml.systeminfo;

/*
    <app>
    <p/>
    <s/>
    <d/>
    <v/>
    <i/>
    </app>
*/
public class SystemInfoApplication {

    public String _producer;
    public String _usage;
    public String _description;
    public String _version;
    public String _path;

    /**
     * The type adapter neither reads nor writes this flag, so it is false on every parsed record.
     */
    public boolean isExpanded;

    public SystemInfoApplication() {

        setDescription("");
        setPath("");
        setProducer("");
        setUsage("");
        setVersion("");

        this.isExpanded = false;

    }


    public String getDescription() {
        return _description;
    }
    public String getPath() {
        return _path;
    }
    public String getProducer() {
        return _producer;
    }
    public String getUsage() {
        return _usage;
    }
    public String getVersion() {
        return _version;
    }

    public void setDescription(String info) {
        _description = info;
    }
    public void setPath(String info) {
        _path = info;
    }
    public void setProducer(String info) {
        _producer = info;
    }
    public void setUsage(String info) {
        _usage = info;
    }
    public void setVersion(String info) {
        _version = info;
    }

}
