package sw.viewer.utils.xml;

import b.b.a.f;
import b.b.a.j;
import b.b.a.l;
import b.b.a.m.a.e_2;
import b.b.a.n.b_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes a Tech as XML, one child element per field, with no attributes.
 */
public class Tech$$TypeAdapter implements d_2<Tech> {
  private Map<String, b_2<Tech>> childElementBinders = new HashMap<>();

  private e_2 typeConverter = new e_2();

  {
    // Binds the text of <total> as a string; no number parsing happens here.
    childElementBinders.put("total", new b_2<Tech>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, Tech value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.n()) {
          String name = reader.t();
          if (scope.a() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
          }
          reader.G();
        }
        try {
          value.total = typeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // The XML tag is login_type while the field is loginType; the map key must keep the underscore
    // form.
    childElementBinders.put("login_type", new b_2<Tech>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, Tech value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.n()) {
          String name = reader.t();
          if (scope.a() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
          }
          reader.G();
        }
        try {
          value.loginType = typeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // Binds the text of <name> to Tech.name; an attribute on it fails only when scope.a() is true.
    childElementBinders.put("name", new b_2<Tech>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, Tech value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.n()) {
          String name = reader.t();
          if (scope.a() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
          }
          reader.G();
        }
        try {
          value.name = typeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // Binds the text of <online> as a string; no boolean parsing happens here.
    childElementBinders.put("online", new b_2<Tech>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, Tech value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.n()) {
          String name = reader.t();
          if (scope.a() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
          }
          reader.G();
        }
        try {
          value.online = typeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // Binds the text of <id> to Tech.id.
    childElementBinders.put("id", new b_2<Tech>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, Tech value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.n()) {
          String name = reader.t();
          if (scope.a() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
          }
          reader.G();
        }
        try {
          value.id = typeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // Binds the text of <username> to Tech.username.
    childElementBinders.put("username", new b_2<Tech>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, Tech value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.n()) {
          String name = reader.t();
          if (scope.a() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
          }
          reader.G();
        }
        try {
          value.username = typeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  /**
   * Builds a fresh Tech, so fields missing from the XML keep their empty-string defaults.
   */
  @Override public Tech fromXml(j reader, b.b.a.b_2 scope) throws IOException {
    Tech value = new Tech();
    // Attributes on the tech element are never mapped; they are consumed, or rejected when
    // scope.a() is true.
    while (reader.n()) {
      String attributeName = reader.t();
      if (scope.a() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.G();
    }
    // Loops until neither a child element nor text follows, which is the end of this element.
    while (true) {
      if (reader.o()) {
        reader.i();
        String name = reader.v();
        // A repeated tag calls its binder again, so the last value wins.
        b_2<Tech> binder = childElementBinders.get(name);
        if (binder != null) {
          binder.fromXml(reader, scope, value);
          // Closes the child element the binder just read.
          reader.k();
        } else {
          // An unknown tag fails only in strict mode; otherwise it is skipped with all of its
          // content.
          if (scope.a()) {
            throw new IOException("Could not map the xml element with the tag name <" + name + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // Skip the unmapped element tag.
            reader.I();
          }
        }
      } else if (reader.p()){
        // Loose text between child elements has no field to go to.
        if (scope.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // skip text
          reader.J();
        }
      } else {
        break;
      }
    }
    return value;
  }

  /**
   * A null value writes nothing, not even an empty element.
   */
  @Override public void toXml(l writer, b.b.a.b_2 scope, Tech value,
                              String elementName /*nullable*/) throws IOException {
    if (value == null) {
      return;
    }
    // Write start tag for this nonnull object.
    if (elementName == null) {
      // Falls back to the tag "tech" when the caller gives no element name.
      writer.j("tech");
    } else {
      writer.j(elementName);
    }
    // Fields are written in the order total, login_type, name, online, id, username; a null field
    // is left out.
    String totalValue = value.total;
    if (totalValue != null) {
      // Write <total>.
      writer.j("total");

      String finalValue = totalValue;
      try {
        writer.r(typeConverter.a(finalValue));
      } catch (f e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.k();
    }
    String loginTypeValue = value.loginType;
    if (loginTypeValue != null) {
      // Write <login_type>.
      writer.j("login_type");

      String finalValue = loginTypeValue;
      try {
        writer.r(typeConverter.a(finalValue));
      } catch (f e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.k();
    }
    String nameValue = value.name;
    if (nameValue != null) {
      // Write <name>.
      writer.j("name");

      String finalValue = nameValue;
      try {
        writer.r(typeConverter.a(finalValue));
      } catch (f e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.k();
    }
    String onlineValue = value.online;
    if (onlineValue != null) {
      // Write <online>.
      writer.j("online");

      String finalValue = onlineValue;
      try {
        writer.r(typeConverter.a(finalValue));
      } catch (f e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.k();
    }
    String idValue = value.id;
    if (idValue != null) {
      // Write <id>.
      writer.j("id");

      String finalValue = idValue;
      try {
        writer.r(typeConverter.a(finalValue));
      } catch (f e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.k();
    }
    String usernameValue = value.username;
    if (usernameValue != null) {
      // Write <username>.
      writer.j("username");

      String finalValue = usernameValue;
      try {
        writer.r(typeConverter.a(finalValue));
      } catch (f e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.k();
    }
    // Closes the tech start tag opened above.
    writer.k();
  }
}
