/*
 * Plain holder for nine String properties that the SystemInfoOS type adapter fills from and writes
 * to XML.
 */
package sw.viewer.utils.xml.systeminfo;

public class SystemInfoOS {

  private String cd;

  private String csd;

  private String lb;

  private String vst;

  private String uac;

  private String x64;

  private String cn;

  private String bn;

  private String name;

  /**
   * Every property starts as an empty string, not null, so a parse that lacks a tag leaves that
   * property empty and toXml still writes all nine elements.
   */
  public SystemInfoOS() {
    super();
    setName("");
    setX64("");
    setBn("");
    setCsd("");
    setLb("");
    setCd("");
    setCn("");
    setVst("");
    setUac("");
  }

  public String getBn() {
    return bn;
  }

  public String getCd() {
    return cd;
  }

  public String getCn() {
    return cn;
  }

  public String getCsd() {
    return csd;
  }

  public String getLb() {
    return lb;
  }

  public String getName() {
    return name;
  }

  public String getUac() {
    return uac;
  }

  public String getVst() {
    return vst;
  }

  public String getX64() {
    return x64;
  }

  /**
   * Any setter accepts null; a null property is left out entirely when the object is written.
   */
  public void setBn(String bn) {
    this.bn = bn;
  }

  public void setCd(String cd) {
    this.cd = cd;
  }

  public void setCn(String cn) {
    this.cn = cn;
  }

  public void setCsd(String csd) {
    this.csd = csd;
  }

  public void setLb(String lb) {
    this.lb = lb;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setUac(String uac) {
    this.uac = uac;
  }

  public void setVst(String vst) {
    this.vst = vst;
  }

  public void setX64(String x64) {
    this.x64 = x64;
  }
}
