/*
 * Maps the five attributes of a file element (size, name, ldate, attr and hdate) to and from the
 * String properties of File. Reading looks up each attribute name in attributeBinders and stores
 * its raw text through the matching setter, with no parsing or conversion. Writing emits each
 * non-null property as an attribute in a fixed order and writes no child content. Any child
 * element or text found while reading raises an IOException in strict mode and is skipped
 * otherwise.
 */
package sw.viewer.utils.xml.ftp;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class File$$TypeAdapter implements TypeAdapter<File> {

  /**
   * Keys are exact, case-sensitive attribute names; any name missing from the map takes the
   * unknown-attribute path below.
   */
  private Map<String, AttributeBinder<File>> attributeBinders = new HashMap<String, AttributeBinder<File>>();

  public File$$TypeAdapter() {
    attributeBinders.put("size", new AttributeBinder<File>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          File value) throws IOException {
        value.setSize(reader.nextAttributeValue());
      }
    });
    attributeBinders.put("name", new AttributeBinder<File>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          File value) throws IOException {
        value.setName(reader.nextAttributeValue());
      }
    });
    attributeBinders.put("ldate", new AttributeBinder<File>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          File value) throws IOException {
        value.setLdate(reader.nextAttributeValue());
      }
    });
    attributeBinders.put("attr", new AttributeBinder<File>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          File value) throws IOException {
        value.setAttr(reader.nextAttributeValue());
      }
    });
    attributeBinders.put("hdate", new AttributeBinder<File>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          File value) throws IOException {
        value.setHdate(reader.nextAttributeValue());
      }
    });
  }

  @Override public File fromXml(XmlReader reader, TikXmlConfig scope) throws
      IOException {
    File value = new File();
    while (reader.hasAttribute()) {
      String attrName = reader.nextAttributeName();
      AttributeBinder<File> attributeBinder = attributeBinders.get(attrName);
      if (attributeBinder != null) {
        attributeBinder.fromXml(reader, scope, value);
      } else {
        // Unknown attributes throw in strict mode unless the name starts with xmlns; otherwise the
        // value still has to be skipped so the reader can move on to the next attribute.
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
    }

    while (true) {
      if (reader.hasElement()) {
        // In strict mode the first child element ends the read, and its tag name goes into the
        // message.
        if (scope.exceptionOnUnreadXml()) {
          throw new IOException(
              "Could not map the xml element with the tag name '"
                  + reader.nextElementName() + "' at path " + reader.getPath() + " to java class. Have "
                  + "you annotated such a field in your java class to map this "
                  + "xml attribute? Otherwise you can turn this error message off "
                  + "with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        // In lenient mode every remaining child element is opened and skipped, nested content
        // included.
        while (reader.hasElement()) {
          reader.beginElement();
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

  @Override public void toXml(XmlWriter writer, TikXmlConfig scope, File value,
      String elementName) throws IOException {
    if (value == null) {
      return;
    }

    // Uses file as the element name when the caller passes none.
    if (elementName == null) {
      writer.beginElement("file");
    } else {
      writer.beginElement(elementName);
    }

    // Empty strings are not null, so attributes missing from the input are written back as empty
    // ones; the example above comes out with size, name, ldate, attr and hdate in that order,
    // three of them empty.
    if (value.getSize() != null) {
      writer.attribute("size", value.getSize());
    }
    if (value.getName() != null) {
      writer.attribute("name", value.getName());
    }
    if (value.getLdate() != null) {
      writer.attribute("ldate", value.getLdate());
    }
    if (value.getAttr() != null) {
      writer.attribute("attr", value.getAttr());
    }
    if (value.getHdate() != null) {
      writer.attribute("hdate", value.getHdate());
    }

    writer.endElement();
  }
}
