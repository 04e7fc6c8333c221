/*
 * Holds one processed scan detail value read from a SOAP object, along with the thresholds it was
 * evaluated against. T_ScanDetail builds a list of these from its Detail element.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;

import nable.ncentralmobile.parse.SoapHelper;

public class T_ProcessedCooked {
	public Integer ScanDetailID;
	public String DetailName;
	public String DescriptionUnitScaled;
	public String CookedData;
	public String DataUnitScaled;
	public Integer EvaluatedState;
	public String MonitoringType;
	public ArrayList<T_ThresholdBasic> Thresholds;  

	public T_ProcessedCooked( SoapObject source ) {
		this.ScanDetailID = SoapHelper.getInt( source, "ScanDetailID" );
		this.DetailName = SoapHelper.getString( source, "DetailName" );
		this.DescriptionUnitScaled = SoapHelper.getString( source, "DescriptionUnitScaled" );
		this.CookedData = SoapHelper.getString( source, "CookedData" );
		this.DataUnitScaled = SoapHelper.getString( source, "DataUnitScaled" );
		this.EvaluatedState = SoapHelper.getInt( source, "EvaluatedState" );
		this.MonitoringType = SoapHelper.getString( source, "MonitoringType" );
		// Each child of Thresholds becomes a T_ThresholdBasic through SoapHelper.getObjectList, so
		// the threshold parse happens as part of this constructor.
		this.Thresholds = SoapHelper.getObjectList( source, "Thresholds", T_ThresholdBasic.class );
	}
}
