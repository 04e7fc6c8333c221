/*
 * Carries one login credential for an asset job. It is exposed to ksoap2 the same way as
 * T_AssetJob, where index i means the i-th declared field, read by reflection.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class T_AssetJobCredential implements KvmSerializable {
    public String username;
    public String password;
    public boolean enabled;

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
        // Matches the three declared fields username, password and enabled, so valid indices are 0
        // to 2.
        return 3;
    }
}
