/*
 * Converts an MSPASecretResponse to and from XML with TikXml, using a tag-name-to-binder map that
 * the constructor fills for the children secret, retcode and userkey. fromXml skips or rejects
 * attributes on the root, then dispatches each child element by its name, so the three may appear
 * in any order; toXml writes them back in the order secret, retcode, userkey. The secret child is
 * not parsed here but handed to whatever adapter scope returns for SecretKey, while retcode and
 * userkey are plain text passed through one shared HTML-escape converter. Unknown attributes,
 * elements and text fail or are skipped according to scope.exceptionOnUnreadXml().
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

public class MSPASecretResponse$$TypeAdapter implements TypeAdapter<MSPASecretResponse> {
  private Map<String, ChildElementBinder<MSPASecretResponse>> childElementBinders = new HashMap<String, ChildElementBinder<MSPASecretResponse>>();

  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  public MSPASecretResponse$$TypeAdapter() {
    childElementBinders.put("secret", new ChildElementBinder<MSPASecretResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, MSPASecretResponse value) throws IOException {
        // No attribute check happens in this binder; the element is handed as it stands to the
        // SecretKey adapter from scope, and the object it returns replaces the default SecretKey.
        value.secret = scope.getTypeAdapter(SecretKey.class).fromXml(reader, scope);
      }
    });

    childElementBinders.put("retcode", new ChildElementBinder<MSPASecretResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, MSPASecretResponse value) {
        try {
          // Attributes on <retcode> are never bound: xmlns ones are always skipped, and the others
          // throw only when exceptionOnUnreadXml() is true.
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }

          try {
            // Reads only the text of <retcode>; a repeated <retcode> overwrites the earlier value.
            value.retcode = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          // This binder method declares no checked exceptions, so the IOExceptions above leave
          // through rethrow as the same object, unchecked.
          throw rethrow(throwable);
        }
      }

      // Throws its argument unchanged; the erased cast lets a checked exception pass without a
      // throws clause.
      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });

    // Handled exactly as retcode, with attributes checked the same way, but the text is stored
    // into userkey.
    childElementBinders.put("userkey", new ChildElementBinder<MSPASecretResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, MSPASecretResponse value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            } else {
              reader.skipAttributeValue();
            }
          }

          try {
            value.userkey = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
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

  @Override
  public MSPASecretResponse fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    // Children missing from the XML keep their defaults: retcode and userkey stay empty strings
    // and secret stays a fresh SecretKey.
    MSPASecretResponse value = new MSPASecretResponse();

    while (reader.hasAttribute()) {
      String attrName = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }

    // Loops until neither a child element nor text remains. A known child is bound and then closed
    // with endElement; an unknown one, as in <mSPASecretResponse><x/></mSPASecretResponse>, throws
    // only when exceptionOnUnreadXml() is true and is skipped otherwise.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<MSPASecretResponse> childElementBinder;
        if ((childElementBinder = childElementBinders.get(elementName)) != null) {
          childElementBinder.fromXml(reader, scope, value);
          reader.endElement();
        } else if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        // Text directly inside the root, beside the children, is never bound.
        if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipTextContent();
        }
      } else {
        break;
      }
    }

    return value;
  }

  @Override
  public void toXml(XmlWriter writer, TikXmlConfig scope, MSPASecretResponse value, String elementName) {
    try {
      // A null response writes nothing at all.
      if (value == null) {
        return;
      }

      // Without a given name the root tag is mSPASecretResponse; fromXml here never checks the
      // root tag's name.
      if (elementName == null) {
        writer.beginElement("mSPASecretResponse");
      } else {
        writer.beginElement(elementName);
      }

      // secret starts as a non-null SecretKey, so a <secret> element is written unless the field
      // was set to null; the SecretKey adapter writes it under the tag "secret".
      if (value.secret != null) {
        scope.getTypeAdapter(SecretKey.class).toXml(writer, scope, value.secret, "secret");
      }

      // A null retcode or userkey leaves out its element, and reading the output back then yields
      // the empty-string default rather than null.
      if (value.retcode != null) {
        writer.beginElement("retcode");

        String data = value.retcode;
        if (data != null) {
          try {
            writer.textContent(typeConverter.write(data));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }

      if (value.userkey != null) {
        writer.beginElement("userkey");

        String data = value.userkey;
        if (data != null) {
          try {
            writer.textContent(typeConverter.write(data));
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.endElement();
      }

      writer.endElement();
    } catch (Throwable throwable) {
      // Writer and converter failures leave through rethrow unchanged, since toXml declares no
      // checked exceptions.
      throw rethrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
