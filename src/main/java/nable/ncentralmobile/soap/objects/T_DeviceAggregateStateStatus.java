/*
 * Reads a device's numeric state and status codes from the Status child of the given element.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.io.Serializable;

import nable.ncentralmobile.parse.SoapHelper;

public class T_DeviceAggregateStateStatus implements Serializable
{
    public T_DeviceAggregateStateStatus(SoapObject propertyMap)
    {
        // The device ID comes from the ScanTargetID entry of the Status element, and each of the
        // three lines looks Status up again instead of keeping it in a local.
        DeviceID = SoapHelper.getInt((SoapObject) propertyMap.getProperty("Status"), "ScanTargetID");
        State = SoapHelper.getInt((SoapObject) propertyMap.getProperty("Status"), "State");
        Status = SoapHelper.getInt((SoapObject) propertyMap.getProperty("Status"), "Status");
    }

    public int DeviceID;
    public int State;
    public int Status;
}
