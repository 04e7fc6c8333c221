/*
 * Maps an element with a <d> child and an <n> child onto the _description and _name fields of
 * SystemInfoUserPrivs, in both directions. The constructor registers one binder per tag. fromXml
 * dispatches each child element through that map, and each binder decodes the child's text with a
 * shared HTML-escape converter. toXml writes <d> and then <n>, leaving out null fields.
 * exceptionOnUnreadXml in the config decides whether unknown attributes, elements and stray text
 * are skipped or cause an IOException.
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

public class SystemInfoUserPrivs$$TypeAdapter implements TypeAdapter<SystemInfoUserPrivs> {
    /**
     * Tag-to-binder lookup, filled only in the constructor. Tags missing from it fall to the
     * unknown-element branch in fromXml.
     */
    private Map<String, ChildElementBinder<SystemInfoUserPrivs>> childElementBinders = new HashMap<>();

    /**
     * Shared by both binders and by toXml, so read and write use the same text encoding.
     */
    private HtmlEscapeStringConverter typeConverter1 = new HtmlEscapeStringConverter();

    public SystemInfoUserPrivs$$TypeAdapter() {
        // Binds <d> to _description; a repeated <d> overwrites the earlier value.
        childElementBinders.put("d", new ChildElementBinder<SystemInfoUserPrivs>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoUserPrivs value)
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
                    // Every exception other than TypeConverterNotFoundException is wrapped in an
                    // IOException.
                    value._description = typeConverter1.read(reader.nextTextContent());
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
        // Binds <n> to _name under the same attribute handling as <d>; the last <n> wins.
        childElementBinders.put("n", new ChildElementBinder<SystemInfoUserPrivs>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoUserPrivs value)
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
                    value._name = typeConverter1.read(reader.nextTextContent());
                  } catch (TypeConverterNotFoundException e) {
                    throw e;
                  } catch (Exception e) {
                    throw new IOException(e);
                  }

                } catch (Throwable t) {
                    // Rethrows unchanged, so the IOExceptions built above reach the caller as they
                    // are.
                    throw sneakyThrow(t);
                }
            }
        });
    }

    @Override
    public SystemInfoUserPrivs fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
        // The constructor sets both fields to "", so any child that is absent leaves an empty
        // string.
        SystemInfoUserPrivs value = new SystemInfoUserPrivs();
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

        // Consumes children until this element has no more content; the caller closes the element
        // afterwards.
        while(true)
        {
          if( reader.hasElement())
          {
            // Enters the child first; the endElement() after the binder exits it, keeping the reader's
            // depth balanced.
            reader.beginElement();
            String name = reader.nextElementName();
            ChildElementBinder<SystemInfoUserPrivs> binder = childElementBinders.get(name);
            if (binder != null) {
              binder.fromXml(reader, scope, value);
              reader.endElement();
            } else if (scope.exceptionOnUnreadXml()) {
              throw new IOException("Could not map the xml"
                        + " element with the tag name <" + name + "> at path '" + reader.getPath()
                        + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              // The unknown child was already entered by beginElement(), and
              // skipRemainingElement() consumes it through its end.
              reader.skipRemainingElement();
            }
          }
          else if( reader.hasTextContent())
          {
            // Text lying directly inside this element has no mapped field.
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
    public void toXml(XmlWriter writer, TikXmlConfig scope, SystemInfoUserPrivs value, String name) {
      try {
        // A null value produces no output.
        if (value == null) {
          return;
        }
        // Uses the default tag when no name is passed in.
        if (name == null) {
            writer.beginElement("systemInfoUserPrivs");
        } else {
            writer.beginElement(name);
        }

        // Null fields are left out and "" is written as an empty child. Example: _description null
        // with _name "X" gives <systemInfoUserPrivs><n>X</n></systemInfoUserPrivs>, and reading it
        // back sets _description to "".
        if(value._description != null)
        {
          writer.beginElement("d");
          {
            String v = value._description;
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

        if(value._name != null)
        {
          writer.beginElement("n");
          {
            String v = value._name;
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
        // Closes the outer element; this must match the beginElement() call above.
        writer.endElement();
      } catch (Throwable t) {
        // toXml declares no checked exceptions, so IOExceptions pass through sneakyThrow
        // unchanged.
        throw sneakyThrow(t);
      }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast throws the original throwable; the return type only lets callers write
        // "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
