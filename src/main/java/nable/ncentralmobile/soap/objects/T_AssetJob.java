/*
 * Describes an asset job (credentials, properties, IP range, probe and scan status) as an object
 * ksoap2 can serialize through KvmSerializable. getPropertyCount gives the number of indices;
 * getPropertyInfo and getProperty report the name, Java type and value of the declared field at
 * each index, and setProperty discards what it is given.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;
import java.util.Vector;

public class T_AssetJob implements KvmSerializable {
    public Vector<T_AssetJobCredential> credentials;
    public Vector<T_AssetJobProperty> properties;
    public int jobID;
    public String jobName;
    public String jobType;
    public String jobTypeLabel;
    public String description;
    public String IPRange;
    public String IPNetmask;
    public boolean recurring;
    public Vector<Integer> UNPID;
    public int customerID;
    public String jobStatus;
    public String jobStatusLabel;
    public int probeID;
    public String probeName;
    public String scanTime;
    public String lastScanDate;
    public String errorMessage;
    public boolean notifyOnSuccess;
    public boolean notifyOnFailure;
    public boolean autoImport;
    public int numOfDevices;
    public int numOfUnmanagedDevices;
    public int numOfIgnoredDevices;

    @Override
    public Object getProperty(int i) {
        try {
            // Field.get boxes primitive fields, so jobID comes back as an Integer and recurring as
            // a Boolean. An index at or past the number of declared fields throws
            // ArrayIndexOutOfBoundsException instead of returning null.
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
        // Equals the 25 fields declared above. If a field is added without raising this number,
        // indices stop before the last fields and they are not sent.
        return 25;
    }
}
