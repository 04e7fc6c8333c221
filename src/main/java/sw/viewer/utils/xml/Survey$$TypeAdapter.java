/*
 * Reads and writes a Survey as XML with the TikXml reader and writer. An instance initializer
 * fills childElementBinders with one binder per child tag (name, id, url), and each binder stores
 * that tag's converted text in the matching field. fromXml drops or rejects the survey element's
 * own attributes, then loops over its children and hands each known tag to its binder. toXml
 * writes the element back with the same three tags in name, id, url order, skipping null fields.
 * All text passes through one shared HtmlEscapeStringConverter, and converter failures other than
 * TypeConverterNotFoundException are rethrown wrapped in IOException.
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

public class Survey$$TypeAdapter implements TypeAdapter<Survey> {
  /**
   * Maps a tag name to its binder. The instance initializer below fills it once, and after that
   * fromXml only reads it. A tag with no entry counts as unmapped.
   */
  private Map<String, ChildElementBinder<Survey>> childElementBinders = new HashMap<>();

  /**
   * One converter instance, used by every binder and by toXml for all three string fields.
   */
  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  {
    // Binds the text of <name> to Survey.name; an attribute on <name> fails only when scope.exceptionOnUnreadXml() is
    // true.
    childElementBinders.put("name", new ChildElementBinder<Survey>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, Survey value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          // Attributes whose names start with xmlns are skipped even in strict mode, so namespace
          // declarations never cause a failure.
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          // Consumes the ignored value so the next hasAttribute call looks at the following
          // attribute.
          reader.skipAttributeValue();
        }
        try {
          // A repeated <name> overwrites the earlier value. A missing one leaves the empty-string
          // default from Survey.
          value.name = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          // TypeConverterNotFoundException passes through unchanged. Anything else the converter
          // throws becomes the cause of an IOException, which fits the throws clause.
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // Binds the text of <id> to Survey.id, with the same attribute handling as the name binder.
    childElementBinders.put("id", new ChildElementBinder<Survey>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, Survey value) throws IOException {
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
    // Binds the text of <url> to Survey.url in the same way.
    childElementBinders.put("url", new ChildElementBinder<Survey>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, Survey value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          value.url = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  @Override public Survey fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    // Starts from Survey's defaults, so each child tag absent from the input keeps an empty
    // string.
    Survey value = new Survey();
    // Attributes on the survey element itself are never mapped; they are consumed, or rejected
    // when scope.exceptionOnUnreadXml() is true.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    // Runs until the reader finds neither another child element nor text at this level, which is
    // the end of the survey's content. This method never calls endElement for the survey element
    // itself.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String name = reader.nextElementName();
        // The key is the exact tag string, so any spelling difference makes the tag unmapped.
        ChildElementBinder<Survey> binder = childElementBinders.get(name);
        if (binder != null) {
          binder.fromXml(reader, scope, value);
          // Pairs with beginElement above once the binder has read the child.
          reader.endElement();
        } else {
          // In strict mode an unknown child aborts the whole read. Otherwise the child is skipped
          // together with its content, which is why this branch has no endElement.
          if (scope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + name + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // Skip the unmapped element tag.
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()){
        // Loose text directly inside survey has no field to go to. Strict mode fails here;
        // otherwise the text is discarded and the loop continues.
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

  @Override public void toXml(XmlWriter writer, TikXmlConfig scope, Survey value,
                              String elementName /*nullable*/) throws IOException {
    // A null value writes nothing, not even an empty element, so a null item in a surveys list
    // produces no <survey> tag.
    if (value == null) {
      return;
    }
    // Write start tag for this nonnull object.
    if (elementName == null) {
      // Without a caller-given name the element is called survey.
      writer.beginElement("survey");
    } else {
      writer.beginElement(elementName);
    }
    String nameValue = value.name;
    // Only null skips the tag. The empty-string default is still written as an empty <name>
    // element.
    if (nameValue != null) {
      // Write <name>.
      writer.beginElement("name");

      String finalValue = nameValue;
      try {
        // The converter's output becomes the element text. Its failures are wrapped by the same
        // rule as on read.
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
    // Fields are always written in name, id, url order, whatever order they were read in.
    String urlValue = value.url;
    if (urlValue != null) {
      // Write <url>.
      writer.beginElement("url");

      String finalValue = urlValue;
      try {
        writer.textContent(typeConverter.write(finalValue));
      } catch (TypeConverterNotFoundException e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.endElement();
    }
    // Closes the survey element, or the caller-named element, opened at the top.
    writer.endElement();
  }
}
