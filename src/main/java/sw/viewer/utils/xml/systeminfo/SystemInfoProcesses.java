/*
 * Holds the process list the adapter fills while reading and walks while writing; getProcesses
 * returns that same list reference and setProcesses replaces it.
 */
package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoProcesses {

	/**
	 * Starts as an empty list, which the adapter appends to while reading.
	 */
	public List<SystemInfoProcess> proc = new ArrayList<SystemInfoProcess>();

	public SystemInfoProcesses()
	{

	}

    public List<SystemInfoProcess> getProcesses() {
        return proc;
    }

    public void setProcesses(List<SystemInfoProcess> systemInfoProcessList) {
        this.proc = systemInfoProcessList;
    }
}
