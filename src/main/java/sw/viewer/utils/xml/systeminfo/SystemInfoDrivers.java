/*
 * Holds the parsed driver list, with getDrivers and setDrivers wrapping the public drv field.
 */
package sw.viewer.utils.xml.systeminfo;

import java.util.List;

public class SystemInfoDrivers {

	public List<SystemInfoDriver> drv;

	public List<SystemInfoDriver> getDrivers() {
		return drv;
	}

	public void setDrivers(List<SystemInfoDriver> drv) {
		this.drv = drv;
	}
}
