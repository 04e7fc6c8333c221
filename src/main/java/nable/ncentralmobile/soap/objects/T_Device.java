/*
 * Builds a flat device record from one SOAP device element. The constructor takes each value out
 * of the SoapObject by element name through SoapHelper and stores it in the public field of the
 * same name. Single values use the typed getters. String arrays use getList, and arrays of complex
 * elements use getObjectList with the class for their items. The discovery-job details go to a
 * nested T_DiscoveryJobInfo built from the same element. Nothing is checked or derived, so each
 * field holds exactly what the helper returned.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.Date;

import nable.ncentralmobile.parse.SoapHelper;

/**
 * Plain data holder whose fields are all public and mutable, so any caller can overwrite a value
 * read from the response after construction.
 */
public class T_Device
{
    public Integer DeviceID;
    public Integer CustomerID;
    /**
     * String array taken from the CustomerTree element with SoapHelper.getList rather than a
     * single-value getter.
     */
    public ArrayList<String> CustomerTree;
    public String URI;
    public String RemoteControlURI;
    public String SourceURI;
    public Boolean DynamicURI;
    public String Description;
    public String OSID;
    public String SupportedOS;
    public String LongName;
    public Boolean SynchLongName;
    public String DeviceClass;
    public String LicenseMode;
    /**
     * CreatedOn and the later warranty, lease, purchase and replacement dates are kept as strings
     * from getString, so they carry the text form found in the response; only
     * RemoteManagementInstallDate is typed as a Date.
     */
    public String CreatedOn;
    public Boolean IsDisconnectable;
    public Boolean IsManagedAsset;
    public Boolean ExplicitlyUnmanaged;
    public Boolean IsDiscoveredAsset;
    public Boolean SNMPEnabled;
    public Boolean VeritasEnabled;
    public Boolean EDFEnabled;
    public Boolean AMTEnabled;
    public Boolean AMTOn;
    public Boolean AMTAuthenticated;
    public String AMTVersion;
    public Boolean RemoteManagementEnabled;
    public Integer RemoteManagementPreferredApplianceID;
    public Boolean RemoteManagementInstalled;
    public String RemoteManagementVersion;
    public String MaintenanceWindowStart;
    public Integer MaintenanceWindowDuration;
    public String WarrantyExpiryDate;
    public String LeaseExpiryDate;
    public String PurchaseDate;
    /**
     * Cost is the one primitive field in this class, so unlike the boxed Integer and Boolean
     * fields it can never hold null.
     */
    public double Cost;
    public String Location;
    public String AssetTag;
    public String ExpectedReplacementDate;
    public Boolean IsProbe;
    public Boolean IsConnected;
    public Boolean IsConnecting;
    public String DiscoveredName;
    public ArrayList<String> MACs;
    public ArrayList<String> DiscoveredURIs;
    /**
     * Filled from the device element itself, not from a child element, so its values are looked up
     * at the same level as the device fields.
     */
    public T_DiscoveryJobInfo DiscoveryJobInfo;
    public Boolean QSTEnabled;
    public Date RemoteManagementInstallDate;
    public String DeviceClassLabel;
    public String SupportedOSLabel;
    public String DefaultAddressType;
    public ArrayList<String> DiscoveredFQDNs;
    public Boolean XABackupEnabled;
    public Boolean VirtualizationEnabled;
    /**
     * Entries built with T_KeyValue as the item type; AdditionalAttributes further down uses the
     * same type.
     */
    public ArrayList<T_KeyValue> DiscoveryConfig;
    public Integer SelfDiscoveryID;
    public Boolean MonitorWarrantyExpiryEnabled;
    public Boolean BackupManagerEnabled;
    public String BackupManagerLicenseType;
    public Boolean Tracking;
    public Boolean Lost;
    public String PhoneNumber;
    public String Owner;
    public String OwnershipType;
    public String PayloadRemovalAllowed;
    public String PayloadRemovalPassword;
    public ArrayList<T_KeyValue> AdditionalAttributes;
    public Boolean PatchEnabled;
    public Boolean ThirdPartyPatchEnabled;
    /**
     * The regular schedule uses T_MaintenanceSchedule items while NowMaintenanceSchedule uses
     * T_Triplet items, so the two lists need different item classes when read.
     */
    public ArrayList<T_MaintenanceSchedule> MaintenanceSchedule;
    public ArrayList<T_Triplet> NowMaintenanceSchedule;
    public Boolean SecurityManagerEnabled;
    public Boolean AVDUpdateServerEnabled;
    public String AVDUpdateServerPort;
    public String AVDUpdateServerVersion;
    public String SupportsAgentInstall;
    public Boolean ReactiveEnabled;
    public Boolean ReactiveSupported;
    public Integer DeviceClassID;
    public Boolean ScheduledTasksEnabled;
    /**
     * Lower-case name kept identical to the lastsample key string used to read it.
     */
    public String lastsample;
    public Boolean UseSysName;
    public Boolean UpdateAssetInfoEnabled;

