/*
 * Holds two nullable integers, First and Second, exposed to ksoap2 for serialization by their
 * position among the declared fields.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class T_IntegerPair implements KvmSerializable
{
    public Object getProperty(int index)
    {
        try {
            // Looks up the field by its position in getDeclaredFields and returns its value, or
            // null on IllegalAccessException.
            return getClass().getDeclaredFields()[index].get(this);
        }
        catch (IllegalAccessException e){
            return null;
        }
    }

    public void getPropertyInfo(int index, java.util.Hashtable table, PropertyInfo info)
    {
        info.type = getClass().getDeclaredFields()[index].getType();
        info.name = getClass().getDeclaredFields()[index].getName();
    }

    public void setProperty(int index, Object value){}
    public int getPropertyCount()
    {
        // A count of 2 covers First and Second, so ksoap2 reads indexes 0 and 1.
        return 2;
    }

    public Integer First;
    public Integer Second;
}
