/*
 * Represents a remote execution task that can both be sent and read. For sending, the empty
 * constructor creates an object whose fields the caller fills, and ksoap2 serializes it through
 * the index-based KvmSerializable methods, which map index i to the i-th declared field by
 * reflection. For reading, the SoapObject constructor fills scalars through SoapHelper and copies
 * each list element into a new Vector. Because property info is taken from the field declarations,
 * the field names are the sent element names, and getPropertyCount has to equal the number of
 * declared fields.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import nable.ncentralmobile.parse.SoapHelper;

public class T_RemoteExecTask implements KvmSerializable {
	public Integer RemoteExecutionTaskID;
    public Integer ParentRemoteExecutionTaskID;
	public String Name;
    public Integer RemoteExecutionItemID;
    public String TaskType;
    public Integer CustomerID;
    public String CustomerName;
    public Integer ApplianceID;
    public Vector<T_IntegerPair> ExecutingDeviceMap;
    public Vector<T_ConfigValue> Properties;
    public Vector<T_RemoteExecSchedule> Schedules;
    public Vector<Integer> DeviceID;
    public Vector<Integer> FilterIDs;
    public Boolean IsConfigRequired;
    public Boolean FinishedExecution;
    public Boolean UseAgent;
    public Boolean UseProbe;
    public String Status;
    public String StatusMessage;
    public Integer ProfileID;
    public String Task_ConfigItem_UUID;
    public Integer Profile_Task_DeviceID;
    public Vector<T_ConfigValue> StatusArray;
    public Date LastRun;
    public Date LastCompleted;
    public Boolean Enabled;
    public Vector<T_ConfigValue> AutomationPolicyConfig;
    public Vector<T_ConfigMultiValue> AdditionalProperties;

	/**
	 * Leaves every field null so a request can be assembled field by field before serialization.
	 */
	public T_RemoteExecTask() {}

	@Override
	public Object getProperty(int index) {
		try {
			// Reads whichever field sits at that index in getDeclaredFields; on
			// IllegalAccessException the catch falls through and null is returned.
			return this.getClass().getDeclaredFields()[index].get(this);
		} catch(IllegalAccessException e) {}
		return null;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Type and name come from the same field as getProperty, so a property's value and its
		// info always describe one field.
		info.type = this.getClass().getDeclaredFields()[index].getType();
		info.name = this.getClass().getDeclaredFields()[index].getName();
	}

	/**
	 * Scalars are read by element name through SoapHelper; list elements are fetched with getList
	 * and wrapped in Vectors.
	 */
	public T_RemoteExecTask( SoapObject source ) {
		this.RemoteExecutionTaskID = SoapHelper.getInt(source, "RemoteExecutionTaskID");
	    this.ParentRemoteExecutionTaskID = SoapHelper.getInt(source, "ParentRemoteExecutionTaskID");
		this.Name = SoapHelper.getString(source, "Name");
	    this.RemoteExecutionItemID = SoapHelper.getInt(source, "RemoteExecutionItemID");
	    this.TaskType = SoapHelper.getString(source, "TaskType");
	    this.CustomerID = SoapHelper.getInt(source, "CustomerID");
	    this.CustomerName = SoapHelper.getString(source, "CustomerName");
	    this.ApplianceID = SoapHelper.getInt(source, "ApplianceID");
	    // Unlike getObjectList used elsewhere, getList is given no element class, so no
	    // T_IntegerPair constructor is called here; the Vector takes whatever elements getList
	    // returns.
	    this.ExecutingDeviceMap = new Vector<T_IntegerPair>(SoapHelper.getList(source, "ExecutingDeviceMap"));
	    this.Properties = new Vector<T_ConfigValue>(SoapHelper.getList(source, "Properties"));
	    this.Schedules = new Vector<T_RemoteExecSchedule>(SoapHelper.getList(source, "Schedules"));
	    this.DeviceID = new Vector<Integer>(SoapHelper.getList(source, "DeviceID"));
	    this.FilterIDs = new Vector<Integer>(SoapHelper.getList(source, "FilterIDs"));
	    this.IsConfigRequired = SoapHelper.getBoolean(source, "IsConfigRequired");
	    this.FinishedExecution = SoapHelper.getBoolean(source, "FinishedExecution");
	    this.UseAgent = SoapHelper.getBoolean(source, "UseAgent");
	    this.UseProbe = SoapHelper.getBoolean(source, "UseProbe");
	    this.Status = SoapHelper.getString(source, "Status");
	    this.StatusMessage = SoapHelper.getString(source, "StatusMessage");
	    this.ProfileID = SoapHelper.getInt(source, "ProfileID");
	    this.Task_ConfigItem_UUID = SoapHelper.getString(source, "Task_ConfigItem_UUID");
	    this.Profile_Task_DeviceID = SoapHelper.getInt(source, "Profile_Task_DeviceID");
	    this.StatusArray = new Vector<T_ConfigValue>(SoapHelper.getList(source, "StatusArray"));
	    this.LastRun = SoapHelper.getDate(source, "LastRun");
	    this.LastCompleted = SoapHelper.getDate(source, "LastCompleted");
	    this.Enabled = SoapHelper.getBoolean(source, "Enabled");
	    this.AutomationPolicyConfig = new Vector<T_ConfigValue>(SoapHelper.getList(source, "AutomationPolicyConfig"));
	    this.AdditionalProperties = new Vector<T_ConfigMultiValue>(SoapHelper.getList(source, "AdditionalProperties"));
	}
    
	@Override
	public int getPropertyCount() { return 28; }
	@Override
	public void setProperty(int index, Object value) {}
}
