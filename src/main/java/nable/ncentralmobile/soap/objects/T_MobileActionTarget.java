/*
 * Describes one device an action is aimed at, serialized by ksoap2 through the same reflective
 * index-to-field mapping as T_MobileAction.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Date;
import java.util.Hashtable;

public class T_MobileActionTarget implements KvmSerializable {
	public String ActionStatus, ActionUUID;
	public Boolean Applied, Failed;
	public Date LastSent, LastUpdated;
	public Boolean Sent;
	public Integer ActionID, DeviceID;
	
	/**
	 * Only ActionID and DeviceID are set; the status, flag and date fields stay null when sent.
	 */
	public T_MobileActionTarget(Integer ActionID, Integer DeviceID) {
		this.ActionID = ActionID;
		this.DeviceID = DeviceID;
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
		// Equals the nine declared fields; it has to change with any field added or removed.
		return 9;
	}

	@Override
	public void setProperty(int index, Object value) {

	}
}
