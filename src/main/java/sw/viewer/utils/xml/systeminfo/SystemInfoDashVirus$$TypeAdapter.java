/*
 * Converts a SystemInfoDashVirus to and from XML using the TikXml reader and writer. Reading
 * creates an instance with empty fields and deals with its own attributes and any loose text. It
 * then looks up each child element's tag in a map of binders, and each binder sets one field from
 * the child's text. Writing opens the given tag, or "systemInfoDashVirus" when that tag is null,
 * and writes one child element for each non-null field in a fixed order. Both directions share one
 * HtmlEscapeStringConverter, and the config's exceptionOnUnreadXml flag decides whether content
 * that doesn't map causes a failure or is skipped.
 */
package sw.viewer.utils.xml.systeminfo;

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

@SuppressWarnings("ALL")
public class SystemInfoDashVirus$$TypeAdapter implements TypeAdapter<SystemInfoDashVirus> {

  /**
   * Maps a tag name to the binder that fills the matching field. It is filled once in the instance
   * initializer and only read after that. A tag that is not a key counts as unmapped content.
   * Three tags don't match their field names: "vn" sets version, "dn" sets name2 and "cn" sets
   * name.
   */
  private Map<String, ChildElementBinder<SystemInfoDashVirus>> childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoDashVirus>>();

  private HtmlEscapeStringConverter typeConverter;

