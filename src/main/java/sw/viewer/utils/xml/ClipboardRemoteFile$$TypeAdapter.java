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
 * Maps a ClipboardRemoteFile to and from an element that has one child element per field, with all
 * values kept as strings. Each child-element binder is keyed by the tag name of its field.
 */
public class ClipboardRemoteFile$$TypeAdapter implements d_2<ClipboardRemoteFile> {
  /**
   * A duplicate put for the same tag name replaces the earlier binder, so each field name must
   * stay unique.
   */
  private Map<String, b_2<ClipboardRemoteFile>> childElementBinders = new HashMap<String, b_2<ClipboardRemoteFile>>();

  private e_2 stringTypeConverter = new e_2();

  public ClipboardRemoteFile$$TypeAdapter() {
    // Each binder first walks the child's attributes, then reads its text into the field. If the
    // same tag appears more than once, the last one read wins.
    childElementBinders.put("sizeh", new b_2<ClipboardRemoteFile>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.n()) {
          String attrName = reader.t();
          // When scope.a() is true, any attribute that is not an xmlns declaration is an error.
          // Otherwise the attribute is skipped with G().
          if (scope.a() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.m());
          }
          reader.G();
        }

        // An exception of type f passes through unchanged, and any other failure from the
        // converter is wrapped in an IOException.
        try {
          instance.sizeh = stringTypeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("fileattr", new b_2<ClipboardRemoteFile>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.n()) {
          String attrName = reader.t();
          if (scope.a() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.m());
          }
          reader.G();
        }

        try {
          instance.fileattr = stringTypeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("mdfdatel", new b_2<ClipboardRemoteFile>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.n()) {
          String attrName = reader.t();
          if (scope.a() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.m());
          }
          reader.G();
        }

        try {
          instance.mdfdatel = stringTypeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("fullpath", new b_2<ClipboardRemoteFile>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.n()) {
          String attrName = reader.t();
          if (scope.a() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.m());
          }
          reader.G();
        }

        try {
          instance.fullpath = stringTypeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("mdfdateh", new b_2<ClipboardRemoteFile>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.n()) {
          String attrName = reader.t();
          if (scope.a() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.m());
          }
          reader.G();
        }

        try {
          instance.mdfdateh = stringTypeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("name", new b_2<ClipboardRemoteFile>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.n()) {
          String attrName = reader.t();
          if (scope.a() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.m());
          }
          reader.G();
        }

        try {
          instance.name = stringTypeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("relpath", new b_2<ClipboardRemoteFile>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.n()) {
          String attrName = reader.t();
          if (scope.a() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.m());
          }
          reader.G();
        }

        try {
          instance.relpath = stringTypeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("dir", new b_2<ClipboardRemoteFile>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.n()) {
          String attrName = reader.t();
          if (scope.a() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.m());
          }
          reader.G();
        }

        try {
          instance.dir = stringTypeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("sizel", new b_2<ClipboardRemoteFile>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.n()) {
          String attrName = reader.t();
          if (scope.a() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.m());
          }
          reader.G();
        }

