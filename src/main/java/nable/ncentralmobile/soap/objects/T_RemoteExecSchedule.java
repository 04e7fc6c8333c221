/*
 * Carries one schedule entry of a remote execution task out to SOAP. ksoap2 reads it by index, and
 * each index is mapped by reflection to a declared field, so the sent property names are the
 * lower-case field names.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

public class T_RemoteExecSchedule implements KvmSerializable {
	public String type, name, value;
	public Integer expiry, taskdelayafterbootup, taskdelaypriortorerun;

    /**
     * The int arguments are boxed into the Integer fields; the parameter taskdelaypriortorun is
     * stored in the field taskdelaypriortorerun, whose name is the one sent.
     */
    public T_RemoteExecSchedule(String type, String name, String value, int expiry, int taskdelayafterbootup, int taskdelaypriortorun) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.expiry = expiry;
        this.taskdelayafterbootup = taskdelayafterbootup;
        this.taskdelaypriortorerun = taskdelaypriortorun;
    }

	@Override
	public Object getProperty(int index) {
		try {
			return this.getClass().getDeclaredFields()[index].get(this);
		} catch(IllegalAccessException e) {}
		return null;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.type = this.getClass().getDeclaredFields()[index].getType();
		info.name = this.getClass().getDeclaredFields()[index].getName();
	}

	@Override
	public int getPropertyCount() {
		// Equals the six declared fields; update it with any field change.
		return 6;
	}

	@Override
	public void setProperty(int index, Object value) {

	}
}
