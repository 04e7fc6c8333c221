/*
 * Holds one row of an active-incident list. The SoapObject constructor fills it field by field
 * from an element whose property names match the field names, and SoapHelper does each lookup and
 * type conversion. The int constructor builds a row with no data that carries only one of two
 * flags, searchAll or noResults, so a list can mix these marker rows with real rows. DeviceClass
 * and PSATicketDetails are built by their own classes while the row is parsed.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.Date;

import nable.ncentralmobile.parse.SoapHelper;

public class T_ActiveIncidentPageElement {

    /**
     * Only the int constructor sets these flags. The SoapObject constructor leaves both false, so
     * a row parsed from data is never read as a marker.
     */
    public boolean searchAll = false;
    public boolean noResults = false;

    public int CustomerID;
    public int SOCustomerID;
    public ArrayList<String> CustomerTree;
    public int DeviceID;
    public String DeviceName;
    public T_ValueLabelPair DeviceClass;
    public String LicenseMode;
    public boolean RemoteControllable;
    public int NotifState;
    public String ServiceName;
    public String ServiceType;
    public int ServiceID;
    public String ServiceGroupName;
    public int ServiceGroupTaskID;
    public int ServiceGroupID;
    public int ServiceGroupTaskID2;
    public int TaskID;
    public String TaskIdent;
    public Date TransitionTime;
    /**
     * Some flags here are declared Boolean and others, such as RemoteControllable, are boolean,
     * yet all are filled through the same SoapHelper.getBoolean call.
     */
    public Boolean PartOfNotification;
    public int NumberOfActiveNotification;
    public int NumberOfAcknoledgedNotification;
    public Boolean NotificationAcknowledgmentInProgress;
    public int ServiceItemID;
    public boolean RemoteControlConnected;
    public Boolean PSAIntegrationExists;
    public T_PSATicketDetail PSATicketDetails;
    public boolean TicketCreationInProgress;
    public Boolean BackupManagerEnabled;
    public Boolean PatchManagementEnabled;
    public Boolean ThirdPartyPatchManagementEnabled;
    public Boolean ReactiveEnabled;
    public Boolean ReactiveSupported;
    public String PatchManagementProfile;
    public String BackupManagerProfile;
    public String BackupManagerVersion;
    public Boolean SecurityManagerEnabled;
    public String SecurityManagerProfile;
    public String SecurityManagerVersion;
    public ArrayList<String> AcknowledgedBy;
    public Boolean MaintenanceWindowEnabled;
    public Boolean AVDUpdateServerEnabled;
    public String AVDVersion;
    public String Port;
    public Boolean MonitoringDisabled;
    public Boolean AVDProtectionEnabled;
    public Boolean Probe;


    /**
     * Expects propmap to be one incident element. Each property is found by the string key, not
     * the field name, so renaming a field changes nothing that is read, but changing a key string
     * does.
     */
    public T_ActiveIncidentPageElement(SoapObject propmap) {
        this.CustomerID = SoapHelper.getInt(propmap, "CustomerID");
        this.SOCustomerID = SoapHelper.getInt(propmap, "SOCustomerID");
        this.CustomerTree = SoapHelper.getList(propmap, "CustomerTree");
        this.DeviceID = SoapHelper.getInt(propmap, "DeviceID");
        this.DeviceName = SoapHelper.getString(propmap, "DeviceName");
        // DeviceClass is the only child read directly with getProperty and cast, so this line
        // needs that property to be a nested SoapObject rather than a plain value;
        // T_ValueLabelPair then parses that child.
        this.DeviceClass = new T_ValueLabelPair((SoapObject) propmap.getProperty("DeviceClass"));
        this.LicenseMode = SoapHelper.getString(propmap, "LicenseMode");
        this.RemoteControllable = SoapHelper.getBoolean(propmap, "RemoteControllable");
        this.NotifState = SoapHelper.getInt(propmap, "NotifState");
        this.ServiceName = SoapHelper.getString(propmap, "ServiceName");
        this.ServiceType = SoapHelper.getString(propmap, "ServiceType");
        this.ServiceID = SoapHelper.getInt(propmap, "ServiceID");
        this.ServiceGroupName = SoapHelper.getString(propmap, "ServiceGroupName");
        this.ServiceGroupTaskID = SoapHelper.getInt(propmap, "ServiceGroupTaskID");
        this.ServiceGroupID = SoapHelper.getInt(propmap, "ServiceGroupID");
        this.ServiceGroupTaskID2 = SoapHelper.getInt(propmap, "ServiceGroupTaskID2");
        this.TaskID = SoapHelper.getInt(propmap, "TaskID");
        this.TaskIdent = SoapHelper.getString(propmap, "TaskIdent");
        this.TransitionTime = SoapHelper.getDate(propmap, "TransitionTime");
        this.PartOfNotification = SoapHelper.getBoolean(propmap, "PartOfNotification");
        this.NumberOfActiveNotification = SoapHelper.getInt(propmap, "NumberOfActiveNotification");
        // SoapHelper finds the property by this exact string, so the key must match the element
        // name the service sends, letter for letter.
        this.NumberOfAcknoledgedNotification = SoapHelper.getInt(propmap, "NumberOfAcknoledgedNotification");
        this.NotificationAcknowledgmentInProgress = SoapHelper.getBoolean(propmap, "NotificationAcknowledgmentInProgress");
        this.ServiceItemID = SoapHelper.getInt(propmap, "ServiceItemID");
        this.RemoteControlConnected = SoapHelper.getBoolean(propmap, "RemoteControlConnected");
        this.PSAIntegrationExists = SoapHelper.getBoolean(propmap, "PSAIntegrationExists");
        // T_PSATicketDetail receives the whole incident element, not a child property, so it reads
        // its values from the same property set as this row.
        this.PSATicketDetails = new T_PSATicketDetail(propmap);
        this.TicketCreationInProgress = SoapHelper.getBoolean(propmap, "TicketCreationInProgress");
        this.BackupManagerEnabled = SoapHelper.getBoolean(propmap, "BackupManagerEnabled");
        this.PatchManagementEnabled = SoapHelper.getBoolean(propmap, "PatchManagementEnabled");
        this.ThirdPartyPatchManagementEnabled = SoapHelper.getBoolean(propmap, "ThirdPartyPatchManagementEnabled");
        this.ReactiveEnabled = SoapHelper.getBoolean(propmap, "ReactiveEnabled");
        this.ReactiveSupported = SoapHelper.getBoolean(propmap, "ReactiveSupported");
        this.PatchManagementProfile = SoapHelper.getString(propmap, "PatchManagementProfile");
        this.BackupManagerProfile = SoapHelper.getString(propmap, "BackupManagerProfile");
        this.BackupManagerVersion = SoapHelper.getString(propmap, "BackupManagerVersion");
        this.SecurityManagerEnabled = SoapHelper.getBoolean(propmap, "SecurityManagerEnabled");
        this.SecurityManagerProfile = SoapHelper.getString(propmap, "SecurityManagerProfile");
        this.SecurityManagerVersion = SoapHelper.getString(propmap, "SecurityManagerVersion");
        this.AcknowledgedBy = SoapHelper.getList(propmap, "AcknowledgedBy");
        this.MaintenanceWindowEnabled = SoapHelper.getBoolean(propmap, "MaintenanceWindowEnabled");
        this.AVDUpdateServerEnabled = SoapHelper.getBoolean(propmap, "AVDUpdateServerEnabled");
        this.AVDVersion = SoapHelper.getString(propmap, "AVDVersion");
        this.Port = SoapHelper.getString(propmap, "Port");
        this.MonitoringDisabled = SoapHelper.getBoolean(propmap, "MonitoringDisabled");
        this.AVDProtectionEnabled = SoapHelper.getBoolean(propmap, "AVDProtectionEnabled");
        this.Probe = SoapHelper.getBoolean(propmap, "Probe");
    }

    /**
     * Mode 1 sets noResults, mode 0 sets searchAll, and any other value sets neither. Every data
     * field keeps its Java default (0, false or null), so code that reads a marker row must check
     * the flags before it uses DeviceClass, names or lists.
     */
    public T_ActiveIncidentPageElement(int mode) {
        switch (mode) {
            case 1:
                this.noResults = true;
                break;
            case 0:
                this.searchAll = true;
                break;
        }
    }
}