  {
    // One converter serves every field, with read() used when reading and write() used when writing.
    typeConverter = new HtmlEscapeStringConverter();
    // Every binder follows the same steps. It skips the child's attributes, or throws when
    // exceptionOnUnreadXml is on. It reads the child's text through the converter and passes it to
    // one setter. It leaves the child's closing tag for the caller to consume.
    childElementBinders.put("oas", new ChildElementBinder<SystemInfoDashVirus>() {
      
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoDashVirus instance) {
        try {
        TikXmlConfig scope = parentScope;
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
        // Attribute names that begin with "xmlns", such as namespace declarations, are tolerated
        // even in strict mode.
        if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());}
          reader.skipAttributeValue();
        }
        try {
          // The text read here replaces the "" that the constructor set. If the same tag appears
          // twice, the later element's value wins.
          instance.setOas(typeConverter.read(reader.nextTextContent())
                );
        } catch (TypeConverterNotFoundException xme) {
          // This exception is rethrown unwrapped, so callers can tell a missing converter apart
          // from a conversion failure, which is wrapped in IOException below.
          throw xme;
        } catch (Exception e) {
          throw new IOException(e);
        }
        } catch (Throwable undeclared) {
          // This fromXml declares no checked exceptions, so rethrow sends the IOException out
          // unchanged instead of wrapping it.
          throw rethrow(undeclared);
        }
      }
    });
    childElementBinders.put("ps", new ChildElementBinder<SystemInfoDashVirus>() {
      
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoDashVirus instance) {
        try {
        TikXmlConfig scope = parentScope;
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
        if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());}
          reader.skipAttributeValue();
        }
        try {
          instance.setPs(typeConverter.read(reader.nextTextContent())
                );
        } catch (TypeConverterNotFoundException xme) {
          throw xme;
        } catch (Exception e) {
          throw new IOException(e);
        }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    childElementBinders.put("ex", new ChildElementBinder<SystemInfoDashVirus>() {
      
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoDashVirus instance) {
        try {
        TikXmlConfig scope = parentScope;
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
        if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());}
          reader.skipAttributeValue();
        }
        try {
          instance.setEx(typeConverter.read(reader.nextTextContent())
                );
        } catch (TypeConverterNotFoundException xme) {
          throw xme;
        } catch (Exception e) {
          throw new IOException(e);
        }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    childElementBinders.put("utd", new ChildElementBinder<SystemInfoDashVirus>() {
      
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoDashVirus instance) {
        try {
        TikXmlConfig scope = parentScope;
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
        if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());}
          reader.skipAttributeValue();
        }
        try {
          instance.setUtd(typeConverter.read(reader.nextTextContent())
                );
        } catch (TypeConverterNotFoundException xme) {
          throw xme;
        } catch (Exception e) {
          throw new IOException(e);
        }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    childElementBinders.put("vn", new ChildElementBinder<SystemInfoDashVirus>() {
      
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoDashVirus instance) {
        try {
        TikXmlConfig scope = parentScope;
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
        if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());}
          reader.skipAttributeValue();
        }
        try {
          // The "vn" tag fills version.
          instance.setVersion(typeConverter.read(reader.nextTextContent())
                );
        } catch (TypeConverterNotFoundException xme) {
          throw xme;
        } catch (Exception e) {
          throw new IOException(e);
        }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    childElementBinders.put("dn", new ChildElementBinder<SystemInfoDashVirus>() {
      
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoDashVirus instance) {
        try {
        TikXmlConfig scope = parentScope;
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
        if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());}
          reader.skipAttributeValue();
        }
        try {
          // The "dn" tag fills name2.
          instance.setName2(typeConverter.read(reader.nextTextContent())
                );
        } catch (TypeConverterNotFoundException xme) {
          throw xme;
        } catch (Exception e) {
          throw new IOException(e);
        }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
    childElementBinders.put("cn", new ChildElementBinder<SystemInfoDashVirus>() {
      
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoDashVirus instance) {
        try {
        TikXmlConfig scope = parentScope;
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
        if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());}
          reader.skipAttributeValue();
        }
        try {
          // The "cn" tag fills name.
          instance.setName(typeConverter.read(reader.nextTextContent())
                );
        } catch (TypeConverterNotFoundException xme) {
          throw xme;
        } catch (Exception e) {
          throw new IOException(e);
        }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }
    });
  }

  /**
   * Expects the reader to sit just after the element's opening name, so that its attributes come
   * next. The caller closes this element, because the method never calls endElement on it.
   */
  public SystemInfoDashVirus fromXml(XmlReader reader, TikXmlConfig parentScope) throws  IOException {
    SystemInfoDashVirus instance = new SystemInfoDashVirus();

    TikXmlConfig scope = parentScope;
    while(reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
    if (scope.exceptionOnUnreadXml()&&!attributeName.startsWith("xmlns")) {throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");}
      reader.skipAttributeValue();
    }
    
    // Consumes child elements and text in whatever order they come, and stops at the first point
    // where neither remains.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
    String tagName = reader.nextElementName();

        // For example, with strict mode off, reading <x><vn>2</vn><foo/></x> sets version to "2",
        // skips foo, and returns an instance whose other six fields are still "". With strict mode
        // on, foo throws an IOException instead.
        ChildElementBinder<SystemInfoDashVirus> converter = childElementBinders.get(tagName);
        if (converter != null) {
          converter.fromXml(reader, scope, instance);
          // The binder has already consumed the text, so this call consumes the child's closing
          // tag.
          reader.endElement();
        } else {
          if (scope.exceptionOnUnreadXml()) {throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");}
          // skipRemainingElement consumes the unknown child through its closing tag, so this
          // branch does not call endElement.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Text placed directly under this element, outside any child, is never stored.
        if (scope.exceptionOnUnreadXml()) {throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");}
        reader.skipTextContent();
      } else {
        break;
      }
    }
    // Any field whose element was missing keeps the "" set by the constructor.
    return instance;
  }

  /**
   * A null value writes nothing at all, not even the outer element.
   */
  public void toXml(XmlWriter writer, TikXmlConfig parentScope, SystemInfoDashVirus value, String xmlElementTag) {
    try {
    if (value != null) {
      if(xmlElementTag == null){
        writer.beginElement("systemInfoDashVirus");
      } else {
        writer.beginElement(xmlElementTag);
      }
          // A null field leaves out its element entirely, while "" is written as an empty element.
          // Output order is always oas, ps, ex, utd, vn, dn, cn. The reader accepts any order.
          if(value.getOas() != null){
            writer.beginElement("oas");
      if(value.getOas() != null) {
        try {
          writer.textContent(typeConverter.write(value.getOas()));
        } catch (TypeConverterNotFoundException xme) {
          throw xme;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
            writer.endElement();
          }

      if(value.getPs() != null){
            writer.beginElement("ps");
      if(value.getPs() != null) {
        try {
          writer.textContent(typeConverter.write(value.getPs()));
        } catch (TypeConverterNotFoundException xme) {
          throw xme;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
            writer.endElement();
          }

      if(value.getEx() != null){
            writer.beginElement("ex");
      if(value.getEx() != null) {
        try {
          writer.textContent(typeConverter.write(value.getEx()));
        } catch (TypeConverterNotFoundException xme) {
          throw xme;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
            writer.endElement();
          }

      if(value.getUtd() != null){
            writer.beginElement("utd");
      if(value.getUtd() != null) {
        try {
          writer.textContent(typeConverter.write(value.getUtd()));
        } catch (TypeConverterNotFoundException xme) {
          throw xme;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
            writer.endElement();
          }

      if(value.getVersion() != null){
            writer.beginElement("vn");
      if(value.getVersion() != null) {
        try {
          writer.textContent(typeConverter.write(value.getVersion()));
        } catch (TypeConverterNotFoundException xme) {
          throw xme;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
            writer.endElement();
          }

      if(value.getName2() != null){
            writer.beginElement("dn");
      if(value.getName2() != null) {
        try {
          writer.textContent(typeConverter.write(value.getName2()));
        } catch (TypeConverterNotFoundException xme) {
          throw xme;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
            writer.endElement();
          }

      if(value.getName() != null){
            writer.beginElement("cn");
      if(value.getName() != null) {
        try {
          writer.textContent(typeConverter.write(value.getName()));
        } catch (TypeConverterNotFoundException xme) {
          throw xme;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
            writer.endElement();
          }

      writer.endElement();
    }
    } catch (Throwable undeclared) {
      // This turns IOException from the writer or converter into an undeclared throw, because
      // toXml declares no checked exceptions.
      throw rethrow(undeclared);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Because of erasure the cast to T is not checked, so the original throwable is thrown
    // unchanged. The RuntimeException return type lets callers write "throw rethrow(e)", so the
    // compiler treats that path as ending.
    throw (T) thrown;
  }
}
