/*
 * Carries an action and its device targets out to a SOAP call through ksoap2's KvmSerializable,
 * which reads the object by property index. Each index is mapped by reflection to the declared
 * field at that position.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;
import java.util.Vector;

public class T_MobileAction implements KvmSerializable {
	public Integer ActionID, CustomerID;
	public String CustomerName;
	public Integer UserID;
	public String Action, Parameters;
	public Vector<T_MobileActionTarget> Targets;

	public T_MobileAction(Integer ActionID, Integer CustomerID, String CustomerName, Integer UserID, String Action, String Parameters, Vector<T_MobileActionTarget> Targets) {
		this.ActionID = ActionID;
		this.CustomerID = CustomerID;
		this.CustomerName = CustomerName;
		this.UserID = UserID;
		this.Action = Action;
		this.Parameters = Parameters;
		this.Targets = Targets;
	}

	@Override
	public Object getProperty(int index) {
		try {
			// Returns the value of the index-th declared field; on IllegalAccessException the
			// catch falls through and null is returned.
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
		// Equals the number of declared fields (seven); adding or removing a field requires
		// changing this count.
		return 7;
	}

	@Override
	public void setProperty(int index, Object value) {

	}
}
