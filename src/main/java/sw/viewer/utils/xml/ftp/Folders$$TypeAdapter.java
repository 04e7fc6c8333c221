/*
 * Reads and writes Folders as an element containing a list of <folder> children. Reading skips the
 * container's own attributes and hands each <folder> child to the Folder adapter from the
 * TikXmlConfig, appending each result so the list keeps document order. Writing loops over the
 * list and calls the same adapter with the tag folder, the tag the reader binds. When
 * exceptionOnUnreadXml is set, unexpected attributes, elements or text raise an IOException;
 * otherwise they are skipped. Attributes starting with xmlns are skipped in both modes.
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

public class Folders$$TypeAdapter implements TypeAdapter<Folders> {

  /**
   * Holds a binder only for folder; any other child tag falls through to the unread-element
   * branch.
   */
  private Map<String, ChildElementBinder<Folders>> childElementBinders = new HashMap<String, ChildElementBinder<Folders>>();

  public Folders$$TypeAdapter() {
    childElementBinders.put("folder", new ChildElementBinder<Folders>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          Folders value) throws IOException {
        // Guards against a null list field before the first append.
        if (value.folders == null) {
          value.folders = new ArrayList<Folder>();
        }
        // The Folder adapter reads the child's content; this binder's caller then closes the child
        // element.
        Folder item = (Folder) scope.getTypeAdapter(Folder.class).fromXml(reader, scope);
        value.folders.add(item);
      }
    });
  }

  @Override public Folders fromXml(XmlReader reader, TikXmlConfig scope) throws
      IOException {
    // Starts with the constructor's empty list, so a folders element without children gives an
    // empty list, not null.
    Folders value = new Folders();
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

    // Example: in lenient mode <folders><folder/><other/>text</folders> appends one Folder, skips
    // <other> with its contents, skips the text, then breaks.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String tagName = reader.nextElementName();
        ChildElementBinder<Folders> childElementBinder = childElementBinders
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

  @Override public void toXml(XmlWriter writer, TikXmlConfig scope, Folders value,
      String elementName) throws IOException {
    // A null Folders writes nothing at all.
    if (value == null) {
      return;
    }

    // Uses folders as the element name when the caller passes none.
    if (elementName == null) {
      writer.beginElement("folders");
    } else {
      writer.beginElement(elementName);
    }

    // A null list still writes an empty folders element; entries are emitted in list order, each
    // under the tag folder.
    if (value.folders != null) {
      for (int i = 0, size = value.folders.size(); i < size; i++) {
        Folder item = value.folders.get(i);
        scope.getTypeAdapter(Folder.class).toXml(writer, scope, item, "folder");
      }
    }

    writer.endElement();
  }
}
