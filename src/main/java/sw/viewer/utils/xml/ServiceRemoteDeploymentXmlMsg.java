/*
 * Holds five public strings, all null until set, that its TikXml type adapter fills and
 * serializes.
 */
package sw.viewer.utils.xml;

public class ServiceRemoteDeploymentXmlMsg {
    public String errorType;

    public String errorYesURL;

    public String errorNoURL;

    public String errorOkURL;

    public String errorMsg;
}
