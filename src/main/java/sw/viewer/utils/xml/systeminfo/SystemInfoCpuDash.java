/*
 * Holds eight text values in public String fields, and each field has a matching getter and setter
 * that read or assign it directly without any check or conversion.
 */
package sw.viewer.utils.xml.systeminfo;

public class SystemInfoCpuDash {
    /**
     * The fields are public, so they can be assigned directly as well as through the setters, and
     * the XML adapter in this package assigns them directly.
     */
    public String name;
    public String description;
    public String cClock; //Current Clock
    public String maxClock;
    public String cLoad; // Current Load
    public String arquitecture;
    public String pCores; //Physical Cores
    public String lCores; //Logical Cores

    /**
     * Sets every field to an empty string through its setter, so a new instance holds no null
     * until a setter or a direct assignment puts one there.
     */
    public SystemInfoCpuDash() {
        setName("");
        setDescription("");
        setMaxClock("");
        setcClock("");
        setcLoad("");
        setArquitecture("");
        setpCores("");
        setlCores("");
    }

    //getters & setters
    public String getArquitecture() {
        return arquitecture;
    }

    public String getDescription() {
        return description;
    }

    public String getMaxClock() {
        return maxClock;
    }

    public String getName() {
        return name;
    }

    public String getcClock() {
        return cClock;
    }

    public String getcLoad() {
        return cLoad;
    }

    public String getlCores() {
        return lCores;
    }

    public String getpCores() {
        return pCores;
    }

    public void setArquitecture(String arquitecture) {
        this.arquitecture = arquitecture;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMaxClock(String maxClock) {
        this.maxClock = maxClock;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setcClock(String cClock) {
        this.cClock = cClock;
    }

    public void setcLoad(String cLoad) {
        this.cLoad = cLoad;
    }

    public void setlCores(String lCores) {
        this.lCores = lCores;
    }

    public void setpCores(String pCores) {
        this.pCores = pCores;
    }
}
