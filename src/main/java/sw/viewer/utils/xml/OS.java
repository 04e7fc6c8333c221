/*
 * A plain holder for eight string fields, n, bn, cn, csd, mjv, mnv, osf and x64, each with a
 * getter and a setter that store and return the value unchanged.
 */
package sw.viewer.utils.xml;

public class OS {
    private String n;

    private String bn;

    private String cn;

    private String csd;

    private String mjv;

    private String mnv;

    private String osf;

    private String x64;

    /**
     * Every field starts as an empty string, so none is null until a setter is given null. That is
     * also why a newly built instance serializes all eight children.
     */
    public OS() {
        this.setN("");
        this.setBn("");
        this.setCsd("");
        this.setX64("");
        this.setCn("");
        this.setOsf("");
        this.setMjv("");
        this.setMnv("");
    }

    public String getBn() {
        return bn;
    }

    public String getCn() {
        return cn;
    }

    public String getCsd() {
        return csd;
    }

    public String getMjv() {
        return mjv;
    }

    public String getMnv() {
        return mnv;
    }

    public String getN() {
        return n;
    }

    public String getOsf() {
        return osf;
    }

    public String getX64() {
        return x64;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setCsd(String csd) {
        this.csd = csd;
    }

    public void setMjv(String mjv) {
        this.mjv = mjv;
    }

    public void setMnv(String mnv) {
        this.mnv = mnv;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setOsf(String osf) {
        this.osf = osf;
    }

    public void setX64(String x64) {
        this.x64 = x64;
    }
}
