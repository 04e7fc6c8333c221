/*
 * Reads and writes a Departments list as a two-level structure: the root element holds a
 * <departments> wrapper whose <department> children each become one Department. The top-level map
 * knows only the wrapper tag. The wrapper's nested binder holds the department entry, which asks
 * the config for the Department adapter and appends the result. toXml mirrors this, writing the
 * root, then the wrapper, then one department element per list item in list order.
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

public class Departments$$TypeAdapter
    implements TypeAdapter<Departments> {

  /**
   * Only the wrapper tag is registered here, so a <department> directly under the root is treated
   * as unknown.
   */
  private Map<String, ChildElementBinder<Departments>> childElementBinders = new HashMap<>();

  public Departments$$TypeAdapter() {
    childElementBinders.put("departments", new NestedChildElementBinder<Departments>(false) {
      {
        // Inside this anonymous binder the name resolves to the nested binder's inherited map, so
        // department is recognised only within the wrapper.
        childElementBinders = new HashMap<>();
        childElementBinders.put("department", new ChildElementBinder<Departments>() {
          @Override
          public void fromXml(XmlReader reader, TikXmlConfig config, Departments value)
              throws IOException {
            // Guards against a list that was set to null; otherwise the field initializer already
            // supplies an empty list.
            if (value.departments == null) {
              value.departments = new ArrayList<>();
            }
            Department parsedChild = config.getTypeAdapter(Department.class)
                .fromXml(reader, config);
            // Entries are appended in document order, and duplicates are kept.
            value.departments.add(parsedChild);
          }
        });
      }
    });
  }

  @Override
  public Departments fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Starts with an empty list, so XML without a wrapper yields an empty list rather than null.
    Departments value = new Departments();
    String s;
    while (reader.hasAttribute()) {
      s = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + s
            + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        s = reader.nextElementName();

        ChildElementBinder<Departments> childElementBinder = childElementBinders.get(s);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, value);

          reader.endElement();
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + s
                + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipTextContent();
      } else {
        return value;
      }
    }
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Departments value, String name) throws IOException {
    if (value == null) {
      return;
    }

    if (name == null) {
      // With the default name the output nests departments inside departments:
      // <departments><departments><department>…</department></departments></departments>.
      name = "departments";
    }

    writer.beginElement(name);

    // The wrapper is written even when the list is null or empty, so reading it back gives an
    // empty list.
    writer.beginElement("departments");

    List<Department> departmentList = value.departments;
    if (departmentList != null) {
      int n = departmentList.size();
      for (int i = 0; i < n; i++) {
        Department item = departmentList.get(i);
        // Each item is written by whatever Department adapter the config returns, under the tag
        // department.
        config.getTypeAdapter(Department.class).toXml(writer, config, item, "department");
      }
    }
  // Closes the wrapper; the following call closes the root.
  writer.endElement();
  writer.endElement();
}
}
