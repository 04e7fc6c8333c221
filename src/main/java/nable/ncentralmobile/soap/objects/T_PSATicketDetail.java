package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import nable.ncentralmobile.parse.SoapHelper;

public class T_PSATicketDetail 
{
	public String TicketID;
	public String TicketURL;
	public String TicketResponse;
	
	/**
	 * Every field is read from the object cast from props.getProperty("PSATicketDetails"), not from props
	 * itself. The cast throws ClassCastException if that value is not an l.
	 */
	public T_PSATicketDetail(SoapObject props)
	{
		this.TicketID = SoapHelper.getString((SoapObject) props.getProperty("PSATicketDetails"), "TicketID");
		this.TicketURL = SoapHelper.getString((SoapObject) props.getProperty("PSATicketDetails"), "TicketURL");
		this.TicketResponse = SoapHelper.getString((SoapObject) props.getProperty("PSATicketDetails"), "TicketResponse");
	}
}
