/*
 * Holds a domain and a user name, both starting as "". Its adapter reads and writes the public
 * fields directly.
 */
package sw.viewer.utils.xml.systeminfo;

public class SystemInfoUserAcc 
{
	public String _domain;
	public String _username;
	
	public SystemInfoUserAcc()
	{
		setDomain("");
		setUsername("");
	}
	
	public String getDomain()
	{
		return _domain;
	}

	public String getUsername()
	{
		return _username;
	}

	public void setDomain(String i_domain)
	{
		_domain = i_domain;
	}

	public void setUsername(String i_username)
	{
		_username = i_username;
	}
	
}
