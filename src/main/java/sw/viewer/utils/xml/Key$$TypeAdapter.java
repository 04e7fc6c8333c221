/*
 * Reads and writes a Key as XML for the TikXml library. fromXml creates an empty Key, checks the
 * element's own attributes, then loops over the child content and hands each child element to the
 * binder registered under its tag name in childElementBinders; toXml writes the same shape back.
 * Both directions share one HTML-escape string converter for the text of <n>. Whether an unknown
 * attribute, element or text fails or is skipped is decided at each occurrence by
 * scope.exceptionOnUnreadXml().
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

/**
 * Maps a Key to and from XML; only the child element "n" is bound, anything else is rejected or
 * skipped depending on scope.exceptionOnUnreadXml().
 */
public class Key$$TypeAdapter implements TypeAdapter<Key> {
  /**
   * Maps each tag name to its binder; it is filled once in the constructor, so fromXml lookups
   * only ever find the single entry "n".
   */
  private Map<String, ChildElementBinder<Key>> childElementBinders = new HashMap<String, ChildElementBinder<Key>>();

  /**
   * Shared by reading and writing <n>, so text escaped by toXml is unescaped the same way by
   * fromXml.
   */
  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  public Key$$TypeAdapter() {
    childElementBinders.put("n", new ChildElementBinder<Key>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, Key value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            // Attributes on <n> are never bound; xmlns declarations are always skipped, others
            // only when scope.exceptionOnUnreadXml() is false.
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }

          try {
            // Only the text of <n> is consumed here; the caller closes <n> with endElement
            // afterwards. A second <n> inside the same key overwrites the first value.
            value.n = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          // This binder method declares no checked exceptions, so the IOExceptions above leave
          // through rethrow, which throws the same object unchecked.
          throw rethrow(throwable);
        }
      }

      // The cast to T is erased at runtime, so a checked throwable passes without a throws clause;
      // the RuntimeException return type only lets callers write throw rethrow(...).
      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
  }

  @Override
  public Key fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    // Fields keep their defaults when the XML lacks them, so a key with no <n> child returns n as
    // the empty string.
    Key value = new Key();

    while (reader.hasAttribute()) {
      String attrName = reader.nextAttributeName();
      // For example, with exceptionOnUnreadXml() true, <key id="1"> throws here, while an
      // attribute named xmlns:a is skipped because its name starts with xmlns.
      if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }

    // Runs until the reader shows neither a child element nor text, which is the end of the
    // current element; children may come in any order because each is looked up by name.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<Key> childElementBinder;
        if ((childElementBinder = childElementBinders.get(elementName)) != null) {
          childElementBinder.fromXml(reader, scope, value);
          // Closes the child that the binder read; the unknown-element branch below hands the rest
          // of the element to skipRemainingElement instead.
          reader.endElement();
        } else if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Loose text beside the children, as in <key>x<n>a</n></key>, is never bound: it throws or
        // is skipped.
        if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }

    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig scope, Key value, String elementName) {
    try {
      // A null Key writes nothing, not even an empty element.
      if (value == null) {
        return;
      }

      // With no name given the tag defaults to "key"; callers nesting a Key pass their own tag.
      if (elementName == null) {
        writer.beginElement("key");
      } else {
        writer.beginElement(elementName);
      }

      // A null n leaves out <n> entirely, so reading the output back gives n as the empty-string
      // default rather than null.
      if (value.n != null) {
        writer.beginElement("n");

        String data = value.n;
        if (data != null) {
          try {
            writer.textContent(typeConverter.write(data));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }

      writer.endElement();
    } catch (Throwable throwable) {
      // Writer IOExceptions and converter failures leave through rethrow unchanged, because toXml
      // declares no checked exceptions.
      throw rethrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
