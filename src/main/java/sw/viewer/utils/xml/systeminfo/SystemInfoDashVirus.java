/*
 * Holds seven string fields that the type adapter fills from XML child elements and writes back
 * out. The constructor sets each field to "", so elements missing from the XML read back as empty
 * strings rather than null.
 */
package sw.viewer.utils.xml.systeminfo;

@SuppressWarnings("ALL")
public class SystemInfoDashVirus {

    private String name;

    private String name2;

    private String ps;

    private String ex;

    private String oas;

    private String utd;

    private String version;

    /**
     * The setters accept null. A field set to null is left out when written to XML, while "" is
     * still written as an empty element.
     */
    public SystemInfoDashVirus() {

        setName("");
        setName2("");
        setPs("");
        setEx("");
        setOas("");
        setUtd("");
        setVersion("");
    }

    public String getEx() {
        return ex;
    }

    public String getName() {
        return name;
    }

    public String getName2() {
        return name2;
    }

    public String getOas() {
        return oas;
    }

    public String getPs() {
        return ps;
    }

    public String getUtd() {
        return utd;
    }

    public String getVersion() {
        return version;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public void setOas(String oas) {
        this.oas = oas;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public void setUtd(String utd) {
        this.utd = utd;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
