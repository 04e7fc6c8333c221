/*
 * Maps SystemInfoCpuDash to and from XML with the TikXml reader and writer, and each of the eight
 * String fields travels as the text of one child element with a short tag name. The constructor
 * fills childElementBinders with one reader callback per tag name. fromXml walks the children of
 * the current element and hands each one to the binder found under its name. toXml writes the same
 * tags in a fixed order and skips fields that are null. Every text value passes through the shared
 * typeConverter1 in both directions, and config.exceptionOnUnreadXml() decides whether unknown
 * attributes, elements or text fail the read or are skipped.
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

public class SystemInfoCpuDash$$TypeAdapter implements TypeAdapter<SystemInfoCpuDash> {

  /**
   * Maps each child tag name to the callback that fills one field. It is built once in the
   * constructor and only read afterwards with get, so an unknown name yields null in fromXml.
   */
  private Map<String, ChildElementBinder<SystemInfoCpuDash>> childElementBinders;

  /**
   * One converter instance, shared by all eight binders and by toXml for the text of every field.
   */
  private HtmlEscapeStringConverter typeConverter1;

  /**
   * Registers eight binders, one per tag: cc to cClock, ar to arquitecture, pc to pCores, d to
   * description, mc to maxClock, lc to lCores, cl to cLoad and n to name.
   */
  public SystemInfoCpuDash$$TypeAdapter() {
    this.childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoCpuDash>>();
    // Lets the anonymous binders reach typeConverter1 through the adapter, which they read on each
    // call rather than capturing it here.
    final SystemInfoCpuDash$$TypeAdapter $typeAdapter = this;
    // Each binder expects the reader to be inside its element with the name already read. It
    // handles attributes first, then reads the text content as one value and stores it.
    this.childElementBinders.put("cc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash object) {
        try {
          // Attributes on a child element are skipped when config.exceptionOnUnreadXml() is false; when it is true,
          // any attribute not starting with "xmlns" fails the read.
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.skipAttributeValue();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            // The text goes through the converter before it is assigned. If the same tag appears
            // twice among the children, the later value overwrites the earlier one.
            object.cClock = $typeAdapter.typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlException) {
            // Passed on unchanged instead of being wrapped by the next catch.
            throw xmlException;
          } catch (Exception exception) {
            // Any other failure, such as one from the converter, is wrapped so that callers see an
            // IOException with the original as its cause.
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          // This fromXml declares no checked exceptions, so sneakyThrow lets the IOException
          // escape unchanged rather than wrapped.
          throw sneakyThrow(throwable);
        }
      }
    });
    // The remaining binders repeat the cc steps exactly and differ only in the field they assign.
    this.childElementBinders.put("ar", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash object) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.skipAttributeValue();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            object.arquitecture = $typeAdapter.typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    this.childElementBinders.put("pc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash object) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.skipAttributeValue();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            object.pCores = $typeAdapter.typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    this.childElementBinders.put("d", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash object) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.skipAttributeValue();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            object.description = $typeAdapter.typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    this.childElementBinders.put("mc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash object) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.skipAttributeValue();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            object.maxClock = $typeAdapter.typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    this.childElementBinders.put("lc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash object) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.skipAttributeValue();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            object.lCores = $typeAdapter.typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    this.childElementBinders.put("cl", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash object) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.skipAttributeValue();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            object.cLoad = $typeAdapter.typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    this.childElementBinders.put("n", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoCpuDash object) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.skipAttributeValue();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            object.name = $typeAdapter.typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // Assigned after the binders are created. This works because the binders read the field only
    // when they are called, which is after the constructor has returned.
    this.typeConverter1 = new HtmlEscapeStringConverter();
  }

  /**
   * Reads one element whose opening name the caller has already consumed: first its attributes,
   * then its children until neither a child element nor text comes next. No endElement for this
   * element is issued here, so closing it is left to the caller.
   */
  @Override
  public SystemInfoCpuDash fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // A new instance starts with every field set to an empty string, so a tag that never appears
    // reads back as "" rather than null.
    SystemInfoCpuDash object = new SystemInfoCpuDash();
    // Attributes on the element itself follow the same skip-or-fail rule as in the binders, but a
    // failure gives a longer message that names the builder switch.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
        // Ignore unread xml attributes
        reader.skipAttributeValue();
      } else {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
    }
