/*
 * Holds one location fix read from a SOAP element. Coordinates, altitude, accuracy and last fix
 * are kept as strings and Time as an Integer. A no-argument constructor gives a zeroed entry
 * instead.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.io.Serializable;

import nable.ncentralmobile.parse.SoapHelper;

public class T_Location implements Serializable
{
    public T_Location(SoapObject propertyMap)
    {
        Source = SoapHelper.getString(propertyMap, "Source");
        Longitude = SoapHelper.getString(propertyMap, "Longitude");
        Latitude = SoapHelper.getString(propertyMap, "Latitude");
        Altitude = SoapHelper.getString(propertyMap, "Altitude");
        Accuracy = SoapHelper.getString(propertyMap, "Accuracy");
        Lastfix = SoapHelper.getString(propertyMap, "Lastfix");
        // Time is the only numeric field and goes through getInt, while every other value here is
        // read with getString.
        Time = SoapHelper.getInt(propertyMap, "Time");
    }

    public T_Location()
    {
        // Sets Lastfix, Latitude and Longitude to the string "0" and leaves Source, Altitude,
        // Accuracy and Time null.
        Lastfix = "0";
        Latitude = "0";
        Longitude = "0";
    }

    public String Source;
    public String Longitude;
    public String Latitude;
    public String Altitude;
    public String Accuracy;
    public String Lastfix;
    public Integer Time;
}
