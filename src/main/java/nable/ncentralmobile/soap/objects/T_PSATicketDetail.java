package nable.ncentralmobile.soap.objects;

import d.c.e.l;

import nable.ncentralmobile.parse.SoapHelper;

public class T_PSATicketDetail 
{
	public String TicketID;
	public String TicketURL;
	public String TicketResponse;
	
	/**
	 * Every field is read from the object cast from props.v("PSATicketDetails"), not from props
	 * itself. The cast throws ClassCastException if that value is not an l.
	 */
	public T_PSATicketDetail(l props)
	{
		this.TicketID = SoapHelper.getString((l) props.v("PSATicketDetails"), "TicketID");
		this.TicketURL = SoapHelper.getString((l) props.v("PSATicketDetails"), "TicketURL");
		this.TicketResponse = SoapHelper.getString((l) props.v("PSATicketDetails"), "TicketResponse");
	}
}
