/*
 * Holds six text values about a computer system: domain, user, manufacturer, model, and physical
 * and logical processor counts. The processor counts are kept as strings, not numbers, and the
 * values are read from and written to XML by SystemInfoCS$$TypeAdapter.
 */
package sw.viewer.utils.xml.systeminfo;

public class SystemInfoCS {
    //Domain
    private String domain;
    //User
    private String user;
    //System manufacturer
    private String manufacturer;
    //System model
    private String model;
    //Number of physical processors
    private String n_p_processors;
    //Number of logical processors
    private String n_l_processors;

    /**
     * Every field begins as "", so a getter returns null only after a setter has stored null.
     * SystemInfoCS$$TypeAdapter omits any null field when writing but still writes "" fields as
     * empty elements.
     */
    public SystemInfoCS(){
        setDomain("");
        setUser("");
        setManufacturer("");
        setModel("");
        setN_p_processors("");
        setN_l_processors("");
    }

    //<editor-fold desc="getter">

    public String getDomain() {
        return domain;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getN_l_processors() {
        return n_l_processors;
    }

    public String getN_p_processors() {
        return n_p_processors;
    }

    public String getUser() {
        return user;
    }
    //</editor-fold>

    //<editor-fold desc="setter">

    public void setDomain(String domain) {
        // Accepts any string, including null or "", without checking it.
        this.domain = domain;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setN_l_processors(String n_l_processors) {
        // The value is stored as given, so a processor count such as "8" is never parsed or
        // range-checked here.
        this.n_l_processors = n_l_processors;
    }

    public void setN_p_processors(String n_p_processors) {
        this.n_p_processors = n_p_processors;
    }

    public void setUser(String user) {
        this.user = user;
    }
    //</editor-fold>
}
