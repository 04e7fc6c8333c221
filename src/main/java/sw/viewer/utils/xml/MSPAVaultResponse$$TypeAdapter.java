/*
 * Converts an MSPAVaultResponse to and from XML with TikXml. The root holds a wrapper element
 * <vaults>, whose <vault> children are each parsed by the Vault adapter from scope and appended to
 * the vaults list, plus a text element <retcode>. fromXml dispatches children by tag name through
 * a map built in the constructor, so their order does not matter; toXml writes <vaults> first,
 * then <retcode>. Unknown attributes, elements and text fail or are skipped according to
 * scope.exceptionOnUnreadXml().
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

public class MSPAVaultResponse$$TypeAdapter implements TypeAdapter<MSPAVaultResponse> {
  private Map<String, ChildElementBinder<MSPAVaultResponse>> childElementBinders = new HashMap<String, ChildElementBinder<MSPAVaultResponse>>();

  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  public MSPAVaultResponse$$TypeAdapter() {
    // The nested binder stands for the <vaults> wrapper and gets its own inner map, assigned to
    // the inherited childElementBinders field in the instance initializer, so only <vault> is
    // recognised inside it.
    childElementBinders.put("vaults", new NestedChildElementBinder<MSPAVaultResponse>(false) {
      {
        Map<String, ChildElementBinder<MSPAVaultResponse>> childElementBinders = this.childElementBinders = new HashMap<String, ChildElementBinder<MSPAVaultResponse>>();
        childElementBinders.put("vault", new ChildElementBinder<MSPAVaultResponse>() {
          @Override
          public void fromXml(XmlReader reader, TikXmlConfig scope, MSPAVaultResponse value) throws IOException {
            // The list already starts as an empty ArrayList, so this only matters if vaults was
            // set to null. Each <vault> appends, so <vaults><vault/><vault/></vaults> adds two
            // entries.
            if (value.vaults == null) {
              value.vaults = new ArrayList<Vault>();
            }

            value.vaults.add(scope.getTypeAdapter(Vault.class).fromXml(reader, scope));
          }
        });
      }
    });

    childElementBinders.put("retcode", new ChildElementBinder<MSPAVaultResponse>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, MSPAVaultResponse value) {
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
            // Only the text of <retcode> is read; a second <retcode> overwrites the first.
            value.retcode = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          // This binder method declares no checked exceptions, so IOExceptions leave through
          // rethrow as the same object, unchecked.
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
  }

  @Override
  public MSPAVaultResponse fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    // vaults starts empty, so a response with no <vaults> element still returns an empty list
    // rather than null.
    MSPAVaultResponse value = new MSPAVaultResponse();

    while (reader.hasAttribute()) {
      String attrName = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {
        reader.skipAttributeValue();
      }
    }

    // Loops until neither a child element nor text remains; known children are bound and closed
    // with endElement, while unknown ones throw or are skipped.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<MSPAVaultResponse> childElementBinder;
        if ((childElementBinder = childElementBinders.get(elementName)) != null) {
          childElementBinder.fromXml(reader, scope, value);
          reader.endElement();
        } else if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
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
  public void toXml(XmlWriter writer, TikXmlConfig scope, MSPAVaultResponse value, String elementName) {
    try {
      // A null response writes nothing at all.
      if (value == null) {
        return;
      }

      if (elementName == null) {
        writer.beginElement("mSPAVaultResponse");
      } else {
        writer.beginElement(elementName);
      }

      // <vaults> is always written, so a null or empty list gives an empty wrapper element; each
      // item is written by the Vault adapter under the tag "vault".
      writer.beginElement("vaults");

      List<Vault> data = value.vaults;
      if (data != null) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
          Vault o = data.get(i);
          // The Vault adapter is fetched from scope again for every item.
          scope.getTypeAdapter(Vault.class).toXml(writer, scope, o, "vault");
        }
      }
      writer.endElement();

      // A null retcode leaves out <retcode>, and reading the output back gives the empty-string
      // default.
      if (value.retcode != null) {
        writer.beginElement("retcode");

        String data1 = value.retcode;
        if (data1 != null) {
          try {
            writer.textContent(typeConverter.write(data1));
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
      // Writer and converter failures leave through rethrow unchanged, because toXml declares no
      // checked exceptions.
      throw rethrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
