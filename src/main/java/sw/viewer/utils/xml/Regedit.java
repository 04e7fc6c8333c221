/*
 * Data holder the Regedit adapter fills from XML: five string fields and lists of Key and Value
 * items.
 */
package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class Regedit {

    public String parentkeyname;
    public List<Key> keys;
    public List<Value> values;
    public String keyname;
    public String valuename;
    public String rootkey;
    public String retcode;

    /**
     * Every field except parentkeyname gets an empty string or list, so parentkeyname alone starts
     * null and is omitted when written.
     */
    public Regedit() {

        rootkey = "";
        keyname = "";
        retcode = "";
        valuename = "";
        keys = new ArrayList<>();
        values = new ArrayList<>();
    }
}
