package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

/*
    <apps>
    <app>
    <p>Company</p>
    <s>Usage</s>
    <d>Detailed Description </d>
    <v>Version Info</v>
    <i>Path to the executable file</i>
    </app>
    ...
    </apps>
*/
public class SystemInfoApplications {

    /**
     * Initialised to an empty list; the setter can replace it with null, which toXml then treats
     * as having no entries.
     */
    public List<SystemInfoApplication> app = new ArrayList<>();

    public List<SystemInfoApplication> getApplicationlist() {
        return app;
    }
    public void setApplicationlist(List<SystemInfoApplication> appList) {
        app = appList;
    }

}
