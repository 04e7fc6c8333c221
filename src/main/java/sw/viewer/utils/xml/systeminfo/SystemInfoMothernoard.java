package sw.viewer.utils.xml.systeminfo;

/**
 * The dashboard's motherboard (the class name is spelled as its users spell it): manufacturer and
 * model, kept as text (tags m and mdl, as in SystemInfoCS).
 */
public class SystemInfoMothernoard {
    private String manufacturer = "";
    private String model = "";

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
