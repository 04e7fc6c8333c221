/*
 * Holds the parsed monitors in document order; the list starts empty, so it is null only after
 * setMonitors(null).
 */
package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class MonitorsInfo {
    public List<MonitorXMLInfo> monitor = new ArrayList<>();

    public List<MonitorXMLInfo> getMonitors() {
        return monitor;
    }

    public void setMonitors(List<MonitorXMLInfo> monitor) {
        this.monitor = monitor;
    }
}
