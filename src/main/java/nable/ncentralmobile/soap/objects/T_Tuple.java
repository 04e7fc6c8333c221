/*
 * Wraps two strings as a ksoap2 KvmSerializable so they can be written into a SOAP request. Reads
 * use reflection on the declared fields by index, while writes use a fixed switch where 0 is First
 * and 1 is Second.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

import java.util.Hashtable;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class T_Tuple implements KvmSerializable {

	public String First;
	public String Second;

	public T_Tuple(String first, String second) {
		First = first;
		Second = second;
	}

	@Override
	public Object getProperty(int index) {
		try {
			// An index past the declared fields throws ArrayIndexOutOfBoundsException, which this
			// catch does not handle.
			return getClass().getDeclaredFields()[index].get(this);
		}
		catch (IllegalAccessException e) {
			return null;
		}
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of declared fields, because getProperty and getPropertyInfo index
		// into getDeclaredFields.
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		info.type = getClass().getDeclaredFields()[index].getType();
		info.name = getClass().getDeclaredFields()[index].getName();
	}

	@Override
	public void setProperty(int index, Object value) {
		// An index other than 0 or 1 is ignored without error. A value that is not a String throws
		// ClassCastException.
		switch (index) {
			case 0:
				First = (String)value;
				break;
			case 1:
				Second = (String)value;
				break;
		}
	}
}
