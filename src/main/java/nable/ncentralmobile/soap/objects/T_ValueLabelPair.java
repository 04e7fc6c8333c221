/*
 * Reads a value string and a label string from a SOAP property map, using the lowercase keys value
 * and label rather than the capitalized field names.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import nable.ncentralmobile.parse.SoapHelper;

public class T_ValueLabelPair {
	public String Value;
	public String Label;

	public T_ValueLabelPair(SoapObject soapPropertyMap) {
		Value = SoapHelper.getString(soapPropertyMap, "value");
		Label = SoapHelper.getString(soapPropertyMap, "label");
	}
}
