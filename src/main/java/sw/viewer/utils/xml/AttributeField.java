package sw.viewer.utils.xml;

/**
 * A permission element whose setting is its "value" attribute, such as {@code <keyboard value="1"/>}.
 */
public class AttributeField {
    public String value = "";
}
