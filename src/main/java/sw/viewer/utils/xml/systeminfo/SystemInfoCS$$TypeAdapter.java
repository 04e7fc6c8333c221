/*
 * Converts SystemInfoCS to and from XML. fromXml starts from a fresh SystemInfoCS and either
 * rejects or skips the root's attributes. It then walks the child elements and hands each known
 * tag (nlp, d, mdl, u, m, npp) to the binder registered in the constructor, which consumes that
 * element's attributes and stores its text in one string field. toXml writes the root and then one
 * child per non-null field, in a fixed order. All six fields pass through the same
 * HtmlEscapeStringConverter in both directions, and checked failures escape through sneakyThrow
 * because the binders and toXml declare no checked exceptions.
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

public class SystemInfoCS$$TypeAdapter implements TypeAdapter<SystemInfoCS>{
  /**
   * Keyed by child tag name; fromXml looks up each child here, and a tag with no entry is either
   * rejected or skipped depending on config.exceptionOnUnreadXml().
   */
  private Map<String, ChildElementBinder<SystemInfoCS>> childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoCS>>();

  /**
   * A single converter instance is shared by every binder and by toXml, so any change to how it
   * reads or writes text affects all six tags at once.
   */
  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  /**
   * Registers one binder per child tag. Each tag name here must match the name toXml writes for
   * the same field, or a written document would not read back into that field.
   */
  public SystemInfoCS$$TypeAdapter() {
    // Fills n_l_processors from the text of <nlp>. For example, <nlp>4</nlp> passes "4" through
    // typeConverter.read and stores the result.
    childElementBinders.put("nlp", new ChildElementBinder<SystemInfoCS>() {
    @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          SystemInfoCS object) {
        // Any Throwable, including the IOExceptions built below, is routed through sneakyThrow,
        // because this override declares no checked exceptions.
        try {
          while (reader.hasAttribute()) {
            final String unknownAttribute  = reader.nextAttributeName();
            // Attributes starting with xmlns are namespace declarations and never count as unread,
            // even when config.exceptionOnUnreadXml() asks for strict reading.
            if (config.exceptionOnUnreadXml() && !unknownAttribute.startsWith("xmlns")) {
              // In strict mode the first unmapped attribute aborts the whole parse, and
              // reader.getPath() locates it in the message.
              throw new IOException("Unread attribute '"+ unknownAttribute +"' at path "+ reader.getPath());
            }
            // The attribute value has to be consumed before the next reader.hasAttribute() check, or the loop
            // would see the same attribute again.
            reader.skipAttributeValue();
          }
          // The element's text is read only after every attribute has been consumed.
          // TypeConverterNotFoundException passes through unchanged, while any other conversion
          // failure is wrapped in an IOException.
          try {
            object.setN_l_processors(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
    // Same steps as the nlp binder, but the text of <d> goes into domain.
    childElementBinders.put("d", new ChildElementBinder<SystemInfoCS>() {
    @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          SystemInfoCS object) {
        try {
          while (reader.hasAttribute()) {
            final String unknownAttribute  = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !unknownAttribute.startsWith("xmlns")) {
              throw new IOException("Unread attribute '"+ unknownAttribute +"' at path "+ reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            object.setDomain(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
    // Same steps as the nlp binder, but the text of <mdl> goes into model.
    childElementBinders.put("mdl", new ChildElementBinder<SystemInfoCS>() {
    @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          SystemInfoCS object) {
        try {
          while (reader.hasAttribute()) {
            final String unknownAttribute  = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !unknownAttribute.startsWith("xmlns")) {
              throw new IOException("Unread attribute '"+ unknownAttribute +"' at path "+ reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            object.setModel(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
    // Same steps as the nlp binder, but the text of <u> goes into user.
    childElementBinders.put("u", new ChildElementBinder<SystemInfoCS>() {
    @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          SystemInfoCS object) {
        try {
          while (reader.hasAttribute()) {
            final String unknownAttribute  = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !unknownAttribute.startsWith("xmlns")) {
              throw new IOException("Unread attribute '"+ unknownAttribute +"' at path "+ reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            object.setUser(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
    // Same steps as the nlp binder, but the text of <m> goes into manufacturer.
    childElementBinders.put("m", new ChildElementBinder<SystemInfoCS>() {
    @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          SystemInfoCS object) {
        try {
          while (reader.hasAttribute()) {
            final String unknownAttribute  = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !unknownAttribute.startsWith("xmlns")) {
              throw new IOException("Unread attribute '"+ unknownAttribute +"' at path "+ reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            object.setManufacturer(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
    // Same steps as the nlp binder, but the text of <npp> goes into n_p_processors.
    childElementBinders.put("npp", new ChildElementBinder<SystemInfoCS>() {
    @Override
      public void fromXml(XmlReader reader, TikXmlConfig config,
          SystemInfoCS object) {
        try {
          while (reader.hasAttribute()) {
            final String unknownAttribute  = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !unknownAttribute.startsWith("xmlns")) {
              throw new IOException("Unread attribute '"+ unknownAttribute +"' at path "+ reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            object.setN_p_processors(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
  }      
  @Override
  public SystemInfoCS fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Starting from the constructor's defaults means any tag that is absent from the input leaves
    // its field as "" rather than null.
    SystemInfoCS result = new SystemInfoCS();
    // No root attributes are mapped, so each one is either an error in strict mode or skipped.
    while (reader.hasAttribute()) {
      final String unknownAttribute  = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !unknownAttribute.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '"+ unknownAttribute +"' at path "+ reader.getPath() +" to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    // Children may come in any order and any number. A repeated tag runs its binder again, so the
    // later value overwrites the earlier one; for example, two <u> elements leave only the second
    // user.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        // The tag name is taken right after the element is opened and is used as the key into
        // childElementBinders.
        String childElementName = reader.nextElementName();
        ChildElementBinder<SystemInfoCS> childElementBinder = childElementBinders.get(childElementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, result);
          // The binder consumes only attributes and text, so the child element is closed here,
          // after the binder returns.
          reader.endElement();
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <"+ childElementName +"> at path \'"+ reader.getPath() +"\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // A tag with no binder is skipped whole, including any nested elements.
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path \'"+ reader.getPath() +" to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // Text directly inside the root element has no field to go into, so it is dropped unless
          // config.exceptionOnUnreadXml() calls for an exception.
          reader.skipTextContent();
        }
      } else {
        // Neither an element nor text is next, so the root's content is finished.
        break;
      }
    }
    return result;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoCS object,
      String elementName) {
    // Write or conversion failures, including the IOExceptions built below, leave through
    // sneakyThrow because toXml declares no checked exceptions.
    try {
      if (object != null) {
        if (elementName == null) {
          writer.beginElement("systemInfoCS");
        } else {
          writer.beginElement(elementName);
        }
        if (object.getN_l_processors() != null) {
          writer.beginElement("nlp");
            if (object.getN_l_processors() != null) {
              try {
                // typeConverter.write turns the field's string into the text handed to the writer,
                // the reverse of the read step in the nlp binder.
                writer.textContent(typeConverter.write(object.getN_l_processors()));
              } catch (TypeConverterNotFoundException xmlException) {
                throw xmlException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }
          writer.endElement();
        }
        if (object.getDomain() != null) {
          writer.beginElement("d");
            if (object.getDomain() != null) {
              try {
                writer.textContent(typeConverter.write(object.getDomain()));
              } catch (TypeConverterNotFoundException xmlException) {
                throw xmlException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }
          writer.endElement();
        }
        if (object.getModel() != null) {
          writer.beginElement("mdl");
            if (object.getModel() != null) {
              try {
                writer.textContent(typeConverter.write(object.getModel()));
              } catch (TypeConverterNotFoundException xmlException) {
                throw xmlException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }
          writer.endElement();
        }
        if (object.getUser() != null) {
          writer.beginElement("u");
            if (object.getUser() != null) {
              try {
                writer.textContent(typeConverter.write(object.getUser()));
              } catch (TypeConverterNotFoundException xmlException) {
                throw xmlException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }
          writer.endElement();
        }
        if (object.getManufacturer() != null) {
          writer.beginElement("m");
            if (object.getManufacturer() != null) {
              try {
                writer.textContent(typeConverter.write(object.getManufacturer()));
              } catch (TypeConverterNotFoundException xmlException) {
                throw xmlException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }
          writer.endElement();
        }
        if (object.getN_p_processors() != null) {
          writer.beginElement("npp");
            if (object.getN_p_processors() != null) {
              try {
                writer.textContent(typeConverter.write(object.getN_p_processors()));
              } catch (TypeConverterNotFoundException xmlException) {
                throw xmlException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }
          writer.endElement();
        }
        // Closes the root element after all six optional children are written.
        writer.endElement();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t); 
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    // The cast to T is erased at run time, so t is thrown unchanged and the method never returns
    // normally. The RuntimeException return type only lets callers write throw sneakyThrow(t) so
    // that the branch visibly ends.
    throw (T) t;
  }

}
