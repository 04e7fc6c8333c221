/*
 * Holds one setting of an asset job: a key, a value, a PType number and PMin and PMax text. ksoap2
 * serializes it through reflection over its declared fields, and setProperty ignores incoming
 * values.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class T_AssetJobProperty implements KvmSerializable {
    public int assetPropertyID;
    public String PKey;
    public String PValue;
    public int PType;
    public String PMin;
    public String PMax;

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
        // Must stay equal to the six declared fields, because each index from 0 to 5 is resolved
        // through getDeclaredFields.
        return 6;
    }
}
