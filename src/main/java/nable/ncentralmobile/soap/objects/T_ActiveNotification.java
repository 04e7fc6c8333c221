/*
 * Turns one active-notification element of a SOAP response into a plain object, reading each
 * property through SoapHelper by a key equal to its field name. Numeric values go into Integer
 * fields and the acknowledgement flag into a Boolean, filled by the same getInt and getBoolean
 * helpers the other types use. The affected-devices and affected-task lists both come from
 * SoapHelper.getList.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.Date;

import nable.ncentralmobile.parse.SoapHelper;

public class T_ActiveNotification {
    public Integer AntDetailID;
    public String ProfileName;
    public Integer ProfileID;
    public String TriggerName;
    public Integer TriggerID;
    public String ServiceItemName;
    public Integer ServiceItemID;
    public Date ActivationTime;
    public Integer EscalationLevel;
    public Boolean IsAcknowledged;
    public String AcknowledgementBy;
    public Date AcknowledgementTime;
    public String AcknowledgementNotes;
    public ArrayList<String> AffectedDevices;
    public ArrayList<Integer> AffectedTaskIDs;

    /**
     * This is the only constructor, so every instance comes from a parsed element. The
     * acknowledgement time, author and notes are read the same way whether or not IsAcknowledged
     * is true.
     */
    public T_ActiveNotification(SoapObject propmap) {
        this.AntDetailID = SoapHelper.getInt(propmap, "AntDetailID");
        this.ProfileName = SoapHelper.getString(propmap, "ProfileName");
        this.ProfileID = SoapHelper.getInt(propmap, "ProfileID");
        this.TriggerName = SoapHelper.getString(propmap, "TriggerName");
        this.TriggerID = SoapHelper.getInt(propmap, "TriggerID");
        this.ServiceItemName = SoapHelper.getString(propmap, "ServiceItemName");
        this.ServiceItemID = SoapHelper.getInt(propmap, "ServiceItemID");
        this.ActivationTime = SoapHelper.getDate(propmap, "ActivationTime");
        this.EscalationLevel = SoapHelper.getInt(propmap, "EscalationLevel");
        this.IsAcknowledged = SoapHelper.getBoolean(propmap, "IsAcknowledged");
        this.AcknowledgementBy = SoapHelper.getString(propmap, "AcknowledgementBy");
        this.AcknowledgementTime = SoapHelper.getDate(propmap, "AcknowledgementTime");
        this.AcknowledgementNotes = SoapHelper.getString(propmap, "AcknowledgementNotes");
        this.AffectedDevices = SoapHelper.getList(propmap, "AffectedDevices");
        this.AffectedTaskIDs = SoapHelper.getList(propmap, "AffectedTaskIDs");
    }
}
