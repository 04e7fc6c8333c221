/*
 * Holds five public strings, initially null, that its TikXml type adapter reads and writes.
 */
package sw.viewer.utils.xml;

public class SessionTransferXmlMsg {
    public String errorType;

    public String errorYesURL;

    public String errorNoURL;

    public String errorOkURL;

    public String errorMsg;
}
