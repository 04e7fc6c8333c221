/*
 * Holds a single group name, initialised to "" and accessed directly by its adapter.
 */
package sw.viewer.utils.xml.systeminfo;

public class SystemInfoUserGroup 
{
	public String _name;
	
	public SystemInfoUserGroup()
	{
		setName("");
	}	

	public String getName() {
		return _name;
	}

	public void setName(String i_name) {
		_name = i_name;
	}
	
}
