/*
 * Carries a user ID and a note text as a two-property object that ksoap2 can serialize into a
 * request, with UserID at index 0 and Note at index 1.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class T_DeviceAddNote implements KvmSerializable
{
    public T_DeviceAddNote(int userID, String note)
    {
        UserID = userID;
        Note = note;
    }

    public Object getProperty(int index)
    {
        try {
            // Returns the value of the field at position index in getDeclaredFields; an
            // IllegalAccessException yields null instead of propagating.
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

    public int getPropertyCount()
    {
        // Fixed at 2 to cover UserID and Note, so ksoap2 asks only for indexes 0 and 1.
        return 2;
    }

    public void setProperty(int index, Object value)
    {
        switch (index)
        {
            case 0:
                // Casts to Integer and unboxes into the int field, so the value must be a non-null
                // Integer; any index other than 0 or 1 is ignored.
                UserID = (Integer) value;
                break;
            case 1:
                Note = (String) value;
                break;
        }
    }

    /*Object Data:*/
    public int UserID;
    public String Note;
}
