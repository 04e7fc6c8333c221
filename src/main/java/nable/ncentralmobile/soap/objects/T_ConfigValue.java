/*
 * A configuration parameter with key, value, description and datatype that can be read from a SOAP
 * response through the SoapObject constructor and sent in a request through the KvmSerializable
 * methods, which expose fields by declared-field index. The four-argument constructor builds one
 * directly from values.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

import nable.ncentralmobile.parse.SoapHelper;

public class T_ConfigValue implements KvmSerializable {
    public String pKey;
    public String pValue;
    public String Description;
    public String Datatype;

    public T_ConfigValue(SoapObject propmap)
    {
        this.pKey = SoapHelper.getString(propmap, "pKey");
        this.pValue = SoapHelper.getString(propmap, "pValue");
        this.Description = SoapHelper.getString(propmap, "Description");
        this.Datatype = SoapHelper.getString(propmap, "Datatype");
    }

    @Override
    public Object getProperty(int i) {
        try {
            return this.getClass().getDeclaredFields()[i].get(this);
        }catch(IllegalAccessException ex){
            return null;
        }
    }

    @Override
    public void setProperty(int i, Object o) {

    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo obj) {
        obj.type = this.getClass().getDeclaredFields()[i].getType();
        obj.name = this.getClass().getDeclaredFields()[i].getName();
    }

    @Override
    public int getPropertyCount() {
        // Four, matching pKey, pValue, Description and Datatype. The constructors declare no
        // fields, so they do not change this count.
        return 4;
    }

    public T_ConfigValue(String keyName, String keyValue, String description, String datatype)
    {
        this.pKey = keyName;
        this.pValue = keyValue;
        this.Description = description;
        this.Datatype = datatype;
    }
}
