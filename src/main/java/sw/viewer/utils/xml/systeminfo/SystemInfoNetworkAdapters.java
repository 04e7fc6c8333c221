/*
 * Holds the two lists of SystemInfoNetworkAdapter entries that the type adapter fills from adapter
 * and net elements.
 */
package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoNetworkAdapters {

	/**
	 * Both lists start empty rather than null; the setters may still store null.
	 */
	private List<SystemInfoNetworkAdapter> adapter = new ArrayList<SystemInfoNetworkAdapter>();

	private List<SystemInfoNetworkAdapter> adapterMac = new ArrayList<SystemInfoNetworkAdapter>();

	public List<SystemInfoNetworkAdapter> getAdapter() {
		return adapter;
	}

	public List<SystemInfoNetworkAdapter> getAdapterMac() {
		return adapterMac;
	}

	public void setAdapter(List<SystemInfoNetworkAdapter> adapter) {
		this.adapter = adapter;
	}

	public void setAdapterMac(List<SystemInfoNetworkAdapter> adapterMac) {
		this.adapterMac = adapterMac;
	}
}
