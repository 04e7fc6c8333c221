/*
 * Describes one scan detail's display settings read from a SOAP object, with numeric-looking
 * values such as ID, Min and Max kept as strings.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import nable.ncentralmobile.parse.SoapHelper;

public class T_ScanDetailList
{
	public String ScanDetailID, Description, Cooked_Type;
	public String Unit, Scale, Min, Max, UnitType;
	public Boolean ShowInReport, ShowInStatus, ShowInReportConfig;
	
	public T_ScanDetailList( SoapObject source )
	{
		// Unlike T_ProcessedCooked, ScanDetailID is read with getString, so it stays text and is
		// not converted to a number.
		this.ScanDetailID = SoapHelper.getString( source, "ScanDetailID" );
		this.Description = SoapHelper.getString( source, "Description" );
		this.Cooked_Type = SoapHelper.getString( source, "Cooked_Type" );
		this.Unit = SoapHelper.getString( source, "Unit" );
		this.Scale = SoapHelper.getString( source, "Scale" );
		this.Min = SoapHelper.getString( source, "Min" );
		this.Max = SoapHelper.getString( source, "Max" );
		this.UnitType = SoapHelper.getString( source, "UnitType" );
		this.ShowInReport = SoapHelper.getBoolean( source, "ShowInReport" );
		this.ShowInStatus = SoapHelper.getBoolean( source, "ShowInStatus" );
		this.ShowInReportConfig = SoapHelper.getBoolean( source, "ShowInReportConfig" );
	}
}
