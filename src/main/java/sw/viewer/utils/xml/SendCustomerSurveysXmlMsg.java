/*
 * Holds five public String fields, each null until set or read from XML.
 */
package sw.viewer.utils.xml;

public class SendCustomerSurveysXmlMsg {
    public String errorYesURL;
    
    public String errorType;
    
    public String errorNoURL;
    
    public String errorOkURL;
    
    public String errorMsg;
}
