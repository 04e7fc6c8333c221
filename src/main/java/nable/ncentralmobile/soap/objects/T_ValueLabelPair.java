package nable.ncentralmobile.soap.objects;

import d.c.e.l;

import nable.ncentralmobile.parse.SoapHelper;

/**
 * Keys are lowercase "value" and "label", unlike the capitalized keys used by the other types
 * here.
 */
public class T_ValueLabelPair {
	public String Value;
	public String Label;

	public T_ValueLabelPair(l soapPropertyMap) {
		Value = SoapHelper.getString(soapPropertyMap, "value");
		Label = SoapHelper.getString(soapPropertyMap, "label");
	}
}
