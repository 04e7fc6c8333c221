/*
 * A plain holder for four strings that the adapter reads from and writes to XML. Each field starts
 * as an empty string, so a missing element leaves "" rather than null; setters store whatever they
 * are given, null included.
 */
package sw.viewer.utils.xml;

public class PostSessionDetailsResponse {

  private String result = "";
  private String failurelink = "";
  private String failuretitle = "";
  private String failuremessage = "";
  
  
  public String getFailurelink() {
    return failurelink;
  }

  public String getFailuremessage() {
    return failuremessage;
  }

  public String getFailuretitle() {
    return failuretitle;
  }

  public String getResult() {
    return result;
  }

  
  public void setFailurelink(String failurelink) {
    this.failurelink = failurelink;
  }

  public void setFailuremessage(String failuremessage) {
    this.failuremessage = failuremessage;
  }

  public void setFailuretitle(String failuretitle) {
    this.failuretitle = failuretitle;
  }

  public void setResult(String result) {
    this.result = result;
  }
}
