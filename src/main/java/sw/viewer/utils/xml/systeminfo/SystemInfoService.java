/*
 * Holds one service's text fields, which the XML adapter reads and writes directly, and an
 * isExpanded flag that the adapter never touches.
 */
package sw.viewer.utils.xml.systeminfo;

public class SystemInfoService {
    public String serviceName;
    public String _name;
    public String _startmode;
    public String _type;
    public String _status;

    public boolean isExpanded;

    /**
     * Starts four fields at "" but serviceName at null, so the adapter writes no sn element until
     * a name is set.
     */
    public SystemInfoService(){
        setName("");
        setMode("");
        setStatus("");
        setType("");
        isExpanded = false;
    }

    public String getType() {return _type;}

    public void setType(String _type){this._type = _type;}

    public String getName() {return _name;}

    public void setName(String _name){this._name = _name;}

    public String getMode() {return _startmode;}

    public void setMode(String _startmode){this._startmode = _startmode;}

    public String getStatus() {return _status;}

    public void setStatus(String _status){this._status = _status;}

    public String getServiceName(){return serviceName;}
    public void setServiceName(String serviceName){this.serviceName = serviceName;}

}
