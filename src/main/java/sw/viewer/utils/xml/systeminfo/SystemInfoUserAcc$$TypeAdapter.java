/*
 * Maps an XML element holding a <d> child and a <u> child onto a SystemInfoUserAcc, in both
 * directions. The constructor fills a tag-to-binder map once, and fromXml looks up each child
 * element in it. Each binder stores the child's text in one field through a shared HTML-escape
 * converter. toXml writes the same two children back in a fixed order and leaves out any field
 * that is null. Both paths can use a strict mode from the TikXmlConfig, in which unknown
 * attributes, elements or stray text abort parsing with an IOException instead of being skipped.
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

public class SystemInfoUserAcc$$TypeAdapter implements TypeAdapter<SystemInfoUserAcc> {
    /**
     * Keyed by child tag name. It is only written in the constructor and only read by fromXml, so
     * a tag missing from this map counts as unknown XML.
     */
    private Map<String, ChildElementBinder<SystemInfoUserAcc>> childElementBinders = new HashMap<>();

    /**
     * One converter instance serves both binders on read and toXml on write, so text is decoded
     * and encoded by the same rules in both directions.
     */
    private HtmlEscapeStringConverter typeConverter1 = new HtmlEscapeStringConverter();

    public SystemInfoUserAcc$$TypeAdapter() {
        // Binds <d> to _domain. If a parent holds two <d> children, the later one overwrites the
        // earlier, because each call simply assigns the field.
        childElementBinders.put("d", new ChildElementBinder<SystemInfoUserAcc>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoUserAcc value)
                    throws IOException {
                try {
                  while(reader.hasAttribute()) {
                    String name = reader.nextAttributeName();
                    // Only when scope.exceptionOnUnreadXml() is true does an unexpected attribute fail parsing;
                    // namespace declarations starting with "xmlns" are always tolerated and
                    // skipped.
                    if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                      throw new IOException("Unread attribute '" + name + "' at path "
                                + reader.getPath());
                    } else {
                      reader.skipAttributeValue();
                    }
                  }

                  try {
                    // Every exception other than TypeConverterNotFoundException is wrapped in an
                    // IOException, so a converter failure reaches the caller as an I/O error on
                    // this path.
                    value._domain = typeConverter1.read(reader.nextTextContent());
                  } catch (TypeConverterNotFoundException e) {
                    throw e;
                  } catch (Exception e) {
                    throw new IOException(e);
                  }

                } catch (Throwable t) {
                    // The caught throwable is rethrown unchanged rather than wrapped again, so the
                    // IOExceptions built above keep their messages.
                    throw sneakyThrow(t);
                }
            }
        });
        // Binds <u> to _username under the same attribute rule as <d>; a repeated <u> keeps only
        // the last value.
        childElementBinders.put("u", new ChildElementBinder<SystemInfoUserAcc>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoUserAcc value)
                    throws IOException {
                try {
                  while(reader.hasAttribute()) {
                    String name = reader.nextAttributeName();
                    if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                      throw new IOException("Unread attribute '" + name + "' at path "
                                + reader.getPath());
                    } else {
                      reader.skipAttributeValue();
                    }
                  }

                  try {
                    value._username = typeConverter1.read(reader.nextTextContent());
                  } catch (TypeConverterNotFoundException e) {
                    throw e;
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
    public SystemInfoUserAcc fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
        // The constructor sets both fields to "", so a missing <d> or <u> leaves an empty string
        // rather than null.
        SystemInfoUserAcc value = new SystemInfoUserAcc();
        // The target class maps no attributes of its own element, so each attribute is either
        // skipped or, in strict mode, rejected.
        while(reader.hasAttribute()) {
            String name = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '"
                    + name + "' at path "
                    + reader.getPath()
                    + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                );
            } else {
                reader.skipAttributeValue();
            }
        }

        // Children are consumed until neither a child element nor text remains, which is the end
        // of this element. The caller closes the element, not this method.
        while(true)
        {
          if( reader.hasElement())
          {
            // Enters the child element before its name is read; the matching endElement() after the binder
            // closes it again, so each binder must leave the reader inside that child.
            reader.beginElement();
            String name = reader.nextElementName();
            ChildElementBinder<SystemInfoUserAcc> binder = childElementBinders.get(name);
            if (binder != null) {
              binder.fromXml(reader, scope, value);
              reader.endElement();
            } else if (scope.exceptionOnUnreadXml()) {
              throw new IOException("Could not map the xml"
                        + " element with the tag name <" + name + "> at path '" + reader.getPath()
                        + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              // Because beginElement() has already entered the unknown child,
              // skipRemainingElement() consumes the rest of it, so no endElement() follows here.
              reader.skipRemainingElement();
            }
          }
          else if( reader.hasTextContent())
          {
            // Text placed directly inside this element, between or around its children, has no
            // field to go to.
            if (scope.exceptionOnUnreadXml()) {
              throw new IOException("Could not map the xml element's"
                    + " text content at path '" + reader.getPath()
                    + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              reader.skipTextContent();
            }
          }
          else
          {
            break;
          }
        }

        return value;
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig scope, SystemInfoUserAcc value, String name) {
      try {
        // A null value writes nothing at all, not even an empty element.
        if (value == null) {
          return;
        }
        // With no name from the caller, the element is written under its default tag.
        if (name == null) {
            writer.beginElement("systemInfoUserAcc");
        } else {
            writer.beginElement(name);
        }

        // Null fields are left out, but "" is written as an empty element. Example: with _domain
        // "X" and _username null the output is <systemInfoUserAcc><d>X</d></systemInfoUserAcc>,
        // and reading that back gives _username "" rather than null.
        if(value._domain != null)
        {
          writer.beginElement("d");
          {
            String v = value._domain;
            if (v != null) {
              try {
                  writer.textContent(typeConverter1.write(v));
              } catch (TypeConverterNotFoundException e) {
                  throw e;
              } catch (Exception e) {
                  throw new IOException(e);
              }
            }
          }
          writer.endElement();
        }

        if(value._username != null)
        {
          writer.beginElement("u");
          {
            String v = value._username;
            if (v != null) {
              try {
                  writer.textContent(typeConverter1.write(v));
              } catch (TypeConverterNotFoundException e) {
                  throw e;
              } catch (Exception e) {
                  throw new IOException(e);
              }
            }
          }
          writer.endElement();
        }
        writer.endElement();
      } catch (Throwable t) {
        // toXml declares no checked exceptions, so an IOException from the writer or converter
        // leaves this method through sneakyThrow without being wrapped.
        throw sneakyThrow(t);
      }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)" so the
        // compiler sees the branch end.
        throw (T) thrown;
    }
}
