/*
 * Holds the result of one scan, with its state, error text and the processed values parsed as
 * T_ProcessedCooked entries.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;

import nable.ncentralmobile.parse.SoapHelper;

public class T_ScanDetail {
	public String ScanTime;
	public Integer State;
	public String ErrorMessage;
	public ArrayList<T_ProcessedCooked> Detail;

	public T_ScanDetail( SoapObject source ) {
		// ScanTime is kept as the raw string, not parsed into a Date.
		this.ScanTime = SoapHelper.getString( source, "ScanTime" );
		this.State =  SoapHelper.getInt( source, "State" );
		this.ErrorMessage = SoapHelper.getString( source, "ErrorMessage" );
		this.Detail = SoapHelper.getObjectList( source, "Detail", T_ProcessedCooked.class );
	}
}
