/*
 * Maps a Memory object to and from an XML element with TikXml. fromXml builds a new Memory and
 * skips or rejects its attributes. It then reads child elements one at a time, looks each tag up
 * in childElementBinders, and each of the six binders passes that element's text through the
 * shared converter into the matching setter. toXml writes the same six properties in the fixed
 * order tpm, fpm, upm, tvm, fvm, uvm, and writes a child only when its value is non-null.
 * scope.exceptionOnUnreadXml() decides whether unexpected attributes, elements or text throw an
 * IOException or are skipped.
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

public class Memory$$TypeAdapter implements TypeAdapter<Memory> {
  /**
   * Keyed by child tag name and filled only in the constructor, so fromXml finds the handler for
   * each child with one map lookup. A tag with no entry counts as unread XML.
   */
  private Map<String, ChildElementBinder<Memory>> childElementBinders = new HashMap<String, ChildElementBinder<Memory>>();

  /**
   * One instance is shared by all six binders and by toXml: read turns element text into the
   * stored String, and write turns the String back into element text.
   */
  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  public Memory$$TypeAdapter() {
    // A binder is called right after its child's start tag name is read, so that child's
    // attributes must be consumed before nextTextContent. The caller then closes the child with
    // endElement.
    childElementBinders.put("tpm", new ChildElementBinder<Memory>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, Memory value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            // Attributes whose names start with xmlns are always allowed. Any other attribute on
            // the child throws only in strict mode and is skipped otherwise.
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }

          // TypeConverterNotFoundException passes through unchanged, and any other converter
          // failure is wrapped in an IOException.
          try {
            value.setTpm(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException exception) {
            throw exception;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable _thr) {
          // The binder's fromXml declares no checked exception here, so sneakyThrow rethrows the
          // IOException unchecked. It still reaches whoever called the outer fromXml.
          throw sneakyThrow(_thr);
        }
      }
    });
    // Same steps as the tpm binder, storing into fpm.
    childElementBinders.put("fpm", new ChildElementBinder<Memory>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, Memory value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }

          try {
            value.setFpm(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException exception) {
            throw exception;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable _thr) {
          throw sneakyThrow(_thr);
        }
      }
    });
    // Same steps as the tpm binder, storing into upm.
    childElementBinders.put("upm", new ChildElementBinder<Memory>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, Memory value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }

          try {
            value.setUpm(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException exception) {
            throw exception;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable _thr) {
          throw sneakyThrow(_thr);
        }
      }
    });
    // Same steps as the tpm binder, storing into tvm.
    childElementBinders.put("tvm", new ChildElementBinder<Memory>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, Memory value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }

          try {
            value.setTvm(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException exception) {
            throw exception;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable _thr) {
          throw sneakyThrow(_thr);
        }
      }
    });
    // Same steps as the tpm binder, storing into fvm.
    childElementBinders.put("fvm", new ChildElementBinder<Memory>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, Memory value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }

          try {
            value.setFvm(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException exception) {
            throw exception;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable _thr) {
          throw sneakyThrow(_thr);
        }
      }
    });
    // Same steps as the tpm binder, storing into uvm.
    childElementBinders.put("uvm", new ChildElementBinder<Memory>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, Memory value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }

          try {
            value.setUvm(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException exception) {
            throw exception;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable _thr) {
          throw sneakyThrow(_thr);
        }
      }
    });
  }

  @Override
  public Memory fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    // The object starts with the constructor's defaults, so any of the six children missing from
    // the XML stays an empty string rather than null.
    Memory value = new Memory();

    // No field is mapped to the memory element's own attributes. In strict mode the first
    // attribute not starting with xmlns throws, and otherwise every attribute is skipped.
    while (reader.hasAttribute()) {
      String attrName = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path "+ reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }

    // Consumes the element's content until neither a child element nor text content is next.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String xmlElementTag = reader.nextElementName();
        // Duplicate tags are not rejected, because each occurrence runs its binder again. For
        // example, <tpm>a</tpm><tpm>b</tpm> leaves tpm as b. Children may come in any order, since
        // lookup is by tag.
        ChildElementBinder<Memory> binder = childElementBinders.get(xmlElementTag);
        if (binder != null) {
          binder.fromXml(reader, scope, value);
          // Closes the child whose start tag was read before the binder ran.
          reader.endElement();
        } else {
          if (scope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + xmlElementTag + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // In lenient mode an unknown child is dropped together with all of its nested content.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Text placed directly inside the memory element has no field to go to.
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
  public void toXml(XmlWriter writer, TikXmlConfig scope, Memory value, String xmlElementTag) {
    // A null value writes nothing, not even an empty element.
    if (value != null) {
      try {
        // When the caller passes no tag the element is named memory; otherwise the caller's tag is
        // used.
        if (xmlElementTag == null) {
          writer.beginElement("memory");
        } else {
          writer.beginElement(xmlElementTag);
        }

        // Only non-null properties get a child element. A default Memory writes six empty
        // children, but a property set to null is left out and reads back as the constructor's
        // empty string.
        if (value.getTpm() != null) {
          writer.beginElement("tpm");
          if (value.getTpm() != null) {
            try {
              // Converter errors are handled as on read: TypeConverterNotFoundException passes
              // through unchanged, and anything else is wrapped in an IOException.
              writer.textContent(typeConverter.write(value.getTpm()));
            } catch (TypeConverterNotFoundException exception) {
              throw exception;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.endElement();
        }

        // The write order is fixed, but fromXml accepts the children in any order.
        if (value.getFpm() != null) {
          writer.beginElement("fpm");
          if (value.getFpm() != null) {
            try {
              writer.textContent(typeConverter.write(value.getFpm()));
            } catch (TypeConverterNotFoundException exception) {
              throw exception;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.endElement();
        }

        if (value.getUpm() != null) {
          writer.beginElement("upm");
          if (value.getUpm() != null) {
            try {
              writer.textContent(typeConverter.write(value.getUpm()));
            } catch (TypeConverterNotFoundException exception) {
              throw exception;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.endElement();
        }

        if (value.getTvm() != null) {
          writer.beginElement("tvm");
          if (value.getTvm() != null) {
            try {
              writer.textContent(typeConverter.write(value.getTvm()));
            } catch (TypeConverterNotFoundException exception) {
              throw exception;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.endElement();
        }

        if (value.getFvm() != null) {
          writer.beginElement("fvm");
          if (value.getFvm() != null) {
            try {
              writer.textContent(typeConverter.write(value.getFvm()));
            } catch (TypeConverterNotFoundException exception) {
              throw exception;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.endElement();
        }

        if (value.getUvm() != null) {
          writer.beginElement("uvm");
          if (value.getUvm() != null) {
            try {
              writer.textContent(typeConverter.write(value.getUvm()));
            } catch (TypeConverterNotFoundException exception) {
              throw exception;
            } catch (Exception exception) {
              throw new IOException(exception);
            }
          }
          writer.endElement();
        }
        // Closes the element opened at the start, named memory or with the caller's tag.
        writer.endElement();
      }catch(Throwable _thr) { throw sneakyThrow(_thr); }
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
