/*
 * Holds two service lists: srvcMac, filled from serv items, and srvc, filled from srvc items. Both
 * start empty and non-null, and the setters replace the list reference.
 */
package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoServices {
    private List<SystemInfoService> srvcMac = new ArrayList<>();

    private List<SystemInfoService> srvc = new ArrayList<>();

    public List<SystemInfoService> getSrvc() {
        return srvc;
    }

    public List<SystemInfoService> getSrvcMac() {return srvcMac;}

    public void setSrvc(List<SystemInfoService> srvc) {
        this.srvc = srvc;
    }

    public void setSrvcMac(List<SystemInfoService> srvcMac) {
        this.srvcMac = srvcMac;
    }
}
