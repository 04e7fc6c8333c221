/*
 * Holds one SystemInfoDashboard, reachable both as the public _dash field and through getDash and
 * setDash.
 */
package sw.viewer.utils.xml.systeminfo;

public class SystemInfoDashboardInfo {

    public SystemInfoDashboard _dash;

    public SystemInfoDashboardInfo(){
        setDash(new SystemInfoDashboard());
    }

    public SystemInfoDashboard getDash() {
        return _dash;
    }

    public void setDash(SystemInfoDashboard dash) {
        this._dash = dash;
    }
}
