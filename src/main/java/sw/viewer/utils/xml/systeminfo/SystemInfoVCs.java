/*
 * Holds the list of graphics cards, which starts empty. getDrivers and setDrivers pass the same
 * list reference in and out without copying it.
 */
package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoVCs 
{	
	public List<SystemInfoGraphicsCard> cardlist;

	public SystemInfoVCs()
	{
		cardlist = new ArrayList<SystemInfoGraphicsCard>();
	}
	
	public List<SystemInfoGraphicsCard> getDrivers() 
	{
		return cardlist;
	}

	public void setDrivers(List<SystemInfoGraphicsCard> i_drivers) 
	{
		this.cardlist = i_drivers;
	}
}
