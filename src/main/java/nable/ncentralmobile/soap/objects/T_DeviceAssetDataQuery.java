package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Vector;

//simple class to hold and make available for serialization an array of string and a table name
public class T_DeviceAssetDataQuery implements KvmSerializable
{
    /**
     * The vector is stored as given, so later changes made by the caller show up when it is
     * serialized.
     */
    public T_DeviceAssetDataQuery(String tableName, Vector<String> names)
    {
        cimTable = tableName;
        fieldNames = names;
    }

    /*Serialization Methods*/

    public void setProperty(int index, Object value) {}

    public Object getProperty(int index)
    {
        try {
            // The property index relies on getDeclaredFields() order matching cimTable, then
            // fieldNames. Reordering or adding fields shifts it.
            return getClass().getDeclaredFields()[index].get(this);
        }
        catch (IllegalAccessException e){
            return null;
        }
    }

    public int getPropertyCount()
    {
        return 2;
    }

    public void getPropertyInfo(int i, java.util.Hashtable table, PropertyInfo info)
    {
        info.type = getClass().getDeclaredFields()[i].getType();
        info.name = getClass().getDeclaredFields()[i].getName();
    }

    /*Object Data:*/
    public String cimTable;
    public Vector<String> fieldNames;
}
