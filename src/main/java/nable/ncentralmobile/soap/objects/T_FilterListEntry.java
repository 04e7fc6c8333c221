/*
 * Describes one saved device filter read from a SOAP element, with toString returning the name so
 * that a list of entries displays as names.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import nable.ncentralmobile.parse.SoapHelper;

public class T_FilterListEntry
{
    public int FilterID;
    public String Name;
    public String Description;
    public int OwnerUserID;
    public String OwnerUserName;
    public boolean ViewableByOthers;
    public boolean UsedByYou;
    public boolean EditableByYou;

    public T_FilterListEntry(SoapObject source)
    {
        FilterID = SoapHelper.getInt(source, "FilterID");
        Name = SoapHelper.getString(source, "Name");
        Description = SoapHelper.getString(source, "Description");
        OwnerUserID = SoapHelper.getInt(source, "OwnerUserID");
        OwnerUserName = SoapHelper.getString(source, "OwnerUserName");
        ViewableByOthers = SoapHelper.getBoolean(source, "ViewableByOthers");
        UsedByYou = SoapHelper.getBoolean(source, "UsedByYou");
        EditableByYou = SoapHelper.getBoolean(source, "EditableByYou");
    }

    public T_FilterListEntry()
    {
        // Builds the catch-all entry: FilterID -1 and the name All Devices, with the other fields
        // left at their Java defaults (null strings, false flags, owner ID 0).
        FilterID = -1;
        Name = "All Devices";
    }

    public String toString()
    {
        // Returns Name only, which for the no-argument entry is All Devices.
        return Name;
    }
}
