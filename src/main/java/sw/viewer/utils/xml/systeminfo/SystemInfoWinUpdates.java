/*
 * Holds five string values that the adapter fills from XML and writes back to it. Every field
 * starts as an empty string, so a getter returns null only after its setter was given null, and
 * only null fields are left out of the XML.
 */
package sw.viewer.utils.xml.systeminfo;

@SuppressWarnings("unused")
public class SystemInfoWinUpdates {

    private String includeRecommended;
    private String installDay;
    private String installTime;
    private String nonAdminElevated;
    private String state;


    /**
     * Empty-string defaults mean fields missing from the XML read back as "", while toXml still
     * writes them as empty elements.
     */
    public SystemInfoWinUpdates() {
        setState("");
        setInstallDay("");
        setInstallTime("");
        setIncludeRecommended("");
        setNonAdminElevated("");
    }

    public String getIncludeRecommended() {
        return includeRecommended;
    }

    public void setIncludeRecommended(String includeRecommended) {
        this.includeRecommended = includeRecommended;
    }

    public String getInstallDay() {
        return installDay;
    }

    public void setInstallDay(String installDay) {
        this.installDay = installDay;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getNonAdminElevated() {
        return nonAdminElevated;
    }

    public void setNonAdminElevated(String nonAdminElevated) {
        this.nonAdminElevated = nonAdminElevated;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
