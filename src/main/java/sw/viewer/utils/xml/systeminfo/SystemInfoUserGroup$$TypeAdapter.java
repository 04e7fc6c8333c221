/*
 * Maps an element with a single <n> child onto the _name field of a SystemInfoUserGroup, in both
 * directions. fromXml creates the object, then sends each child element to a binder found by tag
 * name in a map built by the constructor. toXml writes an <n> child only when _name is not null.
 * Unknown attributes, elements and stray text are skipped, or cause an IOException when the
 * config's exceptionOnUnreadXml is set; only attributes whose names start with "xmlns" are
 * tolerated even then.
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

public class SystemInfoUserGroup$$TypeAdapter implements TypeAdapter<SystemInfoUserGroup> {
    /**
     * Holds one entry, "n". Any other child tag is treated as unread XML.
     */
    private Map<String, ChildElementBinder<SystemInfoUserGroup>> childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoUserGroup>>();

    /**
     * The same converter decodes <n> text on read and encodes _name on write.
     */
    private HtmlEscapeStringConverter typeConverter1 = new HtmlEscapeStringConverter();

    public SystemInfoUserGroup$$TypeAdapter() {
        // Skips or rejects the attributes of <n>, then stores its converted text in _name; a
        // second <n> overwrites the first.
        childElementBinders.put("n", new ChildElementBinder<SystemInfoUserGroup>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoUserGroup value)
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
                    value._name = typeConverter1.read(reader.nextTextContent());
                  } catch (TypeConverterNotFoundException e) {
                    throw e;
                  } catch (Exception e) {
                    throw new IOException(e);
                  }

                } catch (Throwable t) {
                    // Rethrows the caught throwable unchanged, including the IOExceptions built
                    // above.
                    throw sneakyThrow(t);
                }
            }
        });
    }

    @Override
    public SystemInfoUserGroup fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
        // The constructor sets _name to "", so an element without <n> yields "" rather than null.
        SystemInfoUserGroup value = new SystemInfoUserGroup();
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

        // Loops until neither a child element nor text remains inside this element; the caller
        // then closes it.
        while(true)
        {
          if( reader.hasElement())
          {
            // Enters the child element before dispatch; endElement() afterward exits it, so the binder must
            // not close it itself.
            reader.beginElement();
            String name = reader.nextElementName();
            ChildElementBinder<SystemInfoUserGroup> binder = childElementBinders.get(name);
            if (binder != null) {
              binder.fromXml(reader, scope, value);
              reader.endElement();
            } else if (scope.exceptionOnUnreadXml()) {
              throw new IOException("Could not map the xml"
                        + " element with the tag name <" + name + "> at path '" + reader.getPath()
                        + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              // Consumes the rest of the unknown child that beginElement() already entered, so no
              // endElement() is needed here.
              reader.skipRemainingElement();
            }
          }
          else if( reader.hasTextContent())
          {
            // Text placed directly inside this element has no field mapped to it.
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
    public void toXml(XmlWriter writer, TikXmlConfig scope, SystemInfoUserGroup value, String name) {
        try {
          // A null group produces no output at all.
          if (value == null) {
            return;
          }
          // Falls back to the default tag when the caller passes no name.
          if (name == null) {
              writer.beginElement("systemInfoUserGroup");
          } else {
              writer.beginElement(name);
          }

          // A null _name writes an empty outer element with no child, while "" writes an empty
          // <n/>. Reading the first form back gives _name "", not null.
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
          // Closes the outer element; it must match the beginElement() call made above.
          writer.endElement();
        } catch (Throwable t) {
          // toXml declares no checked exceptions, so writer and converter IOExceptions escape
          // through sneakyThrow unchanged.
          throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown unchanged. The return
        // type only lets call sites use "throw".
        throw (T) thrown;
    }
}
