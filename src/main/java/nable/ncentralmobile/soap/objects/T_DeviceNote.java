/*
 * Represents one device note in both directions. One constructor fills it from a SOAP note
 * element. The other starts a new note from an email and a message, stamped with the current time.
 * The KvmSerializable methods then let ksoap2 write its six fields into a request, reading and
 * writing them by index.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.Date;

import nable.ncentralmobile.parse.SoapHelper;

public class T_DeviceNote implements KvmSerializable
{
    //serialization methods
    public Object getProperty(int index)
    {
        try {
            // Returns the value of the field at position index in getDeclaredFields, or null on
            // IllegalAccessException.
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

    public void setProperty(int index, Object value)
    {
        // Indexes 0 to 5 follow the order in which the fields are declared below: DeviceNoteID,
        // DeviceID, InsertionTime, UserID, Email, Note. Any other index is ignored. Each cast
        // requires the value to already have the field's type.
        switch (index)
        {
            case 0: DeviceNoteID = (Integer) value;    break;
            case 1: DeviceID = (Integer) value;        break;
            case 2: InsertionTime = (Date) value;      break;
            case 3: UserID = (Integer) value;          break;
            case 4: Email = (String) value;            break;
            case 5: Note = (String) value;             break;
        }
    }

    public int getPropertyCount()
    {
        // Six, one per data field, matching the six cases handled in setProperty.
        return 6;
    }

    public T_DeviceNote(SoapObject source)
    {
        DeviceNoteID = SoapHelper.getInt(source, "DeviceNoteID");
        DeviceID = SoapHelper.getInt(source, "DeviceID");
        InsertionTime = SoapHelper.getDate(source, "InsertionTime");
        UserID = SoapHelper.getInt(source, "UserID");
        Email = SoapHelper.getString(source, "Email");
        Note = SoapHelper.getString(source, "Note");
    }

    /**
     * Leaves DeviceNoteID, DeviceID and UserID null. InsertionTime is the local clock at
     * construction, not a time from the server.
     */
    public T_DeviceNote(String email, String message)
    {
        Note = message;
        Email = email;
        InsertionTime = new Date();
    }

    /**
     * Boxed Integers, so a note built from text alone can exist without any IDs set.
     */
    public Integer DeviceNoteID;
    public Integer DeviceID;
    public Date InsertionTime;
    public Integer UserID;
    public String  Email;
    public String  Note;
}
