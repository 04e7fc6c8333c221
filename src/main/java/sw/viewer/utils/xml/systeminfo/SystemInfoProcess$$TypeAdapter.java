/*
 * Converts one SystemInfoProcess to and from an XML element whose nine child elements each carry
 * one string field as text. The constructor fills childElementBinders with one binder per child
 * tag. fromXml looks up each child's tag in that map, and the binder stores the child's text into
 * the matching field, so children may come in any order. toXml writes the non-null fields back as
 * children in one fixed order. Both directions pass text through the shared typeConverter1, and
 * checked exceptions leave through rethrow from methods that declare none.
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

public class SystemInfoProcess$$TypeAdapter implements TypeAdapter<SystemInfoProcess> {

  /**
   * Maps a child tag name to the binder that fills one field; fromXml treats any tag missing from
   * this map as unknown. The constructor fills it and the code here only reads it afterwards.
   */
  private Map<String, ChildElementBinder<SystemInfoProcess>> childElementBinders = new HashMap<>();
  /**
   * One converter instance serves every field in both directions: read is applied to incoming text
   * and write to outgoing text.
   */
  private HtmlEscapeStringConverter typeConverter1 = new HtmlEscapeStringConverter();

  public SystemInfoProcess$$TypeAdapter() {
    // Each binder first walks the element's attributes, failing on any one not prefixed "xmlns"
    // when scope.exceptionOnUnreadXml() holds, and then stores the element's text through the converter.
    childElementBinders.put("p", new ChildElementBinder<SystemInfoProcess>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoProcess instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            // The value of each attribute is consumed right after its name, which moves the reader
            // on to the next attribute or, after the last one, to the element's text.
            reader.skipAttributeValue();
          }
          try {
            // Stores the converted text of <p> into _pid. A second <p> in the same parent
            // overwrites the first, and a missing <p> leaves the constructor's empty string.
            instance._pid = typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          // This fromXml override declares no checked exceptions, so the IOException thrown above
          // leaves through rethrow instead of a throws clause.
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    // <pr> fills _priority by the same steps as the <p> binder.
    childElementBinders.put("pr", new ChildElementBinder<SystemInfoProcess>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoProcess instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            instance._priority = typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    // <c> fills _cpu by the same steps as the <p> binder.
    childElementBinders.put("c", new ChildElementBinder<SystemInfoProcess>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoProcess instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            instance._cpu = typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    // <hc> fills _hc by the same steps as the <p> binder.
    childElementBinders.put("hc", new ChildElementBinder<SystemInfoProcess>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoProcess instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            instance._hc = typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    // <ua> fills _username by the same steps as the <p> binder.
    childElementBinders.put("ua", new ChildElementBinder<SystemInfoProcess>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoProcess instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            instance._username = typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    // <m> fills _memory by the same steps as the <p> binder.
    childElementBinders.put("m", new ChildElementBinder<SystemInfoProcess>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoProcess instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            instance._memory = typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    // <n> fills _name by the same steps as the <p> binder.
    childElementBinders.put("n", new ChildElementBinder<SystemInfoProcess>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoProcess instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            instance._name = typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    // <tc> fills _tc by the same steps as the <p> binder.
    childElementBinders.put("tc", new ChildElementBinder<SystemInfoProcess>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoProcess instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            instance._tc = typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    // <ml> fills _ml by the same steps as the <p> binder, and is the last of the nine tags.
    childElementBinders.put("ml", new ChildElementBinder<SystemInfoProcess>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoProcess instance) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            instance._ml = typeConverter1.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });

  }

  /**
   * Builds a SystemInfoProcess from the element the reader is inside, starting on its attributes.
   * It returns once neither a child element nor text comes next and does not call endElement for
   * this element itself. Example: <proc><p>7</p><n>x</n></proc> sets _pid and _name from those
   * converted texts, and the other seven fields stay empty strings.
   */
  @Override
  public SystemInfoProcess fromXml(XmlReader reader, TikXmlConfig scope) throws IOException  {
    // The constructor presets every field to an empty string, so a field with no matching child
    // comes back as an empty string, not null.
    SystemInfoProcess instance = new SystemInfoProcess();

    // Attributes on the element itself are not mapped; any attribute not prefixed "xmlns" is an
    // error when scope.exceptionOnUnreadXml() holds, and is skipped otherwise.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath()
            + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    // Consumes the element's content token by token; the break is reached when the next token is
    // this element's closing tag.
    while (true) {
      if (reader.hasElement()) {
        // beginElement steps into the child and nextElementName reads the tag that selects the
        // binder.
        reader.beginElement();
        String elementTagName = reader.nextElementName();
        ChildElementBinder<SystemInfoProcess> childElementBinder = childElementBinders.get(elementTagName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, scope, instance);
          // Closes the child after its binder has consumed the attributes and text. The binders
          // never call endElement, so without this the next pass of the loop would still be inside
          // the child.
          reader.endElement();
        } else {
          // This branch has no endElement because skipRemainingElement consumes the rest of the
          // child, including its closing tag.
          if (scope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementTagName + "> at path '" + reader.getPath()
                + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // An unknown child is skipped as a whole when scope.exceptionOnUnreadXml() is false.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath()
              + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // Text placed directly in this element is dropped when scope.exceptionOnUnreadXml() is false.
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }
    return instance;
  }

  /**
   * Writes value as one element named elementName, or systemInfoProcess when elementName is null.
   * A null value writes nothing, not even an empty element. Children come out in the order p, pr,
   * c, hc, ua, m, n, tc, ml, whatever order they were read in.
   */
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig scope, SystemInfoProcess value, String elementName)  {
    try {
      if (value == null) {
        return;
      }
      if (elementName == null) {
        writer.beginElement("systemInfoProcess");
      } else {
        writer.beginElement(elementName);
      }
      // Only null fields are left out. An empty string, the constructor default, still writes an
      // empty <p>, so a freshly built object produces all nine children.
      if (value._pid != null) {
        writer.beginElement("p");
        String _pidValue = value._pid;
        if (_pidValue != null) {
          try {
            // The output of the converter's write becomes the text node, and fromXml reverses it
            // with read.
            writer.textContent(typeConverter1.write(_pidValue));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.endElement();
      }
      if (value._priority != null) {
        writer.beginElement("pr");
        String _priorityValue = value._priority;
        if (_priorityValue != null) {
          try {
            writer.textContent(typeConverter1.write(_priorityValue));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.endElement();
      }
      if (value._cpu != null) {
        writer.beginElement("c");
        String _cpuValue = value._cpu;
        if (_cpuValue != null) {
          try {
            writer.textContent(typeConverter1.write(_cpuValue));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.endElement();
      }
      if (value._hc != null) {
        writer.beginElement("hc");
        String _hcValue = value._hc;
        if (_hcValue != null) {
          try {
            writer.textContent(typeConverter1.write(_hcValue));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.endElement();
      }
      if (value._username != null) {
        writer.beginElement("ua");
        String _usernameValue = value._username;
        if (_usernameValue != null) {
          try {
            writer.textContent(typeConverter1.write(_usernameValue));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.endElement();
      }
      if (value._memory != null) {
        writer.beginElement("m");
        String _memoryValue = value._memory;
        if (_memoryValue != null) {
          try {
            writer.textContent(typeConverter1.write(_memoryValue));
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
        String _nameValue = value._name;
        if (_nameValue != null) {
          try {
            writer.textContent(typeConverter1.write(_nameValue));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.endElement();
      }
      if (value._tc != null) {
        writer.beginElement("tc");
        String _tcValue = value._tc;
        if (_tcValue != null) {
          try {
            writer.textContent(typeConverter1.write(_tcValue));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.endElement();
      }
      if (value._ml != null) {
        writer.beginElement("ml");
        String _mlValue = value._ml;
        if (_mlValue != null) {
          try {
            writer.textContent(typeConverter1.write(_mlValue));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.endElement();
      }
      // Closes the element opened for value; each child above closes its own element, so this is
      // the only endElement for the outer one.
      writer.endElement();
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    // The cast to T is unchecked and erased, so the original throwable object propagates as is.
    // The RuntimeException return type only lets callers write throw rethrow(...) to end a branch.
    throw (T) throwable;
  }

}
