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
 * Reads and writes a Survey as XML, one child element per field, with no attributes.
 */
public class Survey$$TypeAdapter implements d_2<Survey> {
  /**
   * Maps a child tag name to the binder that fills the matching Survey field; lookups are exact
   * and case-sensitive.
   */
  private Map<String, b_2<Survey>> childElementBinders = new HashMap<>();

  private e_2 typeConverter = new e_2();

  {
    // Binds the text of <name> to Survey.name; an attribute on <name> fails only when scope.a() is
    // true.
    childElementBinders.put("name", new b_2<Survey>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, Survey value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.n()) {
          String name = reader.t();
          // Names starting with "xmlns" are namespace declarations, so they are skipped even in
          // strict mode.
          if (scope.a() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
          }
          reader.G();
        }
        try {
          // Checked exceptions of type f pass through unchanged; any other failure is wrapped so
          // callers only see IOException.
          value.name = typeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("id", new b_2<Survey>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, Survey value) throws IOException {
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
    childElementBinders.put("url", new b_2<Survey>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, Survey value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.n()) {
          String name = reader.t();
          if (scope.a() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.m());
          }
          reader.G();
        }
        try {
          value.url = typeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  /**
   * Builds a fresh Survey, so fields missing from the XML keep their empty-string defaults.
   */
  @Override public Survey fromXml(j reader, b.b.a.b_2 scope) throws IOException {
    Survey value = new Survey();
    // Attributes on the survey element itself are never mapped; they are consumed, or rejected
    // when scope.a() is true.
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
        // A repeated tag calls its binder again, so the last occurrence wins.
        b_2<Survey> binder = childElementBinders.get(name);
        if (binder != null) {
          binder.fromXml(reader, scope, value);
          // Closes the child element the binder just read; skipping this would leave the reader
          // inside it.
          reader.k();
        } else {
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
  @Override public void toXml(l writer, b.b.a.b_2 scope, Survey value,
                              String elementName /*nullable*/) throws IOException {
    if (value == null) {
      return;
    }
    // Write start tag for this nonnull object.
    if (elementName == null) {
      // Falls back to the tag "survey" when the caller gives no element name.
      writer.j("survey");
    } else {
      writer.j(elementName);
    }
    // Fields are written in the order name, id, url, which differs from the declaration order; a
    // null field is left out entirely.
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
    String urlValue = value.url;
    if (urlValue != null) {
      // Write <url>.
      writer.j("url");

      String finalValue = urlValue;
      try {
        writer.r(typeConverter.a(finalValue));
      } catch (f e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.k();
    }
    // Closes the survey start tag opened above.
    writer.k();
  }
}
