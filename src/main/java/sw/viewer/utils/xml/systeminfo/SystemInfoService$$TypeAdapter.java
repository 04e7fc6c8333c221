/*
 * Maps a SystemInfoService to and from XML with TikXml's reader and writer, one child element per
 * string field: s to _status, t to _type, sn to serviceName, m to _startmode and n to _name.
 * Reading walks the children of the current element and passes each known tag to a binder from a
 * tag-keyed map. Each binder reads that element's text through one shared
 * HtmlEscapeStringConverter into its field. Writing emits the same tags in a fixed order, but only
 * for non-null fields. The isExpanded flag is neither read nor written here. Checked exceptions
 * leave both directions unchecked through rethrow$.
 */
package sw.viewer.utils.xml.systeminfo;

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

public class SystemInfoService$$TypeAdapter implements TypeAdapter<SystemInfoService> {
  /**
   * Keyed by child tag name and filled once in the constructor; fromXml looks up every child tag
   * here, and any tag missing from the map counts as unread XML.
   */
  private Map<String, ChildElementBinder<SystemInfoService>> childElementBinders = new HashMap<>();

  /**
   * One converter instance serves all five binders when reading and toXml when writing.
   */
  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  public SystemInfoService$$TypeAdapter() {
    // Binder for the s element: consume the attributes, then read the text into _status. The
    // binders below repeat these steps for their own tag and field.
    childElementBinders.put("s", new ChildElementBinder<SystemInfoService>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoService value)
          {
        try {
          // No attribute of a child element is mapped. With exceptionOnUnreadXml on, any attribute
          // except an xmlns one fails; otherwise it is skipped. Attributes must be consumed before
          // the text content can be read.
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          try {
            // The field is overwritten, so if s appears twice the later text wins.
            value._status = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          // This fromXml declares no checked exceptions, so rethrow$ throws the caught IOException
          // as it is instead of wrapping it in a RuntimeException.
          throw rethrow$(throwable);
        }
      }

      // T is erased, so the cast does nothing at run time and the throw rethrows the same object.
      // The RuntimeException return type only lets call sites write throw; the method never
      // returns.
      private <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    // Same steps for t, filling _type.
    childElementBinders.put("t", new ChildElementBinder<SystemInfoService>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoService value)
          {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          try {
            value._type = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow$(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    // Same steps for sn, filling serviceName, the one field the constructor leaves null.
    childElementBinders.put("sn", new ChildElementBinder<SystemInfoService>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoService value)
          {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          try {
            value.serviceName = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow$(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    // Same steps for m, filling _startmode.
    childElementBinders.put("m", new ChildElementBinder<SystemInfoService>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoService value)
          {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          try {
            value._startmode = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow$(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    // Same steps for n, filling _name.
    childElementBinders.put("n", new ChildElementBinder<SystemInfoService>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoService value)
          {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }
          try {
            value._name = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow$(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
  }

  @Override
  public SystemInfoService fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // The constructor sets four fields to "" and leaves serviceName null; any tag absent from the
    // input keeps its default.
    SystemInfoService instance = new SystemInfoService();
    // Attributes on the service element itself are not mapped, and the same xmlns exemption
    // applies.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. " + "Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }
    // Children are read in any order until neither an element nor text is next. The service
    // element is not closed here; the caller closes it.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementTag = reader.nextElementName();
        ChildElementBinder<SystemInfoService> binder = childElementBinders.get(elementTag);
        if (binder != null) {
          binder.fromXml(reader, config, instance);
          // The binder reads only attributes and text, so the child element is closed here
          // afterwards.
          reader.endElement();
        } else if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementTag + "> at path '" + reader.getPath() + "' to java class. " + "Have you annotated such a field in your java class to map this xml attribute? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // skipRemainingElement consumes the unknown element through its end, so endElement must
          // not follow it.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Text directly inside the service element, outside any child, is not mapped.
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. " + "Have you annotated such a field in your java class to map the xml element's text content? "+ "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }
    return instance;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoService value,
      String elementName) {
    try {
      // A null value writes nothing, not even the enclosing element.
      if (value == null) {
        return;
      }
      // The caller picks the element name; the list adapter passes serv or srvc. With no name the
      // default systemInfoService is used.
      if (elementName == null) {
        writer.beginElement("systemInfoService");
      } else {
        writer.beginElement(elementName);
      }
      // Only non-null fields are written, in the order s, t, sn, m, n. For example, a freshly
      // constructed instance writes s, t, m and n with empty text and omits sn because serviceName
      // starts null.
      if (value._status != null) {
        writer.beginElement("s");
        String string = value._status;
        if (string != null) {
          try {
            writer.textContent(typeConverter.write(string));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if (value._type != null) {
        writer.beginElement("t");
        String string = value._type;
        if (string != null) {
          try {
            writer.textContent(typeConverter.write(string));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if (value.serviceName != null) {
        writer.beginElement("sn");
        String string = value.serviceName;
        if (string != null) {
          try {
            writer.textContent(typeConverter.write(string));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if (value._startmode != null) {
        writer.beginElement("m");
        String string = value._startmode;
        if (string != null) {
          try {
            writer.textContent(typeConverter.write(string));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if (value._name != null) {
        writer.beginElement("n");
        String string = value._name;
        if (string != null) {
          try {
            writer.textContent(typeConverter.write(string));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      // Closes the element opened under elementName or the default name.
      writer.endElement();
    } catch (Throwable throwable) {
      // Writer and converter failures, IOException included, leave unchecked because this toXml
      // has no throws clause.
      throw rethrow$(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
