/*
 * Holds a device's ID, name, location strings and T_Location records read from one SOAP element.
 * It implements Serializable, and so does T_Location, the item type of LocationData.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.io.Serializable;
import java.util.ArrayList;

import nable.ncentralmobile.parse.SoapHelper;

public class T_DeviceLocation implements Serializable
{
    public int DeviceID;
    public String DeviceName;
    public ArrayList<String> Locations;
    public ArrayList<T_Location> LocationData;

    public T_DeviceLocation(SoapObject propertyMap)
    {
        DeviceID = SoapHelper.getInt(propertyMap, "DeviceID");
        DeviceName = SoapHelper.getString(propertyMap, "DeviceName");
        Locations = SoapHelper.getList(propertyMap, "Locations");
        // T_Location.class is passed as the type to build for each item of the LocationData array.
        LocationData = SoapHelper.getObjectList(propertyMap, "LocationData", T_Location.class);
    }
}
