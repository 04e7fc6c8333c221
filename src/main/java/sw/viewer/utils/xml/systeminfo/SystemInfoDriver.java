/*
 * Holds one driver entry as four strings read from XML by SystemInfoDriver$$TypeAdapter, with
 * getters and setters over the public fields.
 */
package sw.viewer.utils.xml.systeminfo;

public class SystemInfoDriver {

	public String _type;
	
	/** Состояние устройства. */
	public String _x;
	
	/** Имя файла драйвера. */
	public String _file;
	
	public String _name;

	/**
	 * Neither read nor written by the XML adapter.
	 */
	public boolean isExpanded = false;

	public String getFile() {
		return _file;
	}

	public String getName() {
		return _name;
	}

	public String getStatus() {
		return _x;
	}

	public String getType() {
		return _type;
	}

	public void setFile(String file) {
		_file = file;
	}
	
	public void setName(String name) {
		_name = name;
	}
	
	public void setStatus(String status) {
		_x = status;
	}

	public void setType(String type) {
		_type = type;
	}
}
