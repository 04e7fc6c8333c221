/*
 * Reads one job status record from a SOAP element into public fields, each looked up by its own
 * name through SoapHelper. The scheduled and completion times become Dates through getDate, and
 * the customer path becomes a string list. The numeric IDs are primitive ints while JobID stays a
 * string.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.Date;

import nable.ncentralmobile.parse.SoapHelper;

public class T_JobStatus
{
    public T_JobStatus(SoapObject source)
    {
        CustomerTree = SoapHelper.getList(source,"CustomerTree");
        CustomerID = SoapHelper.getInt(source,"CustomerID");
        JobName = SoapHelper.getString(source,"JobName");
        // JobID is read as a String even though the other IDs in this record are ints.
        JobID = SoapHelper.getString(source,"JobID");
        DeviceID = SoapHelper.getInt(source,"DeviceID");
        JobType = SoapHelper.getString(source,"JobType");
        // Both times use getDate and so are Date objects, unlike the string dates kept by
        // T_Device.
        ScheduledTime = SoapHelper.getDate(source,"ScheduledTime");
        LastCompletionTime = SoapHelper.getDate(source,"LastCompletionTime");
        Status = SoapHelper.getString(source,"Status");
        JobTypeID = SoapHelper.getInt(source,"JobTypeID");
        JobTarget = SoapHelper.getString(source,"JobTarget");
        JobNetmask = SoapHelper.getString(source,"JobNetmask");
        ActivityType = SoapHelper.getString(source,"ActivityType");
        JobServiceType = SoapHelper.getString(source,"JobServiceType");
    }

    public ArrayList<String> CustomerTree;
    /**
     * CustomerID, DeviceID and JobTypeID are primitive ints and cannot be null.
     */
    public int CustomerID;
    public String JobName;
    public String JobID;
    public int DeviceID;
    public String JobType;
    public Date ScheduledTime;
    public Date LastCompletionTime;
    public String Status;
    public int JobTypeID;
    public String JobTarget;
    public String JobNetmask;
    public String ActivityType;
    public String JobServiceType;
}
