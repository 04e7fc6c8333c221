/*
 * Converts a SystemInfoProcesses to and from XML shaped as a root holding <procs>, which holds any
 * number of <proc> elements. Reading goes through one top-level binder for procs. Its inner table
 * handles each proc by asking scope for the SystemInfoProcess adapter and appending the result to
 * instance.proc, so list order follows document order. Writing mirrors this and delegates each
 * list entry to the same adapter under the tag proc.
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
import java.util.Map;

public class SystemInfoProcesses$$TypeAdapter implements TypeAdapter<SystemInfoProcesses> {

  private Map<String, ChildElementBinder<SystemInfoProcesses>> childElementBinders = new HashMap<>();

  public SystemInfoProcesses$$TypeAdapter() {
    // NestedChildElementBinder wraps "procs" and gives it its own binder table, in which only "proc" children are
    // mapped.
    childElementBinders.put("procs", new NestedChildElementBinder<SystemInfoProcesses>(false) {{
        (childElementBinders = new HashMap<>()).put("proc", new ChildElementBinder<SystemInfoProcesses>() {
            // Called once per <proc> inside <procs>; several <procs> wrappers in one document all
            // append to the same list.
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoProcesses instance)
                    throws IOException {
              // The list is created only when absent; an existing one, including the
              // constructor's, is appended to rather than replaced.
              if (instance.proc == null) {
                instance.proc = new ArrayList<>();
              }
              // The reader sits at the proc element's attributes, and the adapter from scope
              // consumes those along with all the element's children.
              SystemInfoProcess element = scope.getTypeAdapter(SystemInfoProcess.class).fromXml(reader, scope);
              instance.proc.add(element);
            }
          });
      }});

  }

  @Override
  public SystemInfoProcesses fromXml(XmlReader reader, TikXmlConfig scope) throws IOException  {
    // The new instance already holds an empty ArrayList, so a document without any proc yields an
    // empty list rather than null.
    SystemInfoProcesses instance = new SystemInfoProcesses();

    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath()
            + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    // Same token loop as in the SystemInfoProcess adapter: only procs is a known child, and
    // anything else is rejected or skipped depending on exceptionOnUnreadXml.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementTagName = reader.nextElementName();
        ChildElementBinder<SystemInfoProcesses> childElementBinder = childElementBinders.get(elementTagName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, scope, instance);
          reader.endElement();
        } else {
          if (scope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementTagName + "> at path '" + reader.getPath()
                + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath()
              + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig scope, SystemInfoProcesses value, String elementName) throws IOException  {
    if (value == null) {
      return;
    }
    if (elementName == null) {
      writer.beginElement("systemInfoProcesses");
    } else {
      writer.beginElement(elementName);
    }
    // The procs wrapper is always written, so a null or empty list still produces an empty procs
    // element.
    writer.beginElement("procs");
    if (value.proc != null) {
        int count = value.proc.size();
        for (int i = 0; i < count; i += 1) {
          SystemInfoProcess _contentValue = value.proc.get(i);
          // Passing proc as the element name makes the written tag match the one the nested binder
          // looks for when reading back.
          scope.getTypeAdapter(SystemInfoProcess.class).toXml(writer, scope, _contentValue, "proc");
        }
      }
    // Closes procs and then the root, matching the two beginElement calls in reverse order.
    writer.endElement();
    writer.endElement();
  }

}