// The label lets the final branch leave this loop from inside the if-else chain, since a plain
// break inside the do-while only leaves that inner block.
run:
    while (true) {
      // A child element comes next, and its name selects the binder.
      if (reader.hasElement()) {
        // Enters the child element before its name is read; the matching reader.endElement() after the
        // binder closes it.
        reader.beginElement();
        // The name has to be read before the binder runs, because the binder starts at the
        // attributes of the child.
        String elementName = reader.nextElementName();
        // This block runs once and exists so that break can end the handling of this one child and
        // return to the outer loop for the next sibling.
        do {
          ChildElementBinder<SystemInfoCpuDash> childElementBinder = childElementBinders.get(elementName);
          if (childElementBinder != null) {
            childElementBinder.fromXml(reader, config, object);
            reader.endElement();
            break;
          } else {
            // For an unknown tag, strict mode fails the read. Otherwise the rest of the child is
            // passed over with reader.skipRemainingElement(), which is called in place of
            // reader.endElement().
            if (config.exceptionOnUnreadXml()) {
              throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              reader.skipRemainingElement();
            }
          }
        } while (false);
      } else if (reader.hasTextContent()) {
        // Loose text between child elements has no field to go to, so it is treated like an
        // unknown element.
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        // Neither a child nor text is next, which means the content of the element is exhausted.
        break run;
      }
    }
    return object;
  }

  /**
   * Writes the object as one element named tagName, or systemInfoCpuDash when tagName is null, and
   * a null object produces no output at all. Children come out in the fixed order cc, ar, pc, d,
   * mc, lc, cl, n, whatever order they were read in. For example, a freshly constructed object has
   * all eight fields set to "", so it yields eight child elements with empty text, while setting
   * name to null drops only the n element.
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoCpuDash object, String tagName) {
    try {
      if (object == null) return;
      if (tagName == null) {
        writer.beginElement("systemInfoCpuDash");
      } else {
        writer.beginElement(tagName);
      }
      // A null field is left out entirely, but an empty string still produces the element.
      if (object.cClock != null) {
        writer.beginElement("cc");
        String text = object.cClock;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            // The converter's written form of the text becomes the content of the element.
            writer.textContent(this.typeConverter1.write(text));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        // Closes the cc element; every open from writer.beginElement() is matched by one writer.endElement().
        writer.endElement();
      }
      if (object.arquitecture != null) {
        writer.beginElement("ar");
        String text = object.arquitecture;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            writer.textContent(this.typeConverter1.write(text));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }
      if (object.pCores != null) {
        writer.beginElement("pc");
        String text = object.pCores;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            writer.textContent(this.typeConverter1.write(text));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }
      if (object.description != null) {
        writer.beginElement("d");
        String text = object.description;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            writer.textContent(this.typeConverter1.write(text));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }
      if (object.maxClock != null) {
        writer.beginElement("mc");
        String text = object.maxClock;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            writer.textContent(this.typeConverter1.write(text));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }
      if (object.lCores != null) {
        writer.beginElement("lc");
        String text = object.lCores;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            writer.textContent(this.typeConverter1.write(text));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }
      if (object.cLoad != null) {
        writer.beginElement("cl");
        String text = object.cLoad;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            writer.textContent(this.typeConverter1.write(text));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }
      if (object.name != null) {
        writer.beginElement("n");
        String text = object.name;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (TypeConverterNotFoundException) null;
            }
            writer.textContent(this.typeConverter1.write(text));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }
      // Closes the outer element opened at the top, after all of its children.
      writer.endElement();
    } catch (Throwable throwable) {
      // toXml declares no checked exceptions, so an IOException from the writer or from the
      // wrappers above escapes through sneakyThrow unchanged.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows checked exceptions from methods that declare none
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time and checks nothing, so the original throwable is thrown
    // as it is, checked or not. The RuntimeException return type only lets callers write throw
    // sneakyThrow(...), so the compiler treats the call as the end of the path.
    throw (T) thrown;
  }
}