        try {
          instance.sizel = stringTypeConverter.b(reader.y());
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  /**
   * Unknown attributes, child tags and stray text either raise an IOException or are skipped,
   * depending on parentXmlScope.a(). Fields whose tags are absent stay null.
   */
  @Override public ClipboardRemoteFile fromXml(j reader,
      b.b.a.b_2 parentXmlScope) throws IOException {
    ClipboardRemoteFile instance = new ClipboardRemoteFile();
    // parse the xml element's attributes
    while (reader.n()) {
      String attrName = reader.t();

      // Attributes starting with xmlns are always allowed, so namespace declarations never trip
      // the strict check.
      if (parentXmlScope.a() && !attrName.startsWith("xmlns")) {
        throw new IOException(
            "Could not map the xml attribute with the name '" + attrName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }

      reader.G();
    }

    // parse the xml element's body (ie. text content and children xml elements)
    while (true) {
      // Reads children until the body ends. Each known tag goes to its binder, and k() then
      // consumes the matching end tag.
      if (reader.o()) {
        reader.i();
        String tagName = reader.v();
        b_2<ClipboardRemoteFile> childElementBinder = childElementBinders.get(tagName);
        if (childElementBinder != null) {
          // The parent's scope is passed on, so child elements follow the same strict-or-lenient
          // rule as this element.
          childElementBinder.fromXml(reader, parentXmlScope, instance);
          reader.k();
        } else if (parentXmlScope.a()) {
          throw new IOException(
              "Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // In lenient mode the whole unknown element is skipped with I(), so it is not read as a
          // field.
          reader.I();
        }
      } else if (reader.p()) {
        if (!parentXmlScope.a()) {
          // Text content is skipped in lenient mode because this type maps no text body.
          reader.J();
        } else {
          throw new IOException(
              "Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
      } else {
        // must be ENDING tag
        break;
      }
    }
    return instance;
  }

  /**
   * A null instance writes nothing at all, not even an empty element. A null field is left out, so
   * on reading it back that field stays null and is not set to an empty string.
   */
  @Override public void toXml(l writer, b.b.a.b_2 parentXmlScope,
      ClipboardRemoteFile instance, String elementName) throws IOException {
    if (instance != null) {
      if (elementName == null) {
        // The default element name is used only when the caller gives none. A parent passes "file"
        // for list items.
        elementName = "clipboardRemoteFile";
      }
      writer.j(elementName);

      if (instance.sizeh != null) {
        writer.j("sizeh");
        String typeConverterResult = instance.sizeh;

        try {
          if (typeConverterResult != null) {
            writer.r(stringTypeConverter.a(typeConverterResult));
          }
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.k();
      }
      if (instance.fileattr != null) {
        writer.j("fileattr");
        String typeConverterResult = instance.fileattr;

        try {
          if (typeConverterResult != null) {
            writer.r(stringTypeConverter.a(typeConverterResult));
          }
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.k();
      }
      if (instance.mdfdatel != null) {
        writer.j("mdfdatel");
        String typeConverterResult = instance.mdfdatel;

        try {
          if (typeConverterResult != null) {
            writer.r(stringTypeConverter.a(typeConverterResult));
          }
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.k();
      }
      if (instance.fullpath != null) {
        writer.j("fullpath");
        String typeConverterResult = instance.fullpath;

        try {
          if (typeConverterResult != null) {
            writer.r(stringTypeConverter.a(typeConverterResult));
          }
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.k();
      }
      if (instance.mdfdateh != null) {
        writer.j("mdfdateh");
        String typeConverterResult = instance.mdfdateh;

        try {
          if (typeConverterResult != null) {
            writer.r(stringTypeConverter.a(typeConverterResult));
          }
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.k();
      }
      if (instance.name != null) {
        writer.j("name");
        String typeConverterResult = instance.name;

        try {
          if (typeConverterResult != null) {
            writer.r(stringTypeConverter.a(typeConverterResult));
          }
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.k();
      }
      if (instance.relpath != null) {
        writer.j("relpath");
        String typeConverterResult = instance.relpath;

        try {
          if (typeConverterResult != null) {
            writer.r(stringTypeConverter.a(typeConverterResult));
          }
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.k();
      }
      if (instance.dir != null) {
        writer.j("dir");
        String typeConverterResult = instance.dir;

        try {
          if (typeConverterResult != null) {
            writer.r(stringTypeConverter.a(typeConverterResult));
          }
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.k();
      }
      if (instance.sizel != null) {
        writer.j("sizel");
        String typeConverterResult = instance.sizel;

        try {
          if (typeConverterResult != null) {
            writer.r(stringTypeConverter.a(typeConverterResult));
          }
        } catch (f e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.k();
      }

      // Closes the element opened with j(elementName), which must match it.
      writer.k();
    }
  }
}
