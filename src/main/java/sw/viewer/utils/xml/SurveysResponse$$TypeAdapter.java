/*
 * Maps a SurveysResponse to and from XML. The binder table handles three children. Under
 * <surveys>, each nested <survey> is parsed by the Survey adapter taken from scope and appended to
 * the list. <customerrormsg> is parsed by the CustomError adapter, and <retcode> is read as
 * converted text. fromXml accepts the children in any order and applies the same strict-or-skip
 * rule as the other adapters, while toXml writes surveys, customerrormsg and retcode in that fixed
 * order. Nested adapters are fetched from the TikXmlConfig on each use, so both directions depend
 * on scope supplying them.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurveysResponse$$TypeAdapter implements TypeAdapter<SurveysResponse> {
  /**
   * Holds only the top-level tags. <survey> lives in the nested table of the surveys binder, so a
   * <survey> placed directly under the response is unmapped.
   */
  private Map<String, ChildElementBinder<SurveysResponse>> childElementBinders = new HashMap<>();

  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  {
    // Handles the <surveys> wrapper. Its own map, filled in the inner initializer, lists the tags
    // allowed inside it.
    childElementBinders.put("surveys", new NestedChildElementBinder<SurveysResponse>(false) {
      {
        // Assigns the nested binder's inherited map rather than the adapter's, because the
        // inherited field shadows the outer one here.
        childElementBinders = new HashMap<>();
        childElementBinders.put("survey", new ChildElementBinder<SurveysResponse>() {
          @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SurveysResponse value) throws IOException {
            // The list starts non-null in SurveysResponse, so this check matters only if surveys
            // was set to null. Repeated <surveys> blocks keep appending to the same list.
            if (value.surveys == null) {
              value.surveys = new ArrayList<>();
            }
            // Each <survey> becomes one new Survey, appended in document order.
            value.surveys
                .add(scope.getTypeAdapter(Survey.class).fromXml(reader, scope));
          }
        });
      }
    });
    childElementBinders.put("customerrormsg", new ChildElementBinder<SurveysResponse>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SurveysResponse value) throws IOException {
        // Replaces the default CustomError with a freshly parsed one. If the tag repeats, only the
        // last one is kept.
        value.customError = scope.getTypeAdapter(CustomError.class).fromXml(reader, scope);
      }
    });
    childElementBinders.put("retcode", new ChildElementBinder<SurveysResponse>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SurveysResponse value) throws IOException {
        // Handle attributes of this giving element first. (e.g. <foo attr1="value1" attr2="value2"/>)
        while (reader.hasAttribute()) {
          String name = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + name + "' at path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        try {
          // Same text handling as the Survey fields: a repeated tag overwrites, and a missing one
          // leaves the empty-string default.
          value.retcode = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  @Override public SurveysResponse fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    SurveysResponse value = new SurveysResponse();
    // Attributes on the response root are never mapped. They are dropped, or rejected in strict
    // mode, except xmlns attributes, which are always dropped.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    // Known children go to their binder and are closed here. Unknown ones abort the read or are
    // skipped whole, depending on exceptionOnUnreadXml.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String name = reader.nextElementName();
        ChildElementBinder<SurveysResponse> binder = childElementBinders.get(name);
        if (binder != null) {
          binder.fromXml(reader, scope, value);
          reader.endElement();
        } else {
          if (scope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + name + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // Skip the unmapped element tag.
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()){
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

  @Override public void toXml(XmlWriter writer, TikXmlConfig scope, SurveysResponse value,
                              String elementName /*nullable*/) throws IOException {
    if (value == null) {
      return;
    }
    // Write start tag for this nonnull object.
    if (elementName == null) {
      // Default root tag when the caller passes no name.
      writer.beginElement("surveysResponse");
    } else {
      writer.beginElement(elementName);
    }
    // Write <surveys>, empty when there is no list.
    writer.beginElement("surveys");
    List<Survey> surveysValue = value.surveys;
    // Null and empty lists produce the same output, so reading it back yields an empty list either
    // way.
    if (surveysValue != null) {
      // The size is read once, so the list must not change while it is being written.
      int N = surveysValue.size();
      for (int i = 0; i < N; i++) {
        Survey item = surveysValue.get(i);
        // Each item is written under the tag survey. A null item writes nothing because the Survey
        // adapter returns early.
        scope.getTypeAdapter(Survey.class)
            .toXml(writer, scope, item, "survey");
      }
    }
    writer.endElement();
    CustomError customerrormsgValue = value.customError;
    // Skipped only when null, so the default CustomError object is still written.
    if (customerrormsgValue != null) {
      // Write <customerrormsg>.
      scope.getTypeAdapter(CustomError.class)
          .toXml(writer, scope, customerrormsgValue, "customerrormsg");
    }
    String retcodeValue = value.retcode;
    // An empty retcode is still written, as an empty element.
    if (retcodeValue != null) {
      // Write <retcode>.
      writer.beginElement("retcode");

      String finalValue = retcodeValue;
      try {
        writer.textContent(typeConverter.write(finalValue));
      } catch (TypeConverterNotFoundException e) {
        throw e;
      } catch (Exception e) {
        throw new IOException(e);
      }

      writer.endElement();
    }
    // Closes the root element opened at the top.
    writer.endElement();
  }
}
