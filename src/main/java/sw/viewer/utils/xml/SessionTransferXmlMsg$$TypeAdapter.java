/*
 * Converts SessionTransferXmlMsg between XML and Java using TikXml's pull reader and writer.
 * Construction registers one child binder per string field, keyed by tag. fromXml discards the
 * element's attributes, then steps through its children, delegating each recognized tag to its
 * binder and skipping or rejecting the rest depending on scope.exceptionOnUnreadXml(). toXml emits
 * the non-null fields as child elements in a fixed order. A single HTML-escaping converter handles
 * text both ways, and rethrow carries checked exceptions out of methods that declare none.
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
 * Generated code from TikXml library, do not modify
 */
@SuppressWarnings({ "unchecked", "TryFinallyCanBeTryWithResources", "RedundantCast", "unused" })
public class SessionTransferXmlMsg$$TypeAdapter implements TypeAdapter<SessionTransferXmlMsg> {
  // Maps each exact, case-sensitive child tag to the binder that sets one field. Written only in
  // the constructor, so each adapter instance carries its own complete map.
  private Map<String, ChildElementBinder<SessionTransferXmlMsg>> childElementBinders = new HashMap<>();

  // Used by all binders and by toXml. Reading unescapes HTML entities and writing escapes them,
  // keeping text stable across a round trip.
  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  public SessionTransferXmlMsg$$TypeAdapter() {
    // Each binder consumes the child's attributes, rejecting non-xmlns ones when scope.exceptionOnUnreadXml() is set,
    // then reads and converts its text.
    childElementBinders.put("erroryesurl", new ChildElementBinder<SessionTransferXmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, SessionTransferXmlMsg value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            // Consumes the child's text content. Ending the child is left to fromXml. A second
            // <erroryesurl> replaces the first value.
            value.errorYesURL = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlExc) {
            // Passed through as is, so it is not wrapped as an IOException by the next handler.
            throw xmlExc;
          } catch (Exception e) {
            // Wraps any other conversion error in IOException.
            throw new IOException(e);
          }
        } catch (Throwable t) {
          // Sneaks the checked exception out of a method whose signature declares none.
          throw rethrow(t);
        }
      }
    });
    childElementBinders.put("errortype", new ChildElementBinder<SessionTransferXmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, SessionTransferXmlMsg value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            value.errorType = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }
    });
    childElementBinders.put("errornourl", new ChildElementBinder<SessionTransferXmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, SessionTransferXmlMsg value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            value.errorNoURL = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }
    });
    childElementBinders.put("errorokurl", new ChildElementBinder<SessionTransferXmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, SessionTransferXmlMsg value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            value.errorOkURL = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }
    });
    childElementBinders.put("errormsg", new ChildElementBinder<SessionTransferXmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, SessionTransferXmlMsg value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            value.errorMsg = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }
    });
  }

  // Requires the reader to sit just inside the opening tag with attributes unread. Builds a fresh
  // object, so any child tag that is absent leaves its field null. Child order does not matter
  // because each tag is looked up in the map.
  @Override
  public SessionTransferXmlMsg fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    SessionTransferXmlMsg value = new SessionTransferXmlMsg();
    // No field takes a root attribute. Each one is skipped, or rejected in strict mode unless its
    // name starts with xmlns.
    while (reader.hasAttribute()) {
      String attrName = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    // Ends only when neither a child element nor text remains. Example, lenient mode:
    // <s><errormsg>B</errormsg><y>z</y></s> sets errorMsg to B, skips <y> and its content, then
    // breaks with the other four fields null.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String tag = reader.nextElementName();
        ChildElementBinder<SessionTransferXmlMsg> binder = childElementBinders.get(tag);
        if (binder != null) {
          binder.fromXml(reader, scope, value);
          // Binders stop after the text, so the child's end tag is consumed here.
          reader.endElement();
        } else {
          if (scope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + tag + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // Discards the unknown child and everything nested in it, leaving the reader at its next
          // sibling.
          reader.skipRemainingElement();
        }
      } else {
        // Text sitting directly in the root maps to no field and is discarded unless strict mode
        // is on.
        if (reader.hasTextContent()) {
          if (scope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          reader.skipTextContent();
        } else {
          // The root's closing tag is not consumed by this method.
          break;
        }
      }
    }
    return value;
  }

  // Returns without writing for a null value. Otherwise it writes one element whose children are
  // the non-null fields in the order erroryesurl, errortype, errornourl, errorokurl, errormsg.
  // All-null fields yield an empty element.
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig scope, SessionTransferXmlMsg value, String name)  {
    try {
      if (value == null) {
        return;
      }
      // Without a name, the default root tag is used. Nested use supplies the enclosing tag name.
      if (name == null) {
        writer.beginElement("sessionTransferXmlMsg");
      } else {
        writer.beginElement(name);
      }
      // Null fields produce no element. Reading the output back therefore restores them as null.
      if (value.errorYesURL != null) {
        writer.beginElement("erroryesurl");
        if (value.errorYesURL != null) {
          try {
            writer.textContent(typeConverter.write(value.errorYesURL));
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if (value.errorType != null) {
        writer.beginElement("errortype");
        if (value.errorType != null) {
          try {
            writer.textContent(typeConverter.write(value.errorType));
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if (value.errorNoURL != null) {
        writer.beginElement("errornourl");
        if (value.errorNoURL != null) {
          try {
            writer.textContent(typeConverter.write(value.errorNoURL));
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if (value.errorOkURL != null) {
        writer.beginElement("errorokurl");
        if (value.errorOkURL != null) {
          try {
            writer.textContent(typeConverter.write(value.errorOkURL));
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if (value.errorMsg != null) {
        writer.beginElement("errormsg");
        if (value.errorMsg != null) {
          try {
            writer.textContent(typeConverter.write(value.errorMsg));
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      // Matches the beginElement for the root, whether or not any child was written.
      writer.endElement();
    } catch (Throwable t) {
      // Writer and converter IOExceptions leave toXml unchecked through rethrow.
      throw rethrow(t);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast converts nothing at run time, so the same throwable propagates. The
    // declared RuntimeException result only exists so call sites can write throw rethrow(t) and
    // satisfy the compiler's flow checks.
    throw (T) thrown;
  }
}
