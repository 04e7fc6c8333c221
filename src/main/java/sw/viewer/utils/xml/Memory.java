/*
 * Holds six String values that the XML adapter reads and writes as child elements with the same
 * names.
 */
package sw.viewer.utils.xml;

public class Memory {
    private String tpm;

    private String fpm;

    private String upm;

    private String tvm;

    private String fvm;

    private String uvm;

    /**
     * Every field starts as an empty string, so a Memory read from XML that lacks some children
     * returns "" for them. A getter returns null only after its setter is called with null.
     */
    public Memory(){
        setTpm("");
        setFpm("");
        setUpm("");
        setTvm("");
        setFvm("");
        setUvm("");
    }

    public String getFpm() {
        return fpm;
    }

    public String getFvm() {
        return fvm;
    }

    public String getTpm() {
        return tpm;
    }

    public String getTvm() {
        return tvm;
    }

    public String getUpm() {
        return upm;
    }

    public String getUvm() {
        return uvm;
    }

    public void setFpm(String fpm) {
        this.fpm = fpm;
    }

    public void setFvm(String fvm) {
        this.fvm = fvm;
    }

    public void setTpm(String tpm) {
        this.tpm = tpm;
    }

    public void setTvm(String tvm) {
        this.tvm = tvm;
    }

    public void setUpm(String upm) {
        this.upm = upm;
    }

    public void setUvm(String uvm) {
        this.uvm = uvm;
    }

}
