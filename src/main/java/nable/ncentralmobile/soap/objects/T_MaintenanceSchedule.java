/*
 * Holds one maintenance schedule read from a SOAP response. The constructor is the only place
 * fields are filled: each field is looked up by its element name in the given SoapObject through
 * SoapHelper. The nested ApplicableActions entries are each built by T_MaintenanceScheduleFor from
 * their own child objects, so one call parses the whole tree. Nothing here serializes the object
 * back to SOAP.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.Date;

import nable.ncentralmobile.parse.SoapHelper;

public class T_MaintenanceSchedule {
	public String UserName;
	public Integer ScheduleID;
	public String Name;
	public Boolean DowntimeOnAction;
	public Integer MaxDowntime;
	public Integer Duration;
	public String Cron;
	/**
	 * One T_MaintenanceScheduleFor per child of the ApplicableActions element, built by
	 * SoapHelper.getObjectList from that class and each child object.
	 */
	public ArrayList<T_MaintenanceScheduleFor> ApplicableActions;
	public Boolean RebootDelaySet;
	/**
	 * Unlike the other numeric fields this is a primitive int, so it never holds null and reads 0
	 * until the constructor assigns it.
	 */
	public int RebootDelay;
	public Boolean ForceReboot;
	public Boolean Enabled;
	public Integer RuleID;
	public String RuleName;	
	public Date LastUpdated;
	public String UserMessage;
	public Boolean UserMessageEnabled;
	public String MessageSender;
	public Boolean MessageSenderEnabled;
	public Boolean InfiniteDelayEnabled;
	public Boolean PreserveStateEnabled;
	public Boolean IsOneTime;

	/**
	 * Reads every field straight from source by element name. The key strings are the wire names,
	 * so renaming a field in Java does not change which element it is filled from.
	 */
	public T_MaintenanceSchedule( SoapObject source ) {
		this.UserName = SoapHelper.getString( source, "UserName" );
		this.ScheduleID = SoapHelper.getInt(source, "ScheduleID" );
		this.Name = SoapHelper.getString( source, "Name" );
		this.DowntimeOnAction = SoapHelper.getBoolean( source, "DowntimeOnAction" );
		this.MaxDowntime = SoapHelper.getInt( source, "MaxDowntime" );
		this.Duration = SoapHelper.getInt(source, "Duration" );
		this.Cron = SoapHelper.getString(source, "Cron" );
		this.ApplicableActions = SoapHelper.getObjectList( source, "ApplicableActions", T_MaintenanceScheduleFor.class );
		this.RebootDelaySet = SoapHelper.getBoolean( source, "RebootDelaySet" );
		this.RebootDelay = SoapHelper.getInt( source, "RebootDelay" );
		this.ForceReboot = SoapHelper.getBoolean( source, "ForceReboot" );
		this.Enabled = SoapHelper.getBoolean( source, "Enabled" );
		this.RuleID = SoapHelper.getInt( source, "RuleID" );
		this.RuleName = SoapHelper.getString( source, "RuleName" );
		this.LastUpdated = SoapHelper.getDate( source, "LastUpdated" );
		this.UserMessage = SoapHelper.getString( source, "UserMessage" );
		this.UserMessageEnabled = SoapHelper.getBoolean( source, "UserMessageEnabled" );
		this.MessageSender = SoapHelper.getString( source, "MessageSender" );
		this.MessageSenderEnabled = SoapHelper.getBoolean( source, "MessageSenderEnabled" );
		this.InfiniteDelayEnabled = SoapHelper.getBoolean( source, "InfiniteDelayEnabled" );
		this.PreserveStateEnabled = SoapHelper.getBoolean( source, "PreserveStateEnabled" );
		this.IsOneTime = SoapHelper.getBoolean( source, "IsOneTime" );
	}
}
