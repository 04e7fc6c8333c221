/*
 * Maps a root element holding a monitors list to MonitorsInfo and back. Its only registered child
 * is the monitors wrapper, whose nested binder hands each monitor element to the MonitorXMLInfo
 * adapter from the shared config and appends the result. fromXml skips or rejects attributes,
 * unknown elements and text according to exceptionOnUnreadXml, in the same way as the monitor
 * adapter. toXml writes the root, the wrapper and one monitor element per list entry.
 */
package sw.viewer.utils.xml;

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

@SuppressWarnings("NullableProblems")
public class MonitorsInfo$$TypeAdapter implements TypeAdapter<MonitorsInfo> {
  /**
   * Holds only the monitors entry, so any other direct child of the root is unknown and is either
   * skipped or rejected.
   */
  private Map<String, ChildElementBinder<MonitorsInfo>> childElementBinders = new HashMap<>();

  public MonitorsInfo$$TypeAdapter() {
    childElementBinders.put("monitors", new NestedChildElementBinder<MonitorsInfo>(false) {
      {
        // This assigns the nested binder's inherited map, which holds the wrapper's children, not
        // the root map above.
        childElementBinders = new HashMap<>();
        childElementBinders.put("monitor", new ChildElementBinder<MonitorsInfo>() {
          @Override public void fromXml(XmlReader reader, TikXmlConfig parentScope,
                                        MonitorsInfo entity)
              throws IOException {
            // MonitorsInfo starts with an empty list, so this branch runs only after
            // setMonitors(null). Each monitor element appends one entry in document order.
            List<MonitorXMLInfo> collection = entity.getMonitors();
            if (collection == null) {
              collection = new ArrayList<>();
              entity.setMonitors(collection);
            }
            collection.add(parentScope.getTypeAdapter(MonitorXMLInfo.class)
                .fromXml(reader, parentScope));
          }
        });
      }
    });
  }

  @Override public MonitorsInfo fromXml(final XmlReader reader,
                                                       final TikXmlConfig parentScope)
      throws IOException {
    final MonitorsInfo monitorsInfo = new MonitorsInfo();
    while (reader.hasAttribute()) {
      final String attributeName = reader.nextAttributeName();
      // Strict mode rejects every root attribute except xmlns namespace declarations.
      if (parentScope.exceptionOnUnreadXml()) {
        if (!attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '"
              + attributeName + "' at path " + reader.getPath()
              + " to java class. "
              + "Have you annotated such a field in your java class to map this xml attribute? "
              + "Otherwise you can turn this error message off with TikXml.Builder()"
              + ".exceptionOnUnreadXml(false).build()."
          );
        }
      }
      reader.skipAttributeValue();
    }
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        final String elementName = reader.nextElementName();
        final ChildElementBinder<MonitorsInfo> childElementBinder =
            childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, parentScope, monitorsInfo);
          // Closes the monitors wrapper after its nested binder has read all of its monitor
          // children.
          reader.endElement();
        } else if (parentScope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <"
              + elementName + "> at path '" + reader.getPath() + "' to java class. "
              + "Have you annotated such a field in your java class to map this xml attribute? "
              + "Otherwise you can turn this error message off with TikXml.Builder()"
              + ".exceptionOnUnreadXml(false).build()."
          );
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (parentScope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '"
              + reader.getPath() + " to java class. "
              + "Have you annotated such a field in your java class to map the xml element's text content? "
              + "Otherwise you can turn this error message off with TikXml.Builder()"
              + ".exceptionOnUnreadXml(false).build()."
          );
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }
    return monitorsInfo;
  }

  @Override public void toXml(final XmlWriter writer, final TikXmlConfig parentScope,
                                     final MonitorsInfo monitorsInfo, final String tagName)
      throws IOException {
    // A null MonitorsInfo writes nothing; without a tag name the root element is named
    // monitorsInfo.
    if (monitorsInfo != null) {
      if (tagName == null) {
        writer.beginElement("monitorsInfo");
      } else {
        writer.beginElement(tagName);
      }
      // The wrapper is written even for a null or empty list. A null entry inside the list reaches
      // the monitor adapter, which writes nothing for it, so that entry is lost on a round trip.
      writer.beginElement("monitors");
      List<MonitorXMLInfo> children = monitorsInfo.getMonitors();
      if (children != null) {
        int size = children.size();
        for (int i = 0; i < size; i++) {
          MonitorXMLInfo child = children.get(i);
          TypeAdapter<MonitorXMLInfo> typeAdapter =
              parentScope.getTypeAdapter(MonitorXMLInfo.class);
          // Uses "monitor" as the tag so the output matches the key the nested read binder looks
          // up.
          typeAdapter.toXml(writer, parentScope, child, "monitor");
        }
      }
      // The first endElement() closes the monitors wrapper and the second closes the root element.
      writer.endElement();
      writer.endElement();
    }
  }
}
