/*
 * Holds at most one SystemInfoUser, which is null until set or read from a <user> child.
 */
package sw.viewer.utils.xml.systeminfo;

public class SystemInfoUsers 
{
	public SystemInfoUser _user;

	public SystemInfoUser getUser()
	{
		return _user;
	}

	public void setUser(SystemInfoUser i_user) 
	{
		_user = i_user;
	}
	
}
