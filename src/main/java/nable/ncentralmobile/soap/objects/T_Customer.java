/*
 * Holds a customer record: address, contact details, hierarchy (ParentID, ParentCustomerName,
 * Generation) and account settings, each read from a SOAP element through SoapHelper by a key
 * equal to the field name. A second constructor makes a minimal entry from only a name and an ID,
 * flagged IsSystem, with every other field left at its Java default.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import nable.ncentralmobile.parse.SoapHelper;

public class T_Customer {
    public int CustomerID;
    public String CustomerName;
    public String Street1;
    public String Street2;
    public String City;
    public String StateProv;
    public String PostalCode;
    public String Country;
    public String Phone;
    public String ContactFirstName;
    public String ContactLastName;
    public String ContactTitle;
    public String ContactDepartment;
    public String ContactPhoneNumber;
    public String ContactExt;
    public String ContactEmail;
    public boolean IsSystem;
    public boolean IsServiceOrg;
    public int ParentID;
    public String ParentCustomerName;
    public String ExternalID;
    public String ExternalID2;
    public int ProgramLevelID;
    /**
     * The window start is kept as the text the service returns, while the duration below is read
     * as an int; neither is converted or checked here.
     */
    public String MaintenanceWindowStart;
    public int MaintenanceWindowDuration;
    public String PSACustomerName;
    public int Generation;
    public String Color;
    public boolean OnDemandAllowWarrantyExport;

    /**
     * Reads all 29 declared fields in declaration order. What a missing property turns into is
     * decided by the SoapHelper getter for its type, not here.
     */
    public T_Customer(SoapObject propmap)
    {
        this.CustomerID = SoapHelper.getInt(propmap, "CustomerID");
        this.CustomerName = SoapHelper.getString(propmap, "CustomerName");
        this.Street1 = SoapHelper.getString(propmap, "Street1");
        this.Street2 = SoapHelper.getString(propmap, "Street2");
        this.City = SoapHelper.getString(propmap, "City");
        this.StateProv = SoapHelper.getString(propmap, "StateProv");
        this.PostalCode = SoapHelper.getString(propmap, "PostalCode");
        this.Country = SoapHelper.getString(propmap, "Country");
        this.Phone = SoapHelper.getString(propmap, "Phone");
        this.ContactFirstName = SoapHelper.getString(propmap, "ContactFirstName");
        this.ContactLastName = SoapHelper.getString(propmap, "ContactLastName");
        this.ContactTitle = SoapHelper.getString(propmap, "ContactTitle");
        this.ContactDepartment = SoapHelper.getString(propmap, "ContactDepartment");
        this.ContactPhoneNumber = SoapHelper.getString(propmap, "ContactPhoneNumber");
        this.ContactExt = SoapHelper.getString(propmap, "ContactExt");
        this.ContactEmail = SoapHelper.getString(propmap, "ContactEmail");
        this.IsSystem = SoapHelper.getBoolean(propmap, "IsSystem");
        this.IsServiceOrg = SoapHelper.getBoolean(propmap, "IsServiceOrg");
        this.ParentID = SoapHelper.getInt(propmap, "ParentID");
        this.ParentCustomerName = SoapHelper.getString(propmap, "ParentCustomerName");
        this.ExternalID = SoapHelper.getString(propmap, "ExternalID");
        this.ExternalID2 = SoapHelper.getString(propmap, "ExternalID2");
        this.ProgramLevelID = SoapHelper.getInt(propmap, "ProgramLevelID");
        this.MaintenanceWindowStart = SoapHelper.getString(propmap, "MaintenanceWindowStart");
        this.MaintenanceWindowDuration = SoapHelper.getInt(propmap, "MaintenanceWindowDuration");
        this.PSACustomerName = SoapHelper.getString(propmap, "PSACustomerName");
        this.Generation = SoapHelper.getInt(propmap, "Generation");
        this.Color = SoapHelper.getString(propmap, "Color");
        this.OnDemandAllowWarrantyExport = SoapHelper.getBoolean(propmap, "OnDemandAllowWarrantyExport");
    }

    /**
     * Builds an entry that is not parsed from an element. For example, new T_Customer(name, 42)
     * gives CustomerID 42, IsSystem true, IsServiceOrg false, ParentID 0 and null address and
     * contact strings.
     */
    public T_Customer(String name, int customerID)
    {
        this.CustomerName = name;
        this.CustomerID = customerID;
        this.IsSystem = true;
    }
}
