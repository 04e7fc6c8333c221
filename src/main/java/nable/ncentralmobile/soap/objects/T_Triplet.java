/*
 * Reads three strings, keyed First, Second and Third, from a SOAP property map into the matching
 * public fields.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import nable.ncentralmobile.parse.SoapHelper;

public class T_Triplet {
	public String First;
	public String Second;
	public String Third;

	public T_Triplet(SoapObject soapPropertyMap) {
		First = SoapHelper.getString(soapPropertyMap, "First");
		Second = SoapHelper.getString(soapPropertyMap, "Second");
		Third = SoapHelper.getString(soapPropertyMap, "Third");
	}
}
