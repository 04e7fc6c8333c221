/*
 * Holds one threshold entry read from a SOAP property map: a scan detail ID, a state, and low and
 * high bounds, each kept both as given and unit-scaled.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import nable.ncentralmobile.parse.SoapHelper;

public class T_ThresholdBasic {

	/**
	 * Boxed Integer fields, so they can hold null, unlike the int IDs in T_Task.
	 */
	public Integer ScanDetailID;

	public Integer State;

	public String ValueLow;

	public String ValueHigh;

	public String ValueLowUnitScaled;

	public String ValueHighUnitScaled;

	public T_ThresholdBasic(SoapObject soapPropertyMap) {
		ScanDetailID = SoapHelper.getInt(soapPropertyMap, "ScanDetailID");
		State = SoapHelper.getInt(soapPropertyMap, "State");
		ValueLow = SoapHelper.getString(soapPropertyMap, "ValueLow");
		ValueHigh = SoapHelper.getString(soapPropertyMap, "ValueHigh");
		ValueLowUnitScaled = SoapHelper.getString(soapPropertyMap, "ValueLowUnitScaled");
		ValueHighUnitScaled = SoapHelper.getString(soapPropertyMap, "ValueHighUnitScaled");
	}
}
