/*
 * Converts ClipboardRemoteFile to and from XML with the Tik XML reader and writer. Each of nine
 * string fields is carried as the text of its own child element. The constructor fills a map from
 * tag name to binder. fromXml looks up each child tag in that map, and the binder stores that
 * child's text in the matching field, so children may arrive in any order. toXml writes each
 * non-null field as a child element, in a fixed order, under one wrapping element. Both directions
 * share one HtmlEscapeStringConverter, and the TikXmlConfig passed in decides whether unread XML
 * is rejected or skipped.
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

/**
 * The binder map and converter are built once in the constructor and not changed afterwards, so
 * one adapter instance serves repeated fromXml and toXml calls.
 */
public class ClipboardRemoteFile$$TypeAdapter implements TypeAdapter<ClipboardRemoteFile> {
  /**
   * Keys are child tag names. A tag that is not a key is unknown to fromXml and is either rejected
   * or skipped. Each key's binder writes exactly one field of the instance passed to it.
   */
  private Map<String, ChildElementBinder<ClipboardRemoteFile>> childElementBinders = new HashMap<String, ChildElementBinder<ClipboardRemoteFile>>();

  /**
   * Shared by every binder and by toXml. read() turns element text into the stored field value,
   * and write() turns a field value back into element text.
   */
  private HtmlEscapeStringConverter stringTypeConverter = new HtmlEscapeStringConverter();

