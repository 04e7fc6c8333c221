/*
 * Mutable holder whose three public string fields all start empty; n can also be set through the
 * constructor.
 */
package sw.viewer.utils.xml;

public class Key {
    public String n = "";
    public String rootkey = "";
    public String keyname = "";
	
	public Key() {
		
	}

    public Key(String n) {
        this.n = n;
    }
}
