/*
 * Holds five error strings filled from XML, each starting as an empty string rather than null.
 */
package sw.viewer.utils.xml;

public class CustomError {
    public String errorType = "";
    public String errorMsg = "";
    public String errorOkUrl = "";
    public String errorYesUrl = "";
    public String errorNoUrl = "";
}
