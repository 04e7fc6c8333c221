/*
 * Describes one file attached to a remote execution item, with each field read by element name
 * from a SOAP object. T_RemoteExecItem builds its Files list from these.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import nable.ncentralmobile.parse.SoapHelper;

public class T_RemoteExecFile {
	public String FileName;
	public String FileType;
	public String FileDigest;
	public Integer FileLength;
	public String FileURL;
	public Boolean IsLocked;

	public T_RemoteExecFile( SoapObject source ) {
		this.FileName = SoapHelper.getString( source, "FileName" );
		this.FileType = SoapHelper.getString( source, "FileType" );
		this.FileDigest = SoapHelper.getString( source, "FileDigest" );
		// FileLength is an Integer, so a length is held only up to Integer.MAX_VALUE.
		this.FileLength = SoapHelper.getInt( source, "FileLength" );
		this.FileURL = SoapHelper.getString( source, "FileURL" );
		this.IsLocked = SoapHelper.getBoolean( source, "IsLocked" );
	}
}
