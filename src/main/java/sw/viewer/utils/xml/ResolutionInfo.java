package sw.viewer.utils.xml;

/**
 * One resolution a monitor offers; kept as the raw XML text, like MonitorXMLInfo's own sizes.
 */
public class ResolutionInfo {
    public String width = "";
    public String height = "";
}
