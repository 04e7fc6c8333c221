/*
 * Reads a CustomError from XML and writes one back, mapping five child elements with lower-case
 * tag names to its five string fields. The constructor fills a tag-to-binder map. fromXml skips
 * the root's attributes, then walks the child elements and hands each known tag to its binder,
 * which stores that element's text in one field. Text passes through the HTML-escape string
 * converter in both directions. fromXml reads attributes first, so the reader must sit just after
 * the element's opening name, and toXml writes the fields in a fixed order whatever order they
 * were read in.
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

public class CustomError$$TypeAdapter implements TypeAdapter<CustomError> {

  /**
   * Keys are exact tag names matched case-sensitively, so <errorMsg> would not reach the errormsg
   * binder; the map is filled once in the constructor and only read afterwards.
   */
  private Map<String, ChildElementBinder<CustomError>> childElementBinders = new HashMap<>();

  /**
   * Shared by all five binders and by toXml: read() turns element text into the stored string, and
   * write() does the reverse.
   */
  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  public CustomError$$TypeAdapter() {
    // Every binder below has the same shape: skip the child element's attributes, then take its
    // text as the field value; only the target field differs.
    childElementBinders.put("erroryesurl", new ChildElementBinder<CustomError>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CustomError value) throws IOException {
        while (reader.hasAttribute()) {
            String s = reader.nextAttributeName();

            // Attributes whose names start with xmlns are namespace declarations and are always
            // tolerated; any other attribute fails only in strict mode.
            if (config.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + s + "'" + " at path " + reader.getPath());
            }
            // The attribute value must be consumed even when ignored, so that the reader can move
            // on to the element's text.
            reader.skipAttributeValue();
          }
        try {
          // Reads the element's text and leaves only the end tag, which the caller closes with
          // endElement after this returns.
          value.errorYesUrl = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          // A missing-converter failure propagates unchanged; any other converter exception is
          // wrapped, so the method keeps its IOException contract.
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("errortype", new ChildElementBinder<CustomError>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CustomError value) throws IOException {
        while (reader.hasAttribute()) {
            String s = reader.nextAttributeName();

            if (config.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + s + "'" + " at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
        try {
          value.errorType = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("errornourl", new ChildElementBinder<CustomError>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CustomError value) throws IOException {
        while (reader.hasAttribute()) {
            String s = reader.nextAttributeName();

            if (config.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + s + "'" + " at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
        try {
          value.errorNoUrl = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("errorokurl", new ChildElementBinder<CustomError>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CustomError value) throws IOException {
        while (reader.hasAttribute()) {
            String s = reader.nextAttributeName();

            if (config.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + s + "'" + " at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
        try {
          value.errorOkUrl = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("errormsg", new ChildElementBinder<CustomError>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig config, CustomError value) throws IOException {
        while (reader.hasAttribute()) {
            String s = reader.nextAttributeName();

            if (config.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + s + "'" + " at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
        try {
          value.errorMsg = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  @Override
  public CustomError fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
    // Starts from the field defaults, so any child absent from the XML leaves its field as the
    // empty string rather than null.
    CustomError value = new CustomError();
    String s;
    // The root's own attributes carry no data for this type; they are skipped, or rejected in
    // strict mode unless they are xmlns declarations.
    while (reader.hasAttribute()) {
      s = reader.nextAttributeName();
      if (config.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + s
            + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    // Loops until the element has neither child elements nor text left, then returns the filled
    // object; closing the root is left to the caller.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        s = reader.nextElementName();

        // Example: <customError><errormsg>Fail</errormsg><note/></customError> with strict mode
        // off gives errorMsg "Fail", leaves the other four fields "" and skips <note>; with strict
        // mode on it throws at <note>.
        ChildElementBinder<CustomError> childElementBinder = childElementBinders.get(s);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, value);

          reader.endElement();
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + s
                + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // Skips the unknown element together with any nested content, so the loop resumes at the
          // next sibling.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        }
        // Loose text directly inside the root, outside any child, has no field to land in.
        reader.skipTextContent();
      } else {
        return value;
      }
    }
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig config, CustomError value, String name) throws IOException {
    // A null object writes nothing at all, not even an empty element.
    if (value == null) {
      return;
    }

    // Without an explicit name the root tag defaults to customError.
    if (name == null) {
      name = "customError";
    }

    writer.beginElement(name);

    // Only null fields are left out; the default empty string still produces an element, so a
    // fresh CustomError writes all five children.
    if (value.errorYesUrl != null) {
      writer.beginElement("erroryesurl");
      String errorYesUrl = value.errorYesUrl;
      if (errorYesUrl != null) {
        try {
          writer.textContent(typeConverter.write(errorYesUrl));
        } catch (TypeConverterNotFoundException e1) {
          throw e1;
        } catch (Exception e1) {
          throw new IOException(e1);
        }
      }
      writer.endElement();
    }
    if (value.errorType != null) {
      writer.beginElement("errortype");
      String errorType = value.errorType;
      if (errorType != null) {
        try {
          writer.textContent(typeConverter.write(errorType));
        } catch (TypeConverterNotFoundException e1) {
          throw e1;
        } catch (Exception e1) {
          throw new IOException(e1);
        }
      }
      writer.endElement();
    }
    if (value.errorNoUrl != null) {
      writer.beginElement("errornourl");
      String errorNoUrl = value.errorNoUrl;
      if (errorNoUrl != null) {
        try {
          writer.textContent(typeConverter.write(errorNoUrl));
        } catch (TypeConverterNotFoundException e1) {
          throw e1;
        } catch (Exception e1) {
          throw new IOException(e1);
        }
      }
      writer.endElement();
    }
    if (value.errorOkUrl != null) {
      writer.beginElement("errorokurl");
      String errorOkUrl = value.errorOkUrl;
      if (errorOkUrl != null) {
        try {
          writer.textContent(typeConverter.write(errorOkUrl));
        } catch (TypeConverterNotFoundException e1) {
          throw e1;
        } catch (Exception e1) {
          throw new IOException(e1);
        }
      }
      writer.endElement();
    }
    if (value.errorMsg != null) {
      writer.beginElement("errormsg");
      String errorMsg = value.errorMsg;
      if (errorMsg != null) {
        try {
          writer.textContent(typeConverter.write(errorMsg));
        } catch (TypeConverterNotFoundException e1) {
          throw e1;
        } catch (Exception e1) {
          throw new IOException(e1);
        }
      }
      writer.endElement();
    }
    // Closes the root element opened with the given or default name.
    writer.endElement();
  }
}
