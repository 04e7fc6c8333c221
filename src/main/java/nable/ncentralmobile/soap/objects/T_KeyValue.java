package nable.ncentralmobile.soap.objects;

import d.c.e.l;

import nable.ncentralmobile.parse.SoapHelper;

public class T_KeyValue
{
    /**
     * Both the key and the value are kept as strings, with no type conversion.
     */
    public T_KeyValue(l source)
    {
        Key = SoapHelper.getString(source, "Key");
        Value = SoapHelper.getString(source, "Value");
    }

    public String Key;
    public String Value;
}
