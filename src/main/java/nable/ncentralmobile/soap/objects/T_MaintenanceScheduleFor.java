/*
 * Holds one entry of a maintenance schedule's ApplicableActions list, parsed from its own
 * SoapObject.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;

import nable.ncentralmobile.parse.SoapHelper;

public class T_MaintenanceScheduleFor {
	public Integer ScheduleID;
	public String Type;
	public ArrayList<String> Actions;

	public T_MaintenanceScheduleFor( SoapObject source ) {
		this.ScheduleID = SoapHelper.getInt( source, "ScheduleID" );
		this.Type = SoapHelper.getString( source, "Type" );
		// Actions is a plain list of strings, with no element class given to SoapHelper.
		this.Actions = SoapHelper.getList( source, "Actions" );
	}
}
