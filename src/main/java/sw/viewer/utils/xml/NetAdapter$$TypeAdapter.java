/*
 * Maps a NetAdapter to and from an XML element with two text children, n and mac, using the TikXml
 * reader and writer. The constructor fills a map from child tag name to binder. fromXml skips or
 * rejects the element's attributes, then walks the children: known tags go to their binder, and
 * unknown ones are skipped or rejected. toXml writes the element back with each non-null field as
 * a child, n before mac. One HtmlEscapeStringConverter serves both directions, and the config's
 * exceptionOnUnreadXml flag decides between throwing and skipping.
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

public class NetAdapter$$TypeAdapter implements TypeAdapter<NetAdapter> {
  /**
   * Created once in the constructor and used for every text value this adapter reads or writes.
   */
  private HtmlEscapeStringConverter typeConverter;

  // Child element name -> binder that reads that element into the target object
  private Map<String, ChildElementBinder<NetAdapter>> childElementBinders = new HashMap<>();

  public NetAdapter$$TypeAdapter() {
    typeConverter = new HtmlEscapeStringConverter();

    // Reads the body of an <n> child. The reader has already begun the child and read its name,
    // and fromXml closes it with endElement afterwards. A repeated <n> calls setN again, so the
    // last one wins.
    childElementBinders.put("n", new ChildElementBinder<NetAdapter>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, NetAdapter value) throws IOException {
        // In strict mode any attribute not starting with xmlns aborts the read: <n id="1"> throws,
        // while <n xmlns:a="u"> is skipped. In lax mode every attribute is skipped so the reader
        // reaches the text.
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.setN(typeConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("mac", new ChildElementBinder<NetAdapter>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, NetAdapter value) throws IOException {
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.setMac(typeConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  /**
   * Expects the reader just past this element's start-tag name with its attributes unread. It
   * returns a new instance, so any absent child leaves its field at the constructor's empty
   * string.
   */
  @Override public NetAdapter fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    NetAdapter instance = new NetAdapter();
    while (reader.hasAttribute()) {
      String name = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + name + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }

    while (true) {
      // Loops until neither a child element nor text is left, which is at the element's closing
      // tag; the caller closes that element.
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();

        ChildElementBinder<NetAdapter> binder = childElementBinders.get(elementName);
        if (binder != null) {
          binder.fromXml(reader, scope, instance);
          // Binders read only the body, so the child is closed here. skipRemainingElement below
          // consumes the whole unknown child, so no endElement follows it.
          reader.endElement();
        } else if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }
    return instance;
  }

  /**
   * Writes nothing at all for a null value. Otherwise it opens the element under
   * overrideElementName, or under netAdapter when that is null.
   */
  @Override public void toXml(XmlWriter writer, TikXmlConfig scope, NetAdapter value,
      String overrideElementName) throws IOException {
    if (value == null) {
      return;
    }
    if (overrideElementName == null) {
      writer.beginElement("netAdapter");
    } else {
      writer.beginElement(overrideElementName);
    }
    
    // A null field produces no child at all, while the constructor's empty-string default still
    // produces an empty <n> element.
    if (value.getN() != null) {
      writer.beginElement("n");
      if (value.getN() != null) {
        try {
          writer.textContent(typeConverter.write(value.getN()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      writer.endElement();
    }
    if (value.getMac() != null) {
      writer.beginElement("mac");
      if (value.getMac() != null) {
        try {
          writer.textContent(typeConverter.write(value.getMac()));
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
