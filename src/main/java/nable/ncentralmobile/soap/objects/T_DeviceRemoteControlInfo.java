/*
 * Collects the remote-control details of one device from a SOAP element: IDs, connection type and
 * its key, problem text, four connection-state flags and a user name. It also holds a list of
 * T_RemoteControlConnection items and a list of T_ValueLabelPair connection types.
 */
package nable.ncentralmobile.soap.objects;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;

import nable.ncentralmobile.parse.SoapHelper;

public class T_DeviceRemoteControlInfo
{
    public T_DeviceRemoteControlInfo(SoapObject source)
    {
        // Element names here start with a lower-case letter and match the field names exactly,
        // unlike the capitalised keys used by the other readers.
        deviceID = SoapHelper.getInt(source, "deviceID");
        remoteControlTaskID = SoapHelper.getInt(source, "remoteControlTaskID");
        connectionType = SoapHelper.getString(source, "connectionType");
        connectionTypeKey = SoapHelper.getString(source, "connectionTypeKey");
        problemDescriptions = SoapHelper.getString(source, "problemDescriptions");
        // Unlike the boxed ID fields, these four flags are primitive booleans and so can never
        // hold null.
        isAgentConnected = SoapHelper.getBoolean(source, "isAgentConnected");
        isRemoteControllable = SoapHelper.getBoolean(source, "isRemoteControllable");
        isDeviceRemoteControlConnected = SoapHelper.getBoolean(source, "isDeviceRemoteControlConnected");
        mspaAlive = SoapHelper.getBoolean(source, "mspaAlive");
        username = SoapHelper.getString(source, "username");
        // Both lists come from getObjectList with the class to build for each item:
        // T_RemoteControlConnection for connections and T_ValueLabelPair for connection types.
        remoteControlConnections = SoapHelper.getObjectList(source, "remoteControlConnections", T_RemoteControlConnection.class);
        remoteConnectionTypeList = SoapHelper.getObjectList(source, "remoteConnectionTypeList", T_ValueLabelPair.class);
    }

    public Integer deviceID;
    public Integer remoteControlTaskID;
    public String connectionType;
    public String connectionTypeKey;
    public String problemDescriptions;
    public boolean isAgentConnected;
    public boolean isRemoteControllable;
    public boolean isDeviceRemoteControlConnected;
    public boolean mspaAlive;
    public String username;
    public ArrayList<T_RemoteControlConnection> remoteControlConnections;
    public ArrayList<T_ValueLabelPair> remoteConnectionTypeList;
}
