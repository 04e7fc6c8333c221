/*
 * Holds one server record: ten string fields plus a public list of IP entries, read and written by
 * GWServer$$TypeAdapter. The constructor sets every string to "" and the list to an empty
 * ArrayList, so tags missing from parsed XML leave no nulls.
 */
package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class GWServer {

    private String gatewayhttpport;
    private String gatewayip;
    private String gatewaytcpport;
    private String gatewayudpport;
    
    /**
     * Public because the adapter reads it and appends to it directly, not through getIps or setIp.
     */
    public List<IP> ips;    
   
    
    private String name;    
    private String perconngwbandwidth;    
    private String port;    
    private String serverpasswd;
    private String smp;    
    private String uid;

    public GWServer(){
        setName("");
        setPort("");
        setUid("");
        setServerpasswd("");
        setSmp("");
        setGatewayip("");
        setGatewaytcpport("");
        setGatewayhttpport("");
        setGatewayudpport("");
        setPerconngwbandwidth("");
        // The adapter appends parsed entries to this list, so it must be mutable; an immutable
        // list would make parsing fail.
        setIp(new ArrayList<>());
        
    }   

    public String getGatewayhttpport() {
        return gatewayhttpport;
    }

    public String getGatewayip() {
        return gatewayip;
    }

    public String getGatewaytcpport() {
        return gatewaytcpport;
    }

    public String getGatewayudpport() {
        return gatewayudpport;
    }

    /**
     * Returns the live list, not a copy, so changes made through it appear in later XML output.
     */
    public List<IP> getIps() {
        return ips;
    }

    public String getName() {
        return name;
    }

    public String getPerconngwbandwidth() {
        return perconngwbandwidth;
    }

    public String getPort() {
        return port;
    }

    public String getServerpasswd() {
        return serverpasswd;
    }

    public String getSmp() {
        return smp;
    }

    public String getUid() {
        return uid;
    }

    public void setGatewayhttpport(String gatewayhttpport) {
        this.gatewayhttpport = gatewayhttpport;
    }

    public void setGatewayip(String gatewayip) {
        this.gatewayip = gatewayip;
    }

    public void setGatewaytcpport(String gatewaytcpport) {
        this.gatewaytcpport = gatewaytcpport;
    }

    public void setGatewayudpport(String gatewayudpport) {
        this.gatewayudpport = gatewayudpport;
    }

    /**
     * Accepts null. toXml then writes an empty ips element, and the parser creates a new list on
     * the first iP it reads.
     */
    public void setIp(List<IP> ips) {
        this.ips = ips;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPerconngwbandwidth(String perconngwbandwidth) {
        this.perconngwbandwidth = perconngwbandwidth;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setServerpasswd(String serverpasswd) {
        this.serverpasswd = serverpasswd;
    }

    public void setSmp(String smp) {
        this.smp = smp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
