/*
 * Maps one task record from a SOAP property map into public fields, with one SoapHelper lookup per
 * field keyed by the field's own name. Unlike T_ScanTarget and T_User, it does not implement
 * Serializable.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.util.Date;

import nable.ncentralmobile.parse.SoapHelper;

public class T_Task {

	public int TaskID;
	public int ApplianceID;
	public int ServiceID;
	public int DeviceID;
	public int CustomerID;
	public int TimeToStale;
	public String TaskNote;
	public String TaskIdent;
	/**
	 * TaskState and TaskStatus are kept as plain ints, and this class gives no meaning to their
	 * values.
	 */
	public int TaskState;
	public int TaskStatus;
	/**
	 * LastUpdate and CreatedOn stay Strings, while LastScanTime and TransitionTime are turned into
	 * Date by SoapHelper.getDate. Code that compares these times must handle both kinds.
	 */
	public String LastUpdate;
	public String LastDataID;
	public String CreatedOn;
	public String ApplianceName;
	public String DeviceName;
	public String DeviceURI;
	public String ModuleName;
	public String ModuleType;
	public int ServiceItemID;
	public int ServiceGroupID;
	public Date LastScanTime;
	/**
	 * A boxed Boolean, so it can be null, whereas the int fields cannot.
	 */
	public Boolean IsManagedTask;
	public String PSATicketDetails;
	/**
	 * Typed as String rather than Boolean, so callers must compare text instead of testing a flag.
	 */
	public String IsTicketCreationInProgress;
	public Date TransitionTime;

	public T_Task(SoapObject soapPropertyMap) {
		TaskID = SoapHelper.getInt(soapPropertyMap, "TaskID");
		ApplianceID = SoapHelper.getInt(soapPropertyMap, "ApplianceID");
		ServiceID = SoapHelper.getInt(soapPropertyMap, "ServiceID");
		DeviceID = SoapHelper.getInt(soapPropertyMap, "DeviceID");
		CustomerID = SoapHelper.getInt(soapPropertyMap, "CustomerID");
		TimeToStale = SoapHelper.getInt(soapPropertyMap, "TimeToStale");
		TaskNote = SoapHelper.getString(soapPropertyMap, "TaskNote");
		TaskIdent = SoapHelper.getString(soapPropertyMap, "TaskIdent");
		TaskState = SoapHelper.getInt(soapPropertyMap, "TaskState");
		TaskStatus = SoapHelper.getInt(soapPropertyMap, "TaskStatus");
		LastUpdate = SoapHelper.getString(soapPropertyMap, "LastUpdate");
		LastDataID = SoapHelper.getString(soapPropertyMap, "LastDataID");
		CreatedOn = SoapHelper.getString(soapPropertyMap, "CreatedOn");
		ApplianceName = SoapHelper.getString(soapPropertyMap, "ApplianceName");
		DeviceName = SoapHelper.getString(soapPropertyMap, "DeviceName");
		DeviceURI = SoapHelper.getString(soapPropertyMap, "DeviceURI");
		ModuleName = SoapHelper.getString(soapPropertyMap, "ModuleName");
		ModuleType = SoapHelper.getString(soapPropertyMap, "ModuleType");
		ServiceItemID = SoapHelper.getInt(soapPropertyMap, "ServiceItemID");
		ServiceGroupID = SoapHelper.getInt(soapPropertyMap, "ServiceGroupID");
		LastScanTime = SoapHelper.getDate(soapPropertyMap, "LastScanTime");
		IsManagedTask = SoapHelper.getBoolean(soapPropertyMap, "IsManagedTask");
		PSATicketDetails = SoapHelper.getString(soapPropertyMap, "PSATicketDetails");
		IsTicketCreationInProgress = SoapHelper.getString(soapPropertyMap, "IsTicketCreationInProgress");
		TransitionTime = SoapHelper.getDate(soapPropertyMap, "TransitionTime");
	}
}
