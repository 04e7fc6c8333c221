/*
 * Holds a name and a description, both starting as "". Its adapter reads and writes the public
 * fields directly.
 */
package sw.viewer.utils.xml.systeminfo;

public class SystemInfoUserPrivs {
	public String _description;
	public String _name;
	
	public SystemInfoUserPrivs()
	{
		setName("");
		setDescription("");
	}
	
	public String getDescription()
	{
		return _description;
	}

	public String getName()
	{
		return _name;
	}

	public void setDescription(String i_description)
	{
		_description = i_description;
	}

	public void setName(String i_name)
	{
		_name = i_name;
	}
	
}
