/*
 * Maps SystemInfoDrivers to an element that wraps one <drvs> element holding repeated <drv>
 * entries. The constructor registers a nested binder for <drvs> whose own map sends each <drv> to
 * the SystemInfoDriver adapter obtained from scope, appending the result to the drv list. fromXml
 * walks the outer element's children and dispatches them through the outer map. toXml writes the
 * same two-level structure back.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemInfoDrivers$$TypeAdapter implements TypeAdapter<SystemInfoDrivers> {

    /**
     * Holds only the "drvs" entry. Because <drv> appears solely in the nested binder's map, a
     * <drv> placed directly under the outer element is treated as unknown.
     */
    private Map<String, ChildElementBinder<SystemInfoDrivers>> childElementBinders;

    public SystemInfoDrivers$$TypeAdapter() {
        childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoDrivers>>();
        // The nested binder handles the <drvs> wrapper and dispatches its children through the map
        // set up in this initializer block.
        childElementBinders.put("drvs", new NestedChildElementBinder<SystemInfoDrivers>(false) {
            {
                // the nested binder's own map of child elements inside <drvs>
                childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoDrivers>>();
                childElementBinders.put("drv", new ChildElementBinder<SystemInfoDrivers>() {

                    public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDrivers value) throws IOException {
                        // The list is created lazily, so an empty <drvs/> or a missing <drvs>
                        // leaves drv null rather than empty.
                        if (value.drv == null) {
                            value.drv = new ArrayList<SystemInfoDriver>();
                        }
                        // The driver adapter is looked up from scope for every entry. Each <drv>
                        // becomes one new SystemInfoDriver appended in document order, so three
                        // <drv> children give a list of size 3.
                        value.drv.add(((SystemInfoDriver) scope.getTypeAdapter(SystemInfoDriver.class).fromXml(reader, scope)));
                    }
                });
            }
        });
    }

    /**
     * Uses the same attribute and child-element loop as the driver adapter. The outer element maps
     * no attributes or text, only the <drvs> child.
     */
    public SystemInfoDrivers fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
        SystemInfoDrivers value = new SystemInfoDrivers();
        while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.skipAttributeValue();
            }
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement();
                String childName = reader.nextElementName();
                ChildElementBinder<SystemInfoDrivers> childElementBinder = childElementBinders.get(childName);
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, scope, value);
                    reader.endElement();
                } else {
                    if (scope.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element with the tag name <" + childName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    } else {
                        reader.skipRemainingElement();
                    }
                }
            } else if (reader.hasTextContent()) {
                if (scope.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.skipTextContent();
                }
            } else {
                break;
            }
        }
        return value;
    }

    /**
     * Writes <drvs> unconditionally, so a null or empty list produces an empty <drvs/>, and
     * reading that back leaves drv null. Each driver is written under the tag drv through the
     * driver adapter, which writes nothing for a null item.
     */
    public void toXml(XmlWriter writer, TikXmlConfig scope, SystemInfoDrivers value, String elementName) throws IOException {
        if (value != null) {
            if (elementName == null) {
                writer.beginElement("systemInfoDrivers");
            } else {
                writer.beginElement(elementName);
            }
            writer.beginElement("drvs");
            List<SystemInfoDriver> list = value.drv;
            if (list != null) {
                // The size is read once before the loop, so the list must not change while it is
                // being written.
                for (int i = 0, N = list.size(); i < N; i++) {
                    SystemInfoDriver item = list.get(i);
                    scope.getTypeAdapter(SystemInfoDriver.class).toXml(writer, scope, item, "drv");
                }
            }
            // Closes <drvs> first, then the outer element.
            writer.endElement();
            writer.endElement();
        }
    }
}
