/*
 * Converts a Tech record to and from XML through six text child elements: total, login_type, name,
 * online, id and username. An instance initializer registers one binder per tag. Each binder
 * consumes or rejects the tag's attributes and stores its converted text in the matching field,
 * with login_type going to loginType. fromXml creates a Tech with empty-string defaults, walks its
 * children in any order through that table, and applies the strict-or-skip rule from TikXmlConfig
 * to unknown tags, attributes and loose text. toXml writes the non-null fields back in a fixed
 * order under tech or a caller-given tag name.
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

public class Tech$$TypeAdapter implements TypeAdapter<Tech> {
  /**
   * Keyed by the exact tag name. The key login_type differs from the field it fills, so renaming
   * it means changing both the put key and the tag in toXml.
   */
  private Map<String, ChildElementBinder<Tech>> childElementBinders = new HashMap<>();

  /**
   * Used by all six binders and by toXml. Every field is a String, so this one converter covers
   * them all.
   */
  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  {
    // The text of <total> lands in Tech.total as a String; no numeric parsing happens here.
    childElementBinders.put("total", new ChildElementBinder<Tech>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, Tech value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          // Strict mode fails on any attribute of <total> except xmlns declarations. Otherwise the
          // value is skipped so the next attribute, or the text, can be read.
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          // A repeated <total> overwrites the earlier value. An absent one leaves the empty-string
          // default.
          value.total = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          // Converter lookup failures propagate unchanged, while other converter errors are
          // wrapped so callers see an IOException.
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // Maps the tag login_type to the field loginType, the only tag here whose name differs from
    // its field.
    childElementBinders.put("login_type", new ChildElementBinder<Tech>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, Tech value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          // Same read rule as the other binders: converted text, and the last occurrence wins.
          value.loginType = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // Binds the text of <name> to Tech.name; an attribute on it fails only when scope.exceptionOnUnreadXml() is true.
    childElementBinders.put("name", new ChildElementBinder<Tech>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, Tech value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.name = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // <online> is kept as the converted string; nothing here interprets it as a boolean or number.
    childElementBinders.put("online", new ChildElementBinder<Tech>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, Tech value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.online = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // The text of <id> fills Tech.id under the same attribute and text rules.
    childElementBinders.put("id", new ChildElementBinder<Tech>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, Tech value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.id = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // The text of <username> fills Tech.username under the same rules.
    childElementBinders.put("username", new ChildElementBinder<Tech>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, Tech value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.username = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  @Override public Tech fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    // Each field starts as an empty string, so tags missing from the input leave an empty string
    // rather than null.
    Tech value = new Tech();
    // Attributes on the tech element are never mapped; they are consumed, or rejected when
    // scope.exceptionOnUnreadXml() is true.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    // Ends when the reader finds neither another child nor text, which is the end of the tech
    // content. The tech element itself is not closed here.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String name = reader.nextElementName();
        // A null result means the tag is unmapped, which is handled below.
        ChildElementBinder<Tech> binder = childElementBinders.get(name);
        if (binder != null) {
          binder.fromXml(reader, scope, value);
          // Matches the beginElement above for a child the binder has read. Unknown children are
          // closed by skipRemainingElement instead.
          reader.endElement();
        } else {
          // Strict mode aborts the entire read on a single unknown tag, so any new tag in the
          // input needs its own binder first.
          if (scope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + name + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // Skip the unmapped element tag.
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()){
        // Loose text inside tech has no field. It fails in strict mode and is discarded otherwise.
        if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // skip text
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }
    return value;
  }

  @Override public void toXml(XmlWriter writer, TikXmlConfig scope, Tech value,
                              String elementName /*nullable*/) throws IOException {
    // A null Tech writes nothing at all, not even an empty element.
    if (value == null) {
      return;
    }
    // Write start tag for this nonnull object.
    if (elementName == null) {
      // Default tag when the caller passes no name.
      writer.beginElement("tech");
    } else {
      writer.beginElement(elementName);
    }
    String totalValue = value.total;
    // Only null fields are left out. The empty-string defaults from Tech are written as empty
    // elements, so a default Tech produces six empty tags.
    if (totalValue != null) {
      // Write <total>.
      writer.beginElement("total");

      String finalValue = totalValue;
      try {
        // The converter's output becomes the element text. Failures are wrapped the same way as
        // when reading.
        writer.textContent(typeConverter.write(finalValue));
      } catch (TypeConverterNotFoundException e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.endElement();
    }
    String loginTypeValue = value.loginType;
    // Written under login_type so the read side finds it under the same key.
    if (loginTypeValue != null) {
      // Write <login_type>.
      writer.beginElement("login_type");

      String finalValue = loginTypeValue;
      try {
        writer.textContent(typeConverter.write(finalValue));
      } catch (TypeConverterNotFoundException e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.endElement();
    }
    // Output order is always total, login_type, name, online, id, username, whatever order the
    // fields were read in.
    String nameValue = value.name;
    if (nameValue != null) {
      // Write <name>.
      writer.beginElement("name");

      String finalValue = nameValue;
      try {
        writer.textContent(typeConverter.write(finalValue));
      } catch (TypeConverterNotFoundException e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.endElement();
    }
    String onlineValue = value.online;
    if (onlineValue != null) {
      // Write <online>.
      writer.beginElement("online");

      String finalValue = onlineValue;
      try {
        writer.textContent(typeConverter.write(finalValue));
      } catch (TypeConverterNotFoundException e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.endElement();
    }
    String idValue = value.id;
    if (idValue != null) {
      // Write <id>.
      writer.beginElement("id");

      String finalValue = idValue;
      try {
        writer.textContent(typeConverter.write(finalValue));
      } catch (TypeConverterNotFoundException e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.endElement();
    }
    String usernameValue = value.username;
    if (usernameValue != null) {
      // Write <username>.
      writer.beginElement("username");

      String finalValue = usernameValue;
      try {
        writer.textContent(typeConverter.write(finalValue));
      } catch (TypeConverterNotFoundException e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.endElement();
    }
    // Closes the tech element, or the caller-named element, opened at the top.
    writer.endElement();
  }
}
