/*
 * Holds a remote execution item parsed from SOAP, including its nested properties, files and
 * policy configuration values. A second constructor makes a name-only item whose toString gives
 * that name.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;

import nable.ncentralmobile.parse.SoapHelper;

public class T_RemoteExecItem {
	public Integer RemoteExecutionItemID;
	public String Name;
	public Integer CustomerID;
	public String CustomerName;
	public Integer Generation;
	public ArrayList<T_ConfigValue> Properties;
	public ArrayList<T_RemoteExecFile> Files;
	public String Description;
	public T_AutomationPolicyConfig AutomationPolicyConfig;
	public ArrayList<T_ConfigValue> AutomationPolicyConfigs;
	public Boolean System;

	public T_RemoteExecItem( SoapObject source ) {
		this.RemoteExecutionItemID = SoapHelper.getInt( source, "RemoteExecutionItemID" );
		this.Name = SoapHelper.getString( source, "Name" );
		this.CustomerID = SoapHelper.getInt( source, "CustomerID" );
		this.CustomerName = SoapHelper.getString( source, "CustomerName" );
		this.Generation = SoapHelper.getInt( source, "Generation" );
		this.Properties = SoapHelper.getObjectList( source, "Properties", T_ConfigValue.class );
		this.Files = SoapHelper.getObjectList( source, "Files", T_RemoteExecFile.class );
		this.Description = SoapHelper.getString( source, "Description" );
		// Built from the whole source object rather than from a child element, so
		// T_AutomationPolicyConfig reads its values at this same level.
		this.AutomationPolicyConfig = new T_AutomationPolicyConfig( source );
		this.AutomationPolicyConfigs = SoapHelper.getObjectList( source, "AutomationPolicyConfigs", T_ConfigValue.class );
		this.System = SoapHelper.getBoolean( source, "System" );
	}

	/**
	 * Returns only Name, which is null if the item was built with a null name.
	 */
	@Override
	public String toString() {
		return this.Name;
	}

	/**
	 * Sets Name alone; every other field stays null, so code reading Files or Properties must
	 * allow for that.
	 */
	public T_RemoteExecItem( String Name ) {
		this.Name = Name;
	}
}
