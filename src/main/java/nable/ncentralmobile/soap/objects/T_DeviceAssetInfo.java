/*
 * Splits a device asset response into its AssetInfo triplets and the triplets describing the last
 * logged-in user.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.Vector;

import nable.ncentralmobile.parse.SoapHelper;

public class T_DeviceAssetInfo
{
    public T_DeviceAssetInfo(SoapObject source)
    {
        AssetInfo = SoapHelper.getObjectList(source, "AssetInfo", T_Triplet.class);
        // LastLoggedInUser must be a Vector. When it has items, only the first is read, and its
        // ArrayOfKeyValue child supplies the triplets. When it is empty, an empty list is stored,
        // so that case gives an empty list rather than null.
        if (((Vector) source.getProperty("LastLoggedInUser")).size() > 0)
        {
            SoapObject loggedInUser = (SoapObject) ((Vector) source.getProperty("LastLoggedInUser")).get(0);
            LastLoggedInUser = SoapHelper.getObjectList(loggedInUser, "ArrayOfKeyValue", T_Triplet.class);
        }
        else
        {
            LastLoggedInUser = new ArrayList<T_Triplet>();
        }
    }

    public ArrayList<T_Triplet> AssetInfo;
    public ArrayList<T_Triplet> LastLoggedInUser;
}
