/*
 * A key/value pair that ksoap2 can serialize: getPropertyCount reports 2, and index 0 or 1 is
 * resolved through reflection to a declared field for its name, type and value. setProperty
 * ignores its arguments, so parsing into this type fills nothing.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class T_ConfigMultiValue implements KvmSerializable {
    public String pKey;
    public String pValue;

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
        return 2;
    }
}
