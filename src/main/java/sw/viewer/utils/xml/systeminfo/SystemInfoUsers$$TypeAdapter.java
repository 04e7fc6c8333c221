/*
 * Maps an element holding a <user> child onto the _user field of SystemInfoUsers. Both reading and
 * writing that child are handed to the SystemInfoUser adapter that the TikXmlConfig returns.
 * fromXml enters each child element, runs the binder registered for its tag, and then closes the
 * child. toXml writes the wrapper and, when _user is set, asks the delegated adapter to write it
 * under the tag "user". Unlike the string-field adapters in this package, toXml declares
 * IOException and lets writer errors propagate directly.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeAdapterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SystemInfoUsers$$TypeAdapter implements TypeAdapter<SystemInfoUsers> {
    /**
     * Holds one entry, "user". Any other child tag is treated as unread XML.
     */
    private Map<String, ChildElementBinder<SystemInfoUsers>> childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoUsers>>();

    public SystemInfoUsers$$TypeAdapter() {
        // The reader is already inside <user> when this binder runs, so the delegated adapter
        // handles <user>'s own attributes and children. A repeated <user> replaces the earlier
        // object.
        childElementBinders.put("user", new ChildElementBinder<SystemInfoUsers>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoUsers value)
                    throws IOException {
                value._user = (SystemInfoUser) scope.getTypeAdapter(SystemInfoUser.class).fromXml(reader, scope);

            }
        });
    }

    @Override
    public SystemInfoUsers fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
        // No constructor sets _user, so it stays null when the input has no <user> child.
        SystemInfoUsers value = new SystemInfoUsers();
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

        // Loops until this element has no more child elements or text; the caller closes it
        // afterwards.
        while(true)
        {
          if( reader.hasElement())
          {
            // Enters the child element; the endElement() after the binder closes it, so the delegated
            // adapter must consume only the child's content.
            reader.beginElement();
            String name = reader.nextElementName();
            ChildElementBinder<SystemInfoUsers> binder = childElementBinders.get(name);
            if (binder != null) {
              binder.fromXml(reader, scope, value);
              reader.endElement();
            } else if (scope.exceptionOnUnreadXml()) {
              throw new IOException("Could not map the xml"
                        + " element with the tag name <" + name + "> at path '" + reader.getPath()
                        + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              // Consumes the remainder of the unknown child that beginElement() entered.
              reader.skipRemainingElement();
            }
          }
          else if( reader.hasTextContent())
          {
            // Text placed directly inside this element has no mapped field.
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
    public void toXml(XmlWriter writer, TikXmlConfig scope, SystemInfoUsers value, String name) throws IOException {
      // A null value produces no output.
      if (value == null) {
        return;
      }
      // Uses the default tag when the caller passes no name.
      if (name == null) {
          writer.beginElement("systemInfoUsers");
      } else {
          writer.beginElement(name);
      }

      // A null _user writes an empty wrapper element; reading that back leaves _user null again.
      if(value._user != null)
      {
        // The delegated adapter opens and closes the <user> element itself, because it receives
        // "user" as the name.
        scope.getTypeAdapter(SystemInfoUser.class).toXml(writer, scope, value._user, "user");
      }
      writer.endElement();
    }
}
