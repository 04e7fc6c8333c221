package nable.ncentralmobile.soap.objects;

import d.c.e.l;

import nable.ncentralmobile.parse.SoapHelper;

/**
 * Three string values read from the keys First, Second and Third.
 */
public class T_Triplet {
	public String First;
	public String Second;
	public String Third;

	public T_Triplet(l soapPropertyMap) {
		First = SoapHelper.getString(soapPropertyMap, "First");
		Second = SoapHelper.getString(soapPropertyMap, "Second");
		Third = SoapHelper.getString(soapPropertyMap, "Third");
	}
}
