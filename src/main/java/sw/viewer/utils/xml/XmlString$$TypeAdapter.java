/*
 * Reads and writes an XmlString as an element whose single <string> child carries the text. On
 * reading, the outer method skips the element's own attributes and walks its children. A <string>
 * child goes through the childElementBinders map to a binder that skips that child's attributes
 * and stores its text in the string field, after passing it through the HTML-escape converter. On
 * writing, the same converter instance processes the field before it is emitted inside a <string>
 * child. When exceptionOnUnreadXml is on, any unexpected attribute, element or text raises an
 * IOException instead of being skipped.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;
import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class XmlString$$TypeAdapter implements TypeAdapter<XmlString> {

  /**
   * Maps child tag names to the code that fills the matching field; only "string" is registered,
   * so any other child counts as unread.
   */
  private Map<String, ChildElementBinder<XmlString>> childElementBinders = new HashMap<String, ChildElementBinder<XmlString>>();
  private HtmlEscapeStringConverter typeConverter1 = new HtmlEscapeStringConverter();

  public XmlString$$TypeAdapter() {
    childElementBinders.put("string", new ChildElementBinder<XmlString>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          XmlString value) throws IOException {
        // The child's attributes have to be consumed before its text can be read; names starting
        // with xmlns pass even in strict mode.
        while (reader.hasAttribute()) {
          String attrName = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        // A TypeConverterNotFoundException passes through unchanged, while any other converter
        // failure is wrapped in an IOException to fit the method signature.
        try {
          value.string = typeConverter1.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  @Override public XmlString fromXml(XmlReader reader, TikXmlConfig scope) throws
      IOException {
    // An element with no <string> child leaves the field at the empty string that XmlString starts
    // with, not null.
    XmlString value = new XmlString();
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

    // Loops until neither child elements nor text remain; e.g.
    // <xmlString><string>abc</string></xmlString> runs the binder once, then finds nothing left
    // and breaks with string set to abc.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String tagName = reader.nextElementName();
        ChildElementBinder<XmlString> childElementBinder = childElementBinders
            .get(tagName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, scope, value);
          // The binder reads only the child's attributes and text, so the child element is closed
          // here.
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
          // In lenient mode the unknown child is skipped whole, nested content included.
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

  @Override public void toXml(XmlWriter writer, TikXmlConfig scope,
      XmlString value, String elementName) throws IOException {
    // A null value writes nothing, not even an empty element.
    if (value == null) {
      return;
    }

    // Without a name from the caller the element is written as <xmlString>.
    if (elementName == null) {
      writer.beginElement("xmlString");
    } else {
      writer.beginElement(elementName);
    }

    // An empty string is not null, so it still produces an empty <string> child.
    if (value.string != null) {
      writer.beginElement("string");
      if (value.string != null) {
        try {
          writer.textContent(typeConverter1.write(value.string));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      writer.endElement();
    }

    writer.endElement();

  }
}
