/*
 * Holds a remote control connection read from a SOAP object; the element names looked up are lower
 * camel case, exactly as the field names are.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import nable.ncentralmobile.parse.SoapHelper;

public class T_RemoteControlConnection
{
	public Integer remoteControlTaskID;
	public String type;
	public String username;
	
	public T_RemoteControlConnection(SoapObject props)
	{
		this.remoteControlTaskID = SoapHelper.getInt(props, "remoteControlTaskID");
		this.type = SoapHelper.getString(props, "type");
		this.username = SoapHelper.getString(props, "username");
	}

}
