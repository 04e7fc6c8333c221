/*
 * Holds five string fields describing one drive entry, which the XML type adapter reads and writes
 * through plain getters and setters.
 */
package sw.viewer.utils.xml.systeminfo;

public class SystemInfoDashDrive {
    private String name;
    private String type;
    private String filesystem;
    private String ts;
    private String fs;
    
    /**
     * Every field starts as an empty string rather than null, so toXml on a fresh instance writes
     * all five child elements.
     */
    public SystemInfoDashDrive() {
        setName("");
        setType("");
        setFilesystem("");
        setTs("");
        setFs("");
    }

	public String getFilesystem() {
		return filesystem;
	}

	public String getFs() {
		return fs;
	}

	public String getName() {
		return name;
	}

	public String getTs() {
		return ts;
	}

	public String getType() {
		return type;
	}

	public void setFilesystem(String filesystem) {
		this.filesystem = filesystem;
	}

	public void setFs(String fs) {
		this.fs = fs;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public void setType(String type) {
		this.type = type;
	}
}
