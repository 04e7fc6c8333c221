/*
 * Holds one scan target record read from a SOAP response, or one of two marker objects that stand
 * in for real results. The SoapObject constructor copies each named property through SoapHelper
 * into the public field of the same name, and builds Status from that same property map rather
 * than from a child element. The int constructor fills no data fields and only sets one of the two
 * flags. The class implements Serializable, so instances can go through Java serialization as long
 * as every field value is serializable.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.io.Serializable;
import java.util.ArrayList;

import nable.ncentralmobile.parse.SoapHelper;

public class T_ScanTarget implements Serializable {
	/**
	 * Set only by the int constructor when type is 0. The SoapObject constructor leaves it false,
	 * so a true value means the object carries no server data.
	 */
	public boolean searchAll = false;
	/**
	 * Set only by the int constructor when type is 1. Like searchAll, it is false on every object
	 * built from SOAP.
	 */
	public boolean noResults = false;

	public int ScanTargetID;
	public String URI;
	public String RemoteControlURI;
	public String SourceURI;
	public String LongName;
	public String DeviceClass;
	public String Description;
	/**
	 * The Boolean fields in this class are boxed, so they can hold null. Assigning one to a
	 * primitive boolean unboxes it and throws NullPointerException when it is null.
	 */
	public Boolean IsProbe;
	public String AgentVersion;
	public String InterfaceVersion;
	public String NetworkVersion;
	public String OSID;
	public String SupportedOS;
	public String DiscoveredName;
	/**
	 * Built from the whole target property map, so its values come from keys at the same level as
	 * the fields here.
	 */
	public T_DeviceAggregateStateStatus Status;
	public String DeviceClassLabel;
	public String SupportedOSLabel;
	public String LastLoggedInUser;
	/**
	 * Stored as a String rather than a boolean, like DataRoamingEnabled and VoiceRoamingEnabled.
	 * Callers compare text instead of testing a flag.
	 */
	public String StillLoggedIn;
	public String LastLoggedInSessionType;
	public String LicenseMode;
	public Boolean BackupManagerEnabled;
	/**
	 * An ArrayList, which is itself serializable, so it does not stop Java serialization of the
	 * target.
	 */
	public ArrayList<String> CustomerTree;
	public int CustomerID;
	public Boolean PatchManagementEnabled;
	public Boolean ThirdPartyPatchManagementEnabled;
	public Boolean ReactiveEnabled;
	public Boolean ReactiveSupported;
	public String PatchManagementProfile;
	public String BackupManagerProfile;
	public String BackupManagerVersion;
	public Boolean Locked;
	public Boolean Tracking;
	public Boolean Lost;
	public String PhoneNumber;
	public String OSVersion;
	public String SubscriberMCC;
	public String Owner;
	public String DataRoamingEnabled;
	public String VoiceRoamingEnabled;
	public String MobileActionStatus;
	public String DeviceLocation;
	public Boolean SecurityManagerEnabled;
	public String SecurityManagerProfile;
	public String SecurityManagerVersion;
	public Boolean MaintenanceWindowEnabled;
	public Boolean AVDUpdateServerEnabled;
	public String AVDVersion;
	public String Port;
	public Boolean AVDProtectionEnabled;

	// 0 marks a "search all" placeholder, 1 a "no results" placeholder
	public T_ScanTarget(int type) {
		// Any type other than 0 or 1 sets neither flag. For example, type 2 leaves both false, and
		// every data field keeps its Java default (null, or 0 for the int IDs).
		if (type != 0) {
			if (type == 1) {
				noResults = true;
			}
		} else {
			searchAll = true;
		}
	}

	/**
	 * Each field is looked up under a key spelled exactly like the field name, so changing a key
	 * string changes which response element feeds that field. searchAll and noResults stay false
	 * on this path.
	 */
	public T_ScanTarget(SoapObject soapPropertyMap) {
		ScanTargetID = SoapHelper.getInt(soapPropertyMap, "ScanTargetID");
		URI = SoapHelper.getString(soapPropertyMap, "URI");
		RemoteControlURI = SoapHelper.getString(soapPropertyMap, "RemoteControlURI");
		SourceURI = SoapHelper.getString(soapPropertyMap, "SourceURI");
		LongName = SoapHelper.getString(soapPropertyMap, "LongName");
		DeviceClass = SoapHelper.getString(soapPropertyMap, "DeviceClass");
		Description = SoapHelper.getString(soapPropertyMap, "Description");
		IsProbe = SoapHelper.getBoolean(soapPropertyMap, "IsProbe");
		AgentVersion = SoapHelper.getString(soapPropertyMap, "AgentVersion");
		InterfaceVersion = SoapHelper.getString(soapPropertyMap, "InterfaceVersion");
		NetworkVersion = SoapHelper.getString(soapPropertyMap, "NetworkVersion");
		OSID = SoapHelper.getString(soapPropertyMap, "OSID");
		SupportedOS = SoapHelper.getString(soapPropertyMap, "SupportedOS");
		DiscoveredName = SoapHelper.getString(soapPropertyMap, "DiscoveredName");
		// Passes soapPropertyMap itself, not a nested SoapObject, so the status reads its keys
		// from the same level as this target.
		Status = new T_DeviceAggregateStateStatus(soapPropertyMap);
		DeviceClassLabel = SoapHelper.getString(soapPropertyMap, "DeviceClassLabel");
		SupportedOSLabel = SoapHelper.getString(soapPropertyMap, "SupportedOSLabel");
		LastLoggedInUser = SoapHelper.getString(soapPropertyMap, "LastLoggedInUser");
		StillLoggedIn = SoapHelper.getString(soapPropertyMap, "StillLoggedIn");
		LastLoggedInSessionType = SoapHelper.getString(soapPropertyMap, "LastLoggedInSessionType");
		LicenseMode = SoapHelper.getString(soapPropertyMap, "LicenseMode");
		BackupManagerEnabled = SoapHelper.getBoolean(soapPropertyMap, "BackupManagerEnabled");
		CustomerTree = SoapHelper.getList(soapPropertyMap, "CustomerTree");
		CustomerID = SoapHelper.getInt(soapPropertyMap, "CustomerID");
		PatchManagementEnabled = SoapHelper.getBoolean(soapPropertyMap, "PatchManagementEnabled");
		ThirdPartyPatchManagementEnabled = SoapHelper.getBoolean(soapPropertyMap, "ThirdPartyPatchManagementEnabled");
		ReactiveEnabled = SoapHelper.getBoolean(soapPropertyMap, "ReactiveEnabled");
		ReactiveSupported = SoapHelper.getBoolean(soapPropertyMap, "ReactiveSupported");
		PatchManagementProfile = SoapHelper.getString(soapPropertyMap, "PatchManagementProfile");
		BackupManagerProfile = SoapHelper.getString(soapPropertyMap, "BackupManagerProfile");
		BackupManagerVersion = SoapHelper.getString(soapPropertyMap, "BackupManagerVersion");
		Locked = SoapHelper.getBoolean(soapPropertyMap, "Locked");
		Tracking = SoapHelper.getBoolean(soapPropertyMap, "Tracking");
		Lost = SoapHelper.getBoolean(soapPropertyMap, "Lost");
		PhoneNumber = SoapHelper.getString(soapPropertyMap, "PhoneNumber");
		OSVersion = SoapHelper.getString(soapPropertyMap, "OSVersion");
		SubscriberMCC = SoapHelper.getString(soapPropertyMap, "SubscriberMCC");
		Owner = SoapHelper.getString(soapPropertyMap, "Owner");
		DataRoamingEnabled = SoapHelper.getString(soapPropertyMap, "DataRoamingEnabled");
		VoiceRoamingEnabled = SoapHelper.getString(soapPropertyMap, "VoiceRoamingEnabled");
		MobileActionStatus = SoapHelper.getString(soapPropertyMap, "MobileActionStatus");
		DeviceLocation = SoapHelper.getString(soapPropertyMap, "DeviceLocation");
		SecurityManagerEnabled = SoapHelper.getBoolean(soapPropertyMap, "SecurityManagerEnabled");
		SecurityManagerProfile = SoapHelper.getString(soapPropertyMap, "SecurityManagerProfile");
		SecurityManagerVersion = SoapHelper.getString(soapPropertyMap, "SecurityManagerVersion");
		MaintenanceWindowEnabled = SoapHelper.getBoolean(soapPropertyMap, "MaintenanceWindowEnabled");
		AVDUpdateServerEnabled = SoapHelper.getBoolean(soapPropertyMap, "AVDUpdateServerEnabled");
		AVDVersion = SoapHelper.getString(soapPropertyMap, "AVDVersion");
		Port = SoapHelper.getString(soapPropertyMap, "Port");
		AVDProtectionEnabled = SoapHelper.getBoolean(soapPropertyMap, "AVDProtectionEnabled");
	}
}