    /**
     * Fills every field from the given element, each with the getter that matches the field's
     * type. Every key string equals the field's own name, except for DiscoveryJobInfo, which takes
     * no key. Renaming a field therefore also means changing its key string, or the field would be
     * read from a different element.
     */
    public T_Device(SoapObject device)
    {
        DeviceID = SoapHelper.getInt(device, "DeviceID");
        CustomerID = SoapHelper.getInt(device, "CustomerID");
        CustomerTree = SoapHelper.getList(device, "CustomerTree");
        URI = SoapHelper.getString(device, "URI");
        RemoteControlURI = SoapHelper.getString(device, "RemoteControlURI");
        SourceURI = SoapHelper.getString(device, "SourceURI");
        DynamicURI = SoapHelper.getBoolean(device, "DynamicURI");
        Description = SoapHelper.getString(device, "Description");
        OSID = SoapHelper.getString(device, "OSID");
        SupportedOS = SoapHelper.getString(device, "SupportedOS");
        LongName = SoapHelper.getString(device, "LongName");
        SynchLongName = SoapHelper.getBoolean(device, "SynchLongName");
        DeviceClass = SoapHelper.getString(device, "DeviceClass");
        LicenseMode = SoapHelper.getString(device, "LicenseMode");
        CreatedOn = SoapHelper.getString(device, "CreatedOn");
        IsDisconnectable = SoapHelper.getBoolean(device, "IsDisconnectable");
        IsManagedAsset = SoapHelper.getBoolean(device, "IsManagedAsset");
        ExplicitlyUnmanaged = SoapHelper.getBoolean(device, "ExplicitlyUnmanaged");
        IsDiscoveredAsset = SoapHelper.getBoolean(device, "IsDiscoveredAsset");
        SNMPEnabled = SoapHelper.getBoolean(device, "SNMPEnabled");
        VeritasEnabled = SoapHelper.getBoolean(device, "VeritasEnabled");
        EDFEnabled = SoapHelper.getBoolean(device, "EDFEnabled");
        AMTEnabled = SoapHelper.getBoolean(device, "AMTEnabled");
        AMTOn = SoapHelper.getBoolean(device, "AMTOn");
        AMTAuthenticated = SoapHelper.getBoolean(device, "AMTAuthenticated");
        AMTVersion = SoapHelper.getString(device, "AMTVersion");
        RemoteManagementEnabled = SoapHelper.getBoolean(device, "RemoteManagementEnabled");
        RemoteManagementPreferredApplianceID = SoapHelper.getInt(device, "RemoteManagementPreferredApplianceID");
        RemoteManagementInstalled = SoapHelper.getBoolean(device, "RemoteManagementInstalled");
        RemoteManagementVersion = SoapHelper.getString(device, "RemoteManagementVersion");
        MaintenanceWindowStart = SoapHelper.getString(device, "MaintenanceWindowStart");
        MaintenanceWindowDuration = SoapHelper.getInt(device, "MaintenanceWindowDuration");
        WarrantyExpiryDate = SoapHelper.getString(device, "WarrantyExpiryDate");
        LeaseExpiryDate = SoapHelper.getString(device, "LeaseExpiryDate");
        PurchaseDate = SoapHelper.getString(device, "PurchaseDate");
        Cost = SoapHelper.getDouble(device, "Cost");
        Location = SoapHelper.getString(device, "Location");
        AssetTag = SoapHelper.getString(device, "AssetTag");
        ExpectedReplacementDate = SoapHelper.getString(device, "ExpectedReplacementDate");
        IsProbe = SoapHelper.getBoolean(device, "IsProbe");
        IsConnected = SoapHelper.getBoolean(device, "IsConnected");
        IsConnecting = SoapHelper.getBoolean(device, "IsConnecting");
        DiscoveredName = SoapHelper.getString(device, "DiscoveredName");
        MACs = SoapHelper.getList(device, "MACs");
        DiscoveredURIs = SoapHelper.getList(device, "DiscoveredURIs");
        // The whole device element is passed, so T_DiscoveryJobInfo reads AssetJobID, AssetJobName
        // and LastDiscovered as direct children of the device, not from a nested DiscoveryJobInfo
        // element.
        DiscoveryJobInfo = new T_DiscoveryJobInfo(device);
        QSTEnabled = SoapHelper.getBoolean(device, "QSTEnabled");
        // Unlike CreatedOn and the other date-like fields, this one goes through getDate and is
        // stored as a Date object.
        RemoteManagementInstallDate = SoapHelper.getDate(device, "RemoteManagementInstallDate");
        DeviceClassLabel = SoapHelper.getString(device, "DeviceClassLabel");
        SupportedOSLabel = SoapHelper.getString(device, "SupportedOSLabel");
        DefaultAddressType = SoapHelper.getString(device, "DefaultAddressType");
        DiscoveredFQDNs = SoapHelper.getList(device, "DiscoveredFQDNs");
        XABackupEnabled = SoapHelper.getBoolean(device, "XABackupEnabled");
        VirtualizationEnabled = SoapHelper.getBoolean(device, "VirtualizationEnabled");
        // The class argument tells getObjectList which type to build for the items of the
        // DiscoveryConfig array.
        DiscoveryConfig = SoapHelper.getObjectList(device, "DiscoveryConfig", T_KeyValue.class);
        SelfDiscoveryID = SoapHelper.getInt(device, "SelfDiscoveryID");
        MonitorWarrantyExpiryEnabled = SoapHelper.getBoolean(device, "MonitorWarrantyExpiryEnabled");
        BackupManagerEnabled = SoapHelper.getBoolean(device, "BackupManagerEnabled");
        BackupManagerLicenseType = SoapHelper.getString(device, "BackupManagerLicenseType");
        Tracking = SoapHelper.getBoolean(device, "Tracking");
        Lost = SoapHelper.getBoolean(device, "Lost");
        PhoneNumber = SoapHelper.getString(device, "PhoneNumber");
        Owner = SoapHelper.getString(device, "Owner");
        OwnershipType = SoapHelper.getString(device, "OwnershipType");
        // PayloadRemovalAllowed is read as a String, not a Boolean, so it keeps the response text
        // as it is.
        PayloadRemovalAllowed = SoapHelper.getString(device, "PayloadRemovalAllowed");
        PayloadRemovalPassword = SoapHelper.getString(device, "PayloadRemovalPassword");
        AdditionalAttributes = SoapHelper.getObjectList(device, "AdditionalAttributes", T_KeyValue.class);
        PatchEnabled = SoapHelper.getBoolean(device, "PatchEnabled");
        ThirdPartyPatchEnabled = SoapHelper.getBoolean(device, "ThirdPartyPatchEnabled");
        MaintenanceSchedule = SoapHelper.getObjectList(device, "MaintenanceSchedule", T_MaintenanceSchedule.class);
        // Reads its items as T_Triplet, while the line before reads MaintenanceSchedule items as
        // T_MaintenanceSchedule.
        NowMaintenanceSchedule = SoapHelper.getObjectList(device, "NowMaintenanceSchedule", T_Triplet.class);
        SecurityManagerEnabled = SoapHelper.getBoolean(device, "SecurityManagerEnabled");
        AVDUpdateServerEnabled = SoapHelper.getBoolean(device, "AVDUpdateServerEnabled");
        AVDUpdateServerPort = SoapHelper.getString(device, "AVDUpdateServerPort");
        AVDUpdateServerVersion = SoapHelper.getString(device, "AVDUpdateServerVersion");
        // SupportsAgentInstall is likewise a String rather than a flag, so callers compare text
        // instead of testing a Boolean.
        SupportsAgentInstall = SoapHelper.getString(device, "SupportsAgentInstall");
        ReactiveEnabled = SoapHelper.getBoolean(device, "ReactiveEnabled");
        ReactiveSupported = SoapHelper.getBoolean(device, "ReactiveSupported");
        DeviceClassID = SoapHelper.getInt(device, "DeviceClassID");
        ScheduledTasksEnabled = SoapHelper.getBoolean(device, "ScheduledTasksEnabled");
        lastsample = SoapHelper.getString(device, "lastsample");
        UseSysName = SoapHelper.getBoolean(device, "UseSysName");
        UpdateAssetInfoEnabled = SoapHelper.getBoolean(device, "UpdateAssetInfoEnabled");
    }
}
