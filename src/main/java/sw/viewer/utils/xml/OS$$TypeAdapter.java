/*
 * Maps an OS object to and from an XML element whose eight text children are osf, mnv, csd, x64,
 * mjv, cn, bn and n. The constructor builds a tag-to-binder map. fromXml skips or rejects the
 * element's attributes, then dispatches each child by tag name to a binder that stores its text
 * through the matching setter. It skips or rejects unknown children and stray text. toXml writes
 * the element with one child per non-null field in a fixed order. All text passes through a single
 * HtmlEscapeStringConverter, and the config's exceptionOnUnreadXml flag decides between throwing
 * and skipping.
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

public class OS$$TypeAdapter implements TypeAdapter<OS> {
  /**
   * Shared by all eight binders and by toXml; created once per adapter.
   */
  private HtmlEscapeStringConverter typeConverter;

  // Child element name -> binder that reads that element into the target object
  private Map<String, ChildElementBinder<OS>> childElementBinders = new HashMap<>();

  /**
   * Registers eight binders, one per child tag. The map is only read after this, and fromXml
   * treats any tag missing from it as unknown.
   */
  public OS$$TypeAdapter() {
    typeConverter = new HtmlEscapeStringConverter();

    // Binder for <osf>: the reader has begun the child and read its name. This consumes the
    // child's attributes and text, and fromXml ends the element afterwards.
    childElementBinders.put("osf", new ChildElementBinder<OS>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, OS value) throws IOException {
        // Strict mode throws on the first attribute not starting with xmlns, such as <osf a="1">.
        // Namespace declarations, and in lax mode all attributes, are skipped so nextTextContent
        // sees the body.
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.setOsf(typeConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // <mnv> is handled exactly like <osf>, ending in setMnv.
    childElementBinders.put("mnv", new ChildElementBinder<OS>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, OS value) throws IOException {
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.setMnv(typeConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // <csd> text goes to setCsd; if the tag appears twice, the second value replaces the first.
    childElementBinders.put("csd", new ChildElementBinder<OS>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, OS value) throws IOException {
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.setCsd(typeConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // The x64 text is stored as a string, exactly as converted, with no numeric or boolean
    // parsing.
    childElementBinders.put("x64", new ChildElementBinder<OS>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, OS value) throws IOException {
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.setX64(typeConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // <mjv> follows the same attribute and error rules and stores its text through setMjv.
    childElementBinders.put("mjv", new ChildElementBinder<OS>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, OS value) throws IOException {
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.setMjv(typeConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // <cn> text is stored through setCn.
    childElementBinders.put("cn", new ChildElementBinder<OS>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, OS value) throws IOException {
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.setCn(typeConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // <bn> text is stored through setBn.
    childElementBinders.put("bn", new ChildElementBinder<OS>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, OS value) throws IOException {
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.setBn(typeConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // The tag n is also mapped by NetAdapter's adapter, but each adapter keeps its own map, so an
    // <n> read here always lands in this object's setN.
    childElementBinders.put("n", new ChildElementBinder<OS>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, OS value) throws IOException {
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
  }

  /**
   * Called with the reader just past this element's start-tag name. It builds a new OS, so any
   * child absent from the input leaves that field at the constructor's empty string.
   */
  @Override public OS fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    OS instance = new OS();
    // The element's own attributes follow the same rule as in the binders: strict mode rejects any
    // name not starting with xmlns, and lax mode skips all of them.
    while (reader.hasAttribute()) {
      String name = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + name + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }

    // Children may come in any order because each is found by map lookup; <bn>2</bn><osf>x</osf>
    // sets bn, then osf. The loop stops when no element or text is left before the closing tag.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();

        ChildElementBinder<OS> binder = childElementBinders.get(elementName);
        if (binder != null) {
          binder.fromXml(reader, scope, instance);
          // The binder reads only the body, so the child's end tag is consumed here before the
          // next iteration.
          reader.endElement();
        } else if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // Lax mode drops an unknown child together with everything inside it, including its end
          // tag, so no endElement call is made for it.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Loose text between children is never stored; strict mode fails and lax mode discards it.
        if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }
    // The enclosing element is still open here; the caller ends it.
    return instance;
  }

  /**
   * A null value writes nothing, not even an empty element. Otherwise the element is named oS
   * unless overrideElementName is given.
   */
  @Override public void toXml(XmlWriter writer, TikXmlConfig scope, OS value,
      String overrideElementName) throws IOException {
    if (value == null) {
      return;
    }
    if (overrideElementName == null) {
      writer.beginElement("oS");
    } else {
      writer.beginElement(overrideElementName);
    }
    
    // Children are written in the order osf, mnv, csd, x64, mjv, cn, bn, n, which is not the field
    // declaration order; reading does not depend on it. A null field is omitted, while an empty
    // string still yields an empty child.
    if (value.getOsf() != null) {
      writer.beginElement("osf");
      if (value.getOsf() != null) {
        try {
          writer.textContent(typeConverter.write(value.getOsf()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      writer.endElement();
    }
    if (value.getMnv() != null) {
      writer.beginElement("mnv");
      if (value.getMnv() != null) {
        try {
          writer.textContent(typeConverter.write(value.getMnv()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      writer.endElement();
    }
    if (value.getCsd() != null) {
      writer.beginElement("csd");
      if (value.getCsd() != null) {
        try {
          writer.textContent(typeConverter.write(value.getCsd()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      writer.endElement();
    }
    if (value.getX64() != null) {
      writer.beginElement("x64");
      if (value.getX64() != null) {
        try {
          writer.textContent(typeConverter.write(value.getX64()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      writer.endElement();
    }
    if (value.getMjv() != null) {
      writer.beginElement("mjv");
      if (value.getMjv() != null) {
        try {
          writer.textContent(typeConverter.write(value.getMjv()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      writer.endElement();
    }
    if (value.getCn() != null) {
      writer.beginElement("cn");
      if (value.getCn() != null) {
        try {
          writer.textContent(typeConverter.write(value.getCn()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      writer.endElement();
    }
    if (value.getBn() != null) {
      writer.beginElement("bn");
      if (value.getBn() != null) {
        try {
          writer.textContent(typeConverter.write(value.getBn()));
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
      writer.endElement();
    }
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
    // Closes the element opened under oS or the override name.
    writer.endElement();
  }
}
