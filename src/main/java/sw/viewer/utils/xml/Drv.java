/*
 * Holds five strings, each the text of one child element that Drv$$TypeAdapter reads and writes;
 * all start as empty strings and are null only if a setter is given null.
 */
package sw.viewer.utils.xml;

public class Drv {
    private String d;
    private String t;
    private String ft;
    private String ts;
    private String fs;

    public Drv() {
        setD("");
        setT("");
        setFt("");
        setTs("");
        setFs("");
    }

    public String getD() { return d; }

    public String getFs() { return fs; }

    public String getFt() { return ft; }

    public String getT() { return t; }

    public String getTs() { return ts; }

    public void setD(String d) { this.d = d; }

    public void setFs(String fs) { this.fs = fs; }

    public void setFt(String ft) { this.ft = ft; }

    public void setT(String t) { this.t = t; }

    public void setTs(String ts) { this.ts = ts; }
}
