/*
 * Maps IP objects to and from XML for the TikXml library. Inside its element, fromXml recognises
 * only an ip child, whose text becomes the ip field; it skips or rejects any other attribute,
 * element or text depending on scope.exceptionOnUnreadXml(). toXml writes the wrapper element,
 * with an inner ip element when the field is non-null. GWServer$$TypeAdapter calls both methods
 * through scope for each entry of its ips list.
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

public class IP$$TypeAdapter implements TypeAdapter<IP> {
  private Map<String, ChildElementBinder<IP>> childElementBinders = new HashMap<>();
  /**
   * Unescapes HTML entities when reading the ip text and escapes them when writing it.
   */
  private HtmlEscapeStringConverter typeConverter1;

  public IP$$TypeAdapter() {
    typeConverter1 = new HtmlEscapeStringConverter();
    // The ip child follows the same attribute rule as the root: non-xmlns attributes fail when
    // scope.exceptionOnUnreadXml() is true.
    childElementBinders.put("ip", new ChildElementBinder<IP>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, IP object
          ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            // Assigns the public field directly. A second ip child overwrites the first, so only
            // the last value is kept.
            object.ip = typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
  }

  @Override public IP fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    // A new IP starts with ip as "", so an element with no ip child yields an empty string, not
    // null.
    IP iP = new IP();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    while (true) {
      // Children are read until the element ends; unknown tags and stray text fail or are skipped
      // depending on scope.exceptionOnUnreadXml().
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<IP> binder = childElementBinders.get(elementName);
        if (binder != null) {
          binder.fromXml(reader, scope, iP);
          reader.endElement();
        } else {
          if (scope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        // Nothing left means the reader is at the end tag; the caller ends the element.
        return iP;
      }
    }
  }

  @Override public void toXml(XmlWriter writer, TikXmlConfig scope, IP object,
                              String elementName) {
    try {
      if (object != null) {
        if (elementName == null) {
          // GWServer's adapter always passes "iP", so this default applies only to callers that
          // pass null.
          writer.beginElement("iP");
        } else {
          writer.beginElement(elementName);
        }
        // Only null is left out. The default "" still writes an empty ip element, and reading it
        // back gives "" again.
        if (object.ip != null) {
          writer.beginElement("ip");
          if (object.ip != null) {
            try {
              writer.textContent(typeConverter1.write(object.ip));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        // Closes the wrapper element opened above, whichever name it was given.
        writer.endElement();
      }
    } catch (Throwable exception) {
      throw sneakyThrow(exception);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // The erased cast throws the original throwable unchanged, checked ones included; the return
    // type only lets callers write throw.
    throw (T) throwable;
  }
}
