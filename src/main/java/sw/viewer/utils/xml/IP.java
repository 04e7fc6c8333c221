/*
 * Holds one address string for a GWServer entry, defaulting to empty.
 */
package sw.viewer.utils.xml;

public class IP {

    public String ip = "";

}