  /**
   * Registers nine binders, each keyed by the same tag name toXml uses for that field, so whatever
   * toXml writes reads back into the same fields.
   */
  public ClipboardRemoteFile$$TypeAdapter() {
    // Runs after fromXml has entered a <sizeh> child and read its name. It drains that child's
    // attributes and then reads its text. A repeated <sizeh> overwrites the earlier value.
    childElementBinders.put("sizeh", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attrName = reader.nextAttributeName();
          // When scope.exceptionOnUnreadXml() is true, any attribute that is not an xmlns declaration is an error.
          // Otherwise the attribute is skipped with skipAttributeValue().
          if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.getPath());
          }
          // The value must be consumed before the reader can give the next attribute name or move
          // on to the element's text.
          reader.skipAttributeValue();
        }

        try {
          // For example, <sizeh>1</sizeh> leaves sizeh as "1" once the text has passed through
          // read().
          instance.sizeh = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          // Rethrown unchanged, so a converter lookup failure reaches the caller under its own
          // type rather than wrapped.
          throw e;
        } catch (Exception e) {
          // Any other converter failure is wrapped, so it surfaces from fromXml as an IOException
          // with the original as its cause.
          throw new IOException(e);
        }
      }
    });
    // Same steps as the sizeh binder but stores into fileattr. The remaining binders differ only
    // in their tag and field.
    childElementBinders.put("fileattr", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attrName = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        try {
          instance.fileattr = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // Holds the low half that setLastModified writes. This binder and the mdfdateh binder work
    // independently, so a document may set one half and leave the other null.
    childElementBinders.put("mdfdatel", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attrName = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        try {
          instance.mdfdatel = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("fullpath", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attrName = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        try {
          instance.fullpath = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("mdfdateh", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attrName = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        try {
          instance.mdfdateh = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("name", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attrName = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        try {
          instance.name = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("relpath", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attrName = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        try {
          instance.relpath = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("dir", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attrName = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        try {
          instance.dir = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // No numeric check happens here, so any text is accepted. getFileSize parses sizeh and sizel
    // with Long.parseLong only when it is called.
    childElementBinders.put("sizel", new ChildElementBinder<ClipboardRemoteFile>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
          ClipboardRemoteFile instance) throws IOException {
        while (reader.hasAttribute()) {
          String attrName = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute '" + attrName + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }

        try {
          instance.sizel = stringTypeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  /**
   * Unknown attributes, child tags and stray text either raise an IOException or are skipped,
   * depending on parentXmlScope.exceptionOnUnreadXml(). Fields whose tags are absent stay null.
   */
  @Override public ClipboardRemoteFile fromXml(XmlReader reader,
      TikXmlConfig parentXmlScope) throws IOException {
    // Built with the no-arg constructor, so each field starts null and gets a value only if its
    // tag appears.
    ClipboardRemoteFile instance = new ClipboardRemoteFile();
    // parse the xml element's attributes
    while (reader.hasAttribute()) {
      String attrName = reader.nextAttributeName();

      // Attributes on this element map to no field. In strict mode only names starting with xmlns
      // pass; every other name throws.
      if (parentXmlScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
        throw new IOException(
            "Could not map the xml attribute with the name '" + attrName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }

      reader.skipAttributeValue();
    }

    // parse the xml element's body (ie. text content and children xml elements)
    while (true) {
      // Reads children until the body ends. Each known tag goes to its binder, and endElement() then
      // consumes the matching end tag.
      if (reader.hasElement()) {
        // beginElement() enters the child before nextElementName() reads its tag, which leaves the
        // binder positioned at that child's attributes.
        reader.beginElement();
        String tagName = reader.nextElementName();
        // The lookup is an exact HashMap string match, so a tag such as <Name> counts as unknown.
        ChildElementBinder<ClipboardRemoteFile> childElementBinder = childElementBinders.get(tagName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, parentXmlScope, instance);
          // Closes the child the binder just read; the binders never consume the end tag
          // themselves.
          reader.endElement();
        } else if (parentXmlScope.exceptionOnUnreadXml()) {
          throw new IOException(
              "Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // In lenient mode the whole unknown element is skipped with skipRemainingElement(), so it is not read as a
          // field.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // In strict mode this throws, and the partly filled instance, which is local, is lost
        // along with any fields already read.
        if (!parentXmlScope.exceptionOnUnreadXml()) {
          reader.skipTextContent();
        } else {
          throw new IOException(
              "Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
      } else {
        // must be ENDING tag
        break;
      }
    }
    // Returned with the reader still at this element's end tag. The caller closes it, as the
    // ClipboardRemoteFiles binder does with endElement().
    return instance;
  }

  /**
   * Writes nothing when instance is null. Otherwise it writes one element with a child for each
   * non-null field. For example, name "a.txt" and sizel "10" with every other field null gives
   * <clipboardRemoteFile><name>a.txt</name><sizel>10</sizel></clipboardRemoteFile>.
   */
  @Override public void toXml(XmlWriter writer, TikXmlConfig parentXmlScope,
      ClipboardRemoteFile instance, String elementName) throws IOException {
    if (instance != null) {
      // Used only when the caller gives no tag; ClipboardRemoteFiles passes "file" instead.
      if (elementName == null) {
        elementName = "clipboardRemoteFile";
      }
      writer.beginElement(elementName);

      // A null field produces no element, so reading the output back leaves that field null. An
      // empty string still produces an element.
      if (instance.sizeh != null) {
        writer.beginElement("sizeh");
        String typeConverterResult = instance.sizeh;

        try {
          if (typeConverterResult != null) {
            // write() converts the field before it becomes element text, the reverse of read() in
            // the matching binder.
            writer.textContent(stringTypeConverter.write(typeConverterResult));
          }
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        // Closes <sizeh>. Each beginElement here needs its own endElement for the children to nest
        // inside the wrapping element.
        writer.endElement();
      }
      if (instance.fileattr != null) {
        writer.beginElement("fileattr");
        String typeConverterResult = instance.fileattr;

        try {
          if (typeConverterResult != null) {
            writer.textContent(stringTypeConverter.write(typeConverterResult));
          }
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.endElement();
      }
      if (instance.mdfdatel != null) {
        writer.beginElement("mdfdatel");
        String typeConverterResult = instance.mdfdatel;

        try {
          if (typeConverterResult != null) {
            writer.textContent(stringTypeConverter.write(typeConverterResult));
          }
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.endElement();
      }
      if (instance.fullpath != null) {
        writer.beginElement("fullpath");
        String typeConverterResult = instance.fullpath;

        try {
          if (typeConverterResult != null) {
            writer.textContent(stringTypeConverter.write(typeConverterResult));
          }
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.endElement();
      }
      if (instance.mdfdateh != null) {
        writer.beginElement("mdfdateh");
        String typeConverterResult = instance.mdfdateh;

        try {
          if (typeConverterResult != null) {
            writer.textContent(stringTypeConverter.write(typeConverterResult));
          }
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.endElement();
      }
      if (instance.name != null) {
        writer.beginElement("name");
        String typeConverterResult = instance.name;

        try {
          if (typeConverterResult != null) {
            writer.textContent(stringTypeConverter.write(typeConverterResult));
          }
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.endElement();
      }
      if (instance.relpath != null) {
        writer.beginElement("relpath");
        String typeConverterResult = instance.relpath;

        try {
          if (typeConverterResult != null) {
            writer.textContent(stringTypeConverter.write(typeConverterResult));
          }
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.endElement();
      }
      if (instance.dir != null) {
        writer.beginElement("dir");
        String typeConverterResult = instance.dir;

        try {
          if (typeConverterResult != null) {
            writer.textContent(stringTypeConverter.write(typeConverterResult));
          }
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.endElement();
      }
      // Last child written. The fixed order here has no effect on reading, since fromXml
      // dispatches by tag name.
      if (instance.sizel != null) {
        writer.beginElement("sizel");
        String typeConverterResult = instance.sizel;

        try {
          if (typeConverterResult != null) {
            writer.textContent(stringTypeConverter.write(typeConverterResult));
          }
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }

        writer.endElement();
      }

      // Closes the element opened with beginElement(elementName), which must match it.
      writer.endElement();
    }
  }
}
