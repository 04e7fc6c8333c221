/*
 * Holds two string fields, n and mac, which the constructor sets to empty strings so neither
 * starts out null.
 */
package sw.viewer.utils.xml;

public class NetAdapter {
    private String n;

    private String mac;

    public NetAdapter() {
        this.setN("");
        this.setMac("");
    }

    public String getMac() {
        return mac;
    }

    public String getN() {
        return n;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setN(String n) {
        this.n = n;
    }
}
