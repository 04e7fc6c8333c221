/*
 * Holds one key and value pair, both strings, read from the Key and Value children of a SOAP
 * element; T_Device builds its DiscoveryConfig and AdditionalAttributes lists from this type.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import nable.ncentralmobile.parse.SoapHelper;

public class T_KeyValue
{
    public T_KeyValue(SoapObject source)
    {
        Key = SoapHelper.getString(source, "Key");
        Value = SoapHelper.getString(source, "Value");
    }

    public String Key;
    public String Value;
}
