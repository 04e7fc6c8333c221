/*
 * Holds one network adapter's settings as plain strings, plus four lists of XmlString items for
 * addresses, masks, gateways and DNS servers. The fields are public, and the XML type adapter
 * reads and writes them directly, so the setters are not the only way values change.
 */
package sw.viewer.utils.xml.systeminfo;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.utils.xml.XmlString;

//<n>EthernetCamera</n>
//<mac />
//<dnshn />
//<dnsdmn />
//<dhcp>0</dhcp>
//<dhcpserv />

//<ip>10.1.12.21</ip>
//<ip>10.0.12.21</ip>

//<mask>255.255.255.0</mask>
//<gw>255.255.255.0</gw>

//<dns>255.255.255.0</dns>
//<WINSPrimaryServer />
//<WINSSecondaryServer />

public class SystemInfoNetworkAdapter {

	/**
	 * Sets every String to the empty string and every list to its own new empty ArrayList, so
	 * nothing is null after construction. XML reading then appends to these lists, and writing
	 * emits every scalar element, empty or not.
	 */
	public SystemInfoNetworkAdapter()
	{
		setName("");
		setMacAddress("");

		setDnsHn("");
		setDnsDomain("");
		setDhcp("");
		setDhcpserv("");

		setIp(new ArrayList<XmlString>());
		setMask(new ArrayList<XmlString>());
		setGw(new ArrayList<XmlString>());
		setDns(new ArrayList<XmlString>());

		setWINSPrimaryServer("");
		setWINSSecondaryServer("");
	}

	public String name;

	public String macAddress;

	public String dnsHn;

	public String dnsDomain;

	public String dhcp;

	public String dhcpserv;

    /**
     * Each list holds its items in document order; an empty list is written back as an empty
     * wrapper element.
     */
    public List<XmlString> ip;

    public List<XmlString> mask;

    public List<XmlString> gw;

    public List<XmlString> dns;

	public String WINSPrimaryServer;

	public String WINSSecondaryServer;

	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getMacAddress() {
		return macAddress;
	}


	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}


	public String getDnsHn() {
		return dnsHn;
	}


	public void setDnsHn(String dnsHn) {
		this.dnsHn = dnsHn;
	}


	public String getDnsDomain() {
		return dnsDomain;
	}


	public void setDnsDomain(String dnsDomain) {
		this.dnsDomain = dnsDomain;
	}


	public String getDhcp() {
		return dhcp;
	}


	public void setDhcp(String dhcp) {
		this.dhcp = dhcp;
	}


	public String getDhcpserv() {
		return dhcpserv;
	}


	public void setDhcpserv(String dhcpserv) {
		this.dhcpserv = dhcpserv;
	}


	/**
	 * Returns the stored list itself, so changes made through it show up in this object and in its
	 * XML output.
	 */
	public List<XmlString> getIp() {
		return ip;
	}


	public void setIp(List<XmlString> ip) {
		this.ip = ip;
	}


	public List<XmlString> getMask() {
		return mask;
	}


	public void setMask(List<XmlString> mask) {
		this.mask = mask;
	}


	public List<XmlString> getGw() {
		return gw;
	}


	public void setGw(List<XmlString> gw) {
		this.gw = gw;
	}


	public List<XmlString> getDns() {
		return dns;
	}


	public void setDns(List<XmlString> dns) {
		this.dns = dns;
	}


	public String getWINSPrimaryServer() {
		return WINSPrimaryServer;
	}


	public void setWINSPrimaryServer(String wINSPrimaryServer) {
		WINSPrimaryServer = wINSPrimaryServer;
	}


	public String getWINSSecondaryServer() {
		return WINSSecondaryServer;
	}


	public void setWINSSecondaryServer(String wINSSecondaryServer) {
		WINSSecondaryServer = wINSSecondaryServer;
	}

}
