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

public class Files$$TypeAdapter implements TypeAdapter<Files> {

  /**
   * Only the tag file is registered; every other child tag counts as unread.
   */
  private Map<String, ChildElementBinder<Files>> childElementBinders = new HashMap<String, ChildElementBinder<Files>>();

  public Files$$TypeAdapter() {
    childElementBinders.put("file", new ChildElementBinder<Files>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          Files value) throws IOException {
        // Guards against a null list field before the first append.
        if (value.files == null) {
          value.files = new ArrayList<File>();
        }
        // The File adapter reads the child's attributes and skips its contents; the caller then
        // closes the child with endElement.
        File item = (File) scope.getTypeAdapter(File.class).fromXml(reader, scope);
        value.files.add(item);
      }
    });
  }

  @Override public Files fromXml(XmlReader reader, TikXmlConfig scope) throws
      IOException {
    // The constructor supplies an empty list, so a files element with no children yields an empty
    // list rather than null.
    Files value = new Files();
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

    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String tagName = reader.nextElementName();
        ChildElementBinder<Files> childElementBinder = childElementBinders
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

  @Override public void toXml(XmlWriter writer, TikXmlConfig scope, Files value,
      String elementName) throws IOException {
    // A null Files writes nothing, not even an empty element.
    if (value == null) {
      return;
    }

    // Uses files as the element name when the caller passes none.
    if (elementName == null) {
      writer.beginElement("files");
    } else {
      writer.beginElement(elementName);
    }

    // A null list still yields an empty files element; entries are written in list order, each
    // under the tag file.
    if (value.files != null) {
      for (int i = 0, size = value.files.size(); i < size; i++) {
        File item = value.files.get(i);
        scope.getTypeAdapter(File.class).toXml(writer, scope, item, "file");
      }
    }

    writer.endElement();
  }
}
