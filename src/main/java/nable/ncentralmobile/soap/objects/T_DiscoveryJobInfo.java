/*
 * Reads a discovery job's ID, name and last discovery time, all as strings, from the element it is
 * given. T_Device passes its own device element here.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import nable.ncentralmobile.parse.SoapHelper;

public class T_DiscoveryJobInfo
{
    public T_DiscoveryJobInfo(SoapObject source)
    {
        AssetJobID = SoapHelper.getString(source, "AssetJobID");
        AssetJobName = SoapHelper.getString(source, "AssetJobName");
        LastDiscovered = SoapHelper.getString(source, "LastDiscovered");
    }

    public String AssetJobID;
    public String AssetJobName;
    public String LastDiscovered;
}
