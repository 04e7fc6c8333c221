/*
 * Holds one management task type read from a SOAP object, with each field looked up by its element
 * name through SoapHelper.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import nable.ncentralmobile.parse.SoapHelper;

public class T_ManagementTask 
{
	public Integer ManagementTaskTypeID;
	public String ManagementTaskTypeName;
	public String MangementTaskTypeDescription;
	public Boolean AvailableToCustomer;
	public String KeyReason;
	
	public T_ManagementTask(SoapObject source)
	{
		this.ManagementTaskTypeID = SoapHelper.getInt(source, "ManagementTaskTypeID");
		this.ManagementTaskTypeName = SoapHelper.getString(source, "ManagementTaskTypeName");
		// The lookup key is spelled the same as the field, letter for letter; the element name in
		// the response must match this string, whatever the field is called.
		this.MangementTaskTypeDescription = SoapHelper.getString(source, "MangementTaskTypeDescription");
		this.AvailableToCustomer = SoapHelper.getBoolean(source, "AvailableToCustomer");
		this.KeyReason = SoapHelper.getString(source, "KeyReason");
	}
}
