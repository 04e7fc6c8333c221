/*
 * Holds eight string properties of a CPU. Each short-named getter and setter pair reads or writes
 * one private field; for example, getAr and setAr use the architecture field. The constructor
 * starts every property at "", never null.
 */
package sw.viewer.utils.xml;

public class CPU {

    private String architecture;
    private String coreCount;
    private String clockSpeed;
    private String description;
    private String logicalCoreCount;
    private String manufacturer;
    private String name;
    private String physicalCoreCount;

    /**
     * Because every property starts at "" rather than null, CPU$$TypeAdapter.toXml writes all
     * eight child elements for a fresh instance, each one empty. fromXml also relies on these
     * defaults for tags that are missing.
     */
    public CPU() {
        setN("");
        setD("");
        setMc("");
        setCc("");
        setCl("");
        setAr("");
        setPc("");
        setLc("");
    }

    public String getAr() {
        return architecture;
    }

    public String getCc() {
        return coreCount;
    }

    public String getCl() {
        return clockSpeed;
    }

    public String getD() {
        return description;
    }

    public String getLc() {
        return logicalCoreCount;
    }

    public String getMc() {
        return manufacturer;
    }

    public String getN() {
        return name;
    }

    public String getPc() {
        return physicalCoreCount;
    }

    /**
     * None of the setters checks its argument. Passing null stores null, and toXml then leaves
     * that property's element out.
     */
    public void setAr(String architecture) {
        this.architecture = architecture;
    }

    public void setCc(String coreCount) {
        this.coreCount = coreCount;
    }

    public void setCl(String clockSpeed) {
        this.clockSpeed = clockSpeed;
    }

    public void setD(String description) {
        this.description = description;
    }

    public void setLc(String logicalCoreCount) {
        this.logicalCoreCount = logicalCoreCount;
    }

    public void setMc(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setN(String name) {
        this.name = name;
    }

    public void setPc(String physicalCoreCount) {
        this.physicalCoreCount = physicalCoreCount;
    }
}
