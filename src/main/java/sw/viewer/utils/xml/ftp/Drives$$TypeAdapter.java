/*
 * Reads and writes Drives as an element holding a list of <drive> children. Reading skips the
 * container's own attributes, then hands each <drive> child to the Drive adapter taken from the
 * TikXmlConfig and appends the results in document order. Writing sends each list entry through
 * that same adapter under the tag drive, which is the tag the reader expects. When
 * exceptionOnUnreadXml is on, unknown attributes, elements and text raise an IOException;
 * otherwise they are skipped. Attributes whose names start with xmlns are skipped in both modes.
 */
package sw.viewer.utils.xml.ftp;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Drives$$TypeAdapter implements TypeAdapter<Drives> {

  /**
   * Only the tag drive is registered, so every other child tag is treated as unread.
   */
  private Map<String, ChildElementBinder<Drives>> childElementBinders = new HashMap<String, ChildElementBinder<Drives>>();

  public Drives$$TypeAdapter() {
    childElementBinders.put("drive", new ChildElementBinder<Drives>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          Drives value) throws IOException {
        // Guards against a null list field before the first append.
        if (value.drives == null) {
          value.drives = new ArrayList<Drive>();
        }
        // The Drive adapter consumes the child's attributes and content; the caller then closes
        // the child with endElement.
        Drive item = (Drive) scope.getTypeAdapter(Drive.class).fromXml(reader, scope);
        value.drives.add(item);
      }
    });
  }

  @Override public Drives fromXml(XmlReader reader, TikXmlConfig scope) throws
      IOException {
    // Starts from the constructor's empty list, so a container with no <drive> children yields an
    // empty list, not null.
    Drives value = new Drives();
    while (reader.hasAttribute()) {
      String attrName = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
        throw new IOException(
            "Could not map the xml attribute with the name '" + attrName
                + "' at path " + reader.getPath() + " to java class. Have you "
                + "annotated such a field in your java class to map this xml "
                + "attribute? Otherwise you can turn this error message off "
                + "with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }

    // Example: in lenient mode <drives><drive/><drive/><x/></drives> appends two Drive items,
    // skips <x> along with its content, then breaks when nothing is left.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String tagName = reader.nextElementName();
        ChildElementBinder<Drives> childElementBinder = childElementBinders
            .get(tagName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, scope, value);
          reader.endElement();
        } else {
          if (scope.exceptionOnUnreadXml()) {
            throw new IOException(
                "Could not map the xml element with the tag name <" + tagName
                    + "> at path '" + reader.getPath() + "' to java class. Have you "
                    + "annotated such a field in your java class to map this "
                    + "xml attribute? Otherwise you can turn this error "
                    + "message off with TikXml.Builder()"
                    + ".exceptionOnUnreadXml(false).build().");
          }
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content "
              + "at path '" + reader.getPath() + " to java class. Have you annotated "
              + "such a field in your java class to map the xml element's text "
              + "content? Otherwise you can turn this error message off with "
              + "TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        reader.skipTextContent();
      } else {
        break;
      }
    }

    return value;
  }

  @Override public void toXml(XmlWriter writer, TikXmlConfig scope, Drives value,
      String elementName) throws IOException {
    // A null Drives writes nothing at all.
    if (value == null) {
      return;
    }

    // Uses drives as the element name when the caller passes none.
    if (elementName == null) {
      writer.beginElement("drives");
    } else {
      writer.beginElement(elementName);
    }

    // A null list still writes an empty container element; entries are written in list order, each
    // under the tag drive.
    if (value.drives != null) {
      for (int i = 0, size = value.drives.size(); i < size; i++) {
        Drive item = value.drives.get(i);
        scope.getTypeAdapter(Drive.class).toXml(writer, scope, item, "drive");
      }
    }

    writer.endElement();
  }
}
