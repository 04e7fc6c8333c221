package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * There is no constructor, so every field stays null unless assigned elsewhere. Index i of the
 * property methods is the i-th element of getDeclaredFields().
 */
public class T_RemoteControlTask implements KvmSerializable
{
	public Vector<T_KeyValue> AdditionalParameters;
	public String BrowserURI;
	public Date CreatedOn;
	public String Description;
	public Integer DeviceID;
	public String DeviceName;
	public String DeviceURI;
	public Date LastUpdated;
	public Integer Port;
	public Integer RemoteControlTaskID;
	public String RemoteControlType;
	public String RequestServer;
	public String TaskStatus;
	
	// Used to generate the property info
	@Override
	public Object getProperty( int index )
	{
		try
		{
			return this.getClass().getDeclaredFields()[index].get(this);
		}
		catch( IllegalAccessException ex )
		{
			return null;
		}
	}
	// Used to generate the property info
	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo( int index, Hashtable properties, PropertyInfo info )
	{
		info.type = this.getClass().getDeclaredFields()[index].getType();
		info.name = this.getClass().getDeclaredFields()[index].getName();
	}
	// Used to generate the property info
	@Override
	public int getPropertyCount()
	{
		// This 13 equals the thirteen declared fields, AdditionalParameters through TaskStatus.
		// The two must change together.
		return 13;
	}
	
	// Used for KSOAP receiving values back; does nothing here.
	@Override
	public void setProperty(int index, Object value) 
	{
	    
	}
}
