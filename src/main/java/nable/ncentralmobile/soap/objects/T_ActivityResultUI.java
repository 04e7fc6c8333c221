/*
 * Maps one activity-result element from a SOAP response onto public fields, with SoapHelper
 * converting each named property to a String, Integer or Date. parameter_output is the only nested
 * collection: SoapHelper.getObjectList, given the T_ConfigValue class, turns its children into
 * T_ConfigValue objects.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.Date;

import nable.ncentralmobile.parse.SoapHelper;

public class T_ActivityResultUI {
    public Integer ActivityID;
    public String ActivityType;
    public Integer DeviceID;
    public String DeviceName;
    public String TaskName;
    public String ItemName;
    public String UserName;
    public String Status;
    public String StatusLabel;
    public String Message;
    public Date start_time;
    public Date finish_time;
    public Integer return_code;
    public String limited_output;
    public String output_capture_filename;
    public ArrayList<T_ConfigValue> parameter_output;
    public Date LastUpdated;

    /**
     * Keys are used exactly as written, including the snake_case ones such as start_time and
     * return_code, so these strings must match the element names the service returns.
     */
    public T_ActivityResultUI(SoapObject propmap)
    {
        this.ActivityID = SoapHelper.getInt(propmap, "ActivityID");
        this.ActivityType = SoapHelper.getString(propmap, "ActivityType");
        this.DeviceID = SoapHelper.getInt(propmap, "DeviceID");
        this.DeviceName = SoapHelper.getString(propmap, "DeviceName");
        this.TaskName = SoapHelper.getString(propmap, "TaskName");
        this.ItemName = SoapHelper.getString(propmap, "ItemName");
        this.UserName = SoapHelper.getString(propmap, "UserName");
        this.Status = SoapHelper.getString(propmap, "Status");
        this.StatusLabel = SoapHelper.getString(propmap, "StatusLabel");
        this.Message = SoapHelper.getString(propmap, "Message");
        this.start_time = SoapHelper.getDate(propmap, "start_time");
        this.finish_time = SoapHelper.getDate(propmap, "finish_time");
        this.return_code = SoapHelper.getInt(propmap, "return_code");
        this.limited_output = SoapHelper.getString(propmap, "limited_output");
        this.output_capture_filename = SoapHelper.getString(propmap, "output_capture_filename");
        // Passing T_ConfigValue.class tells getObjectList which type to build for each child of
        // parameter_output.
        this.parameter_output = SoapHelper.getObjectList(propmap, "parameter_output", T_ConfigValue.class);
        this.LastUpdated = SoapHelper.getDate(propmap, "LastUpdated");
    }
}
