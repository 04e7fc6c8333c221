/*
 * Converts PostSessionEventsResponse to and from XML, binding its result, failurelink,
 * failuretitle and failuremessage strings to child elements of those names. Reading is
 * table-driven: the constructor registers one binder per tag, and fromXml looks up each child it
 * meets and lets that binder set the field. Writing is direct: toXml opens the outer element,
 * emits each non-null field as a text-only child in fixed order, then closes the element. One
 * HTML-escape converter handles every field. The exceptionOnUnreadXml setting controls whether
 * unexpected attributes, elements and text cause an IOException or are silently skipped.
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

public class PostSessionEventsResponse$$TypeAdapter implements TypeAdapter<PostSessionEventsResponse> {
  /**
   * Filled in the constructor and afterward only queried by fromXml; a tag absent from this map
   * counts as unread XML.
   */
  private Map<String, ChildElementBinder<PostSessionEventsResponse>> childElementBinders = new HashMap<>();

  /**
   * Shared by every binder and by toXml, so a value written and read back goes through the same
   * conversion.
   */
  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  public PostSessionEventsResponse$$TypeAdapter() {
    // The reader arrives positioned after the child's name. The binder must consume exactly the
    // attributes and text, because fromXml calls endElement right after it returns.
    childElementBinders.put("result", new ChildElementBinder<PostSessionEventsResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig parentScope,
          PostSessionEventsResponse value) throws IOException {
        // In strict mode, <result x="1"> fails with "Unread attribute 'x'", while <result
        // xmlns:a="..."> passes because names starting with xmlns are exempt. In lenient mode
        // every attribute is just skipped.
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          // Attempted to read an XML attribute that was not bound to the Java object
          if(parentScope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // Only a TypeConverterNotFoundException escapes unchanged; any other converter failure is
        // rethrown as an IOException carrying the original as its cause.
        try {
          value.setResult(typeConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
      }
    });

    // Identical to the result binder except that the text lands in failurelink.
    childElementBinders.put("failurelink", new ChildElementBinder<PostSessionEventsResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig parentScope,
          PostSessionEventsResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          // Attempted to read an XML attribute that was not bound to the Java object
          if(parentScope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.setFailurelink(typeConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
      }
    });

    childElementBinders.put("failuretitle", new ChildElementBinder<PostSessionEventsResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig parentScope,
          PostSessionEventsResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          // Attempted to read an XML attribute that was not bound to the Java object
          if(parentScope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.setFailuretitle(typeConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
      }
    });

    childElementBinders.put("failuremessage", new ChildElementBinder<PostSessionEventsResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig parentScope,
          PostSessionEventsResponse value) throws IOException {
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          // Attempted to read an XML attribute that was not bound to the Java object
          if(parentScope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.setFailuremessage(typeConverter.read(reader.nextTextContent()));
        } catch (TypeConverterNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
      }
    });

  }

  /**
   * Reads the body of an element the caller already opened and stops at its end without closing
   * it. A field whose element never appears keeps the model's default empty string. If a tag
   * repeats, the last occurrence wins because the setter simply overwrites.
   */
  @Override
  public PostSessionEventsResponse fromXml(XmlReader reader, TikXmlConfig parentScope)
      throws IOException {
    PostSessionEventsResponse value = new PostSessionEventsResponse();
    // Attributes on the outer element are never bound. With strict config, any name not starting
    // with xmlns aborts the read.
    while (reader.hasAttribute()) {
      String name = reader.nextAttributeName();
      // Attempted to read an XML attribute that was not bound to the Java object
      if(parentScope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + name + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    // Each pass handles one child element or one run of text. The loop breaks only when neither is
    // present, meaning the element's content is exhausted.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<PostSessionEventsResponse> childElementBinder = childElementBinders.get(elementName);
        if(childElementBinder != null) {
          childElementBinder.fromXml(reader, parentScope, value);
          // Needed because the binder leaves the child's end tag unread; skipping this would leave
          // the reader inside the finished child.
          reader.endElement();
        } else {
          if(parentScope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // This skip consumes the whole unknown element, end tag included, so this branch does
            // not call endElement.
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        // Text placed directly in the outer element has no target field, so strict mode rejects it
        // and lenient mode discards it.
        if (parentScope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }

    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig parentScope, PostSessionEventsResponse value,
      String elementName) throws IOException {
    // Passing null writes nothing, so the caller's surrounding output simply lacks this element.
    if (value!= null) {
      // The caller's name takes precedence; "postSessionEventsResponse" is used only when none is
      // given.
      if(elementName != null) {
        writer.beginElement(elementName);
      } else {
        writer.beginElement("postSessionEventsResponse");
      }
      // A null field is left out entirely. An empty string, which is the model's initial value,
      // still yields an element with empty content. Output order is fixed regardless of the order
      // the elements were read in.
      if(value.getResult() != null) {
        writer.beginElement("result");
        if(value.getResult() != null) {
          try {
            writer.textContent(typeConverter.write(value.getResult()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if(value.getFailurelink() != null) {
        writer.beginElement("failurelink");
        if(value.getFailurelink() != null) {
          try {
            writer.textContent(typeConverter.write(value.getFailurelink()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if(value.getFailuretitle() != null) {
        writer.beginElement("failuretitle");
        if(value.getFailuretitle() != null) {
          try {
            writer.textContent(typeConverter.write(value.getFailuretitle()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if(value.getFailuremessage() != null) {
        writer.beginElement("failuremessage");
        if(value.getFailuremessage() != null) {
          try {
            writer.textContent(typeConverter.write(value.getFailuremessage()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      // Closes the outer element opened at the start, after all four optional children.
      writer.endElement();
    }
  }
}
