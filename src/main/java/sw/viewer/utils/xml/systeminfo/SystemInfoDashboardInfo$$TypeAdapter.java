/*
 * Maps SystemInfoDashboardInfo to and from XML, where the only recognised child is <dash>, read
 * and written through the SystemInfoDashboard adapter taken from the TikXmlConfig. fromXml starts
 * from a new object, skips or rejects attributes and stray content as the config decides, and
 * replaces _dash when a dash child appears. toXml writes the wrapper, then the dash child when
 * present, then closes the wrapper.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeAdapterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class SystemInfoDashboardInfo$$TypeAdapter implements TypeAdapter<SystemInfoDashboardInfo>{
  private Map<String, ChildElementBinder<SystemInfoDashboardInfo>> childElementBinders = new HashMap<>();
  public SystemInfoDashboardInfo$$TypeAdapter() {
    childElementBinders.put("dash", new ChildElementBinder<SystemInfoDashboardInfo>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
                                    SystemInfoDashboardInfo value) throws IOException {
        // Replaces the default dashboard made by the constructor rather than merging into it, so a
        // second <dash> child discards the first.
        value._dash = scope.getTypeAdapter(SystemInfoDashboard.class).fromXml(reader, scope);
      }
    });
  }

  @Override
  @SuppressWarnings("CyclomaticComplexity")
  public SystemInfoDashboardInfo fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    // If the XML has no <dash> child, the result keeps the empty SystemInfoDashboard set by the
    // constructor rather than null.
    SystemInfoDashboardInfo value = new SystemInfoDashboardInfo();
    while (reader.hasAttribute()) {
      String name = reader.nextAttributeName();
      // When exceptionOnUnreadXml is on, only names starting with xmlns are let through; any other
      // attribute aborts the parse with an IOException.
      if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '"+name+"' at path " + reader
            .getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String tagName = reader.nextElementName();
        ChildElementBinder<SystemInfoDashboardInfo> binder = childElementBinders.get(tagName);
        if (binder != null) {
          // The dashboard adapter reads the child's content, and closing the <dash> tag is left to
          // this loop.
          binder.fromXml(reader, scope, value);
          reader.endElement();
        } else if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <"+tagName+"> at path '" + reader
              .getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement(); // Skip over this unrecognized tag and all of its content and children.
        }
      } else if (reader.hasTextContent()) {
        if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader
              .getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }
    return value;
  }

  @Override
  @SuppressWarnings("CyclomaticComplexity")
  public void toXml(XmlWriter writer, TikXmlConfig scope, SystemInfoDashboardInfo value, String nameOverride) throws
      IOException {
    // A null value writes nothing. Otherwise the tag is nameOverride, or systemInfoDashboardInfo
    // when none is given, and a null _dash leaves the element empty.
    if (value != null) {
      if (nameOverride == null) {
        writer.beginElement("systemInfoDashboardInfo");
      } else {
        writer.beginElement(nameOverride);
      }
      if (value._dash != null) {
        scope.getTypeAdapter(SystemInfoDashboard.class).toXml(writer, scope, value._dash, "dash");
      }
      writer.endElement();
    }
  }
}
