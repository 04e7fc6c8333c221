/*
 * Reads and writes a Department as XML, mapping a name child and an id child to its two string
 * fields through the HTML-escape converter. The constructor registers one binder per tag. fromXml
 * skips the root's attributes, dispatches each child element by exact tag name, and returns once
 * no elements or text remain. toXml writes name, then id, inside a root named department unless
 * the caller passes a name. Departments asks the config for a Department adapter for each list
 * entry it reads or writes.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Department$$TypeAdapter implements TypeAdapter<Department> {

  /**
   * Holds only name and id; any other child tag goes to the unknown-element branch in fromXml.
   */
  private Map<String, ChildElementBinder<Department>> childElementBinders = new HashMap<>();

  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  public Department$$TypeAdapter() {
    childElementBinders.put("name", new ChildElementBinder<Department>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Department value) throws IOException {
        while (reader.hasAttribute()) {
            String s = reader.nextAttributeName();

            // xmlns attributes pass even in strict mode; any other attribute fails only when
            // exceptionOnUnreadXml is on.
            if (config.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + s + "'" + " at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
        try {
          value.name = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("id", new ChildElementBinder<Department>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, Department value) throws IOException {
        while (reader.hasAttribute()) {
            String s = reader.nextAttributeName();

            if (config.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + s + "'" + " at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
        try {
          // Converter errors other than a missing converter are wrapped in IOException, the same
          // as in the name binder.
          value.id = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  @Override
  public Department fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Fields start as empty strings, so a missing <name> or <id> leaves "" instead of null.
    Department value = new Department();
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

        // Example: <department><id>7</id><name>Sales</name></department> fills id "7" and name
        // "Sales"; child order in the XML does not matter, and a repeated <id> keeps the last
        // value because each binder simply assigns.
        ChildElementBinder<Department> childElementBinder = childElementBinders.get(s);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, value);

          reader.endElement();
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + s
                + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // Skips the whole unknown subtree when strict mode is off.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        // Loose text in the root has no field and is skipped when strict mode is off.
        reader.skipTextContent();
      } else {
        return value;
      }
    }
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, Department value, String name) throws IOException {
    // A null department writes nothing, not even an empty element.
    if (value == null) {
      return;
    }

    if (name == null) {
      name = "department";
    }

    writer.beginElement(name);

    // Null fields are left out, but empty strings still write an element, so a new Department
    // writes a name element and an id element with empty text.
    if (value.name != null) {
      writer.beginElement("name");
      String departmentName = value.name;
      if (departmentName != null) {
        try {
          writer.textContent(typeConverter.write(departmentName));
        } catch (TypeConverterNotFoundException e1) {
          throw e1;
        } catch (Exception e1) {
          throw new IOException(e1);
        }
      }
      writer.endElement();
    }
    if (value.id != null) {
      writer.beginElement("id");
      String id = value.id;
      if (id != null) {
        try {
          writer.textContent(typeConverter.write(id));
        } catch (TypeConverterNotFoundException e1) {
          throw e1;
        } catch (Exception e1) {
          throw new IOException(e1);
        }
      }
      writer.endElement();
    }
    // Closes the root; name is always written before id, whatever order the input had.
    writer.endElement();
  }
}
