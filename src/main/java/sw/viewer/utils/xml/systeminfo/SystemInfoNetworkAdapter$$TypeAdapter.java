/*
 * Maps a SystemInfoNetworkAdapter to and from XML through the tikxml TypeAdapter interface. The
 * constructor fills a tag-to-binder map once. fromXml then walks the element's children and looks
 * up each tag in that map, so the order of children in the input does not matter. Four wrapper
 * tags (gws, dnss, masks, ips) hold repeated items that the scope's XmlString adapter parses and
 * appends to lists; every other mapped tag fills one String field. toXml writes in a fixed order:
 * the four wrappers first, then the String fields, skipping any that are null.
 */
package sw.viewer.utils.xml.systeminfo;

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
import java.util.Map;

import sw.viewer.utils.xml.XmlString;

/**
 * Each scalar element is read by the same steps: skip its attributes, then convert its text. The
 * attribute check throws only when the scope's exceptionOnUnreadXml() is set, and names starting with
 * "xmlns" are always allowed.
 */
@SuppressWarnings("ConstantConditions")
public class SystemInfoNetworkAdapter$$TypeAdapter implements TypeAdapter<SystemInfoNetworkAdapter> {

  /**
   * Keyed by the exact, case-sensitive tag of a direct child; fromXml treats any tag missing from
   * this map as unread XML. The map is filled only in the constructor, so a new field needs both a
   * binder here and a matching write step in toXml.
   */
  private Map<String, ChildElementBinder<SystemInfoNetworkAdapter>> childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoNetworkAdapter>>();
  /**
   * Shared by every scalar binder and by toXml: read() turns an element's text into the field
   * value, and write() turns the field back into text content.
   */
  private HtmlEscapeStringConverter typeConverter1 = new HtmlEscapeStringConverter();

  public  SystemInfoNetworkAdapter$$TypeAdapter() {
    // Wrapper binder: inside this double-brace block, the assigned childElementBinders is the
    // nested binder's own map, which lists the tags accepted within <gws>. The adapter's outer map
    // only knows the wrapper tag.
    childElementBinders.put("gws", new NestedChildElementBinder<SystemInfoNetworkAdapter>(false) {{
      childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoNetworkAdapter>>();
      childElementBinders.put("gw", new ChildElementBinder<SystemInfoNetworkAdapter>(){
        @Override public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoNetworkAdapter value) throws IOException {
          // Never true for an object built by fromXml, because the model's constructor already
          // supplies an empty list; the check matters only for a value whose list was set to null.
          if (value.gw == null) {
            value.gw = new ArrayList<XmlString>();
          }

        // Parsing of each item, including its attributes and text, is left to the adapter the
        // scope has registered for XmlString. Items are appended, so three <gw> children give a
        // list of size three in document order.
        value.gw.add(parentScope.getTypeAdapter(XmlString.class).fromXml(reader, parentScope));
        }
      });
    }});
    // Scalar binder: the text of <dnsdmn> replaces dnsDomain on each occurrence, so if the tag
    // repeats, only the last value is kept.
    childElementBinders.put("dnsdmn", new ChildElementBinder<SystemInfoNetworkAdapter>(){
      @Override public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoNetworkAdapter value) throws IOException {

        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (parentScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }

        // TypeConverterNotFoundException passes through unchanged; any other failure while reading
        // or converting the text is wrapped, so the binder still throws only IOException.
        try {
          value.dnsDomain = typeConverter1.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // Same wrapper pattern as gws: <dns> items are read only when nested inside <dnss>, because a
    // bare <dns> directly under this element has no entry in the outer map.
    childElementBinders.put("dnss", new NestedChildElementBinder<SystemInfoNetworkAdapter>(false) {{
      childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoNetworkAdapter>>();
      childElementBinders.put("dns", new ChildElementBinder<SystemInfoNetworkAdapter>(){
        @Override public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoNetworkAdapter value) throws IOException {
          if (value.dns == null) {
            value.dns = new ArrayList<XmlString>();
          }

        value.dns.add(parentScope.getTypeAdapter(XmlString.class).fromXml(reader, parentScope));
        }
      });
    }});
    // Fills WINSSecondaryServer; the tag and the field share the same name.
    childElementBinders.put("WINSSecondaryServer", new ChildElementBinder<SystemInfoNetworkAdapter>(){
      @Override public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoNetworkAdapter value) throws IOException {

        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (parentScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }

        try {
          value.WINSSecondaryServer = typeConverter1.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // Fills dhcpserv as raw text; the value is neither parsed nor checked.
    childElementBinders.put("dhcpserv", new ChildElementBinder<SystemInfoNetworkAdapter>(){
      @Override public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoNetworkAdapter value) throws IOException {

        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (parentScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }

        try {
          value.dhcpserv = typeConverter1.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("masks", new NestedChildElementBinder<SystemInfoNetworkAdapter>(false) {{
      childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoNetworkAdapter>>();
      childElementBinders.put("mask", new ChildElementBinder<SystemInfoNetworkAdapter>(){
        @Override public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoNetworkAdapter value) throws IOException {
          if (value.mask == null) {
            value.mask = new ArrayList<XmlString>();
          }

        value.mask.add(parentScope.getTypeAdapter(XmlString.class).fromXml(reader, parentScope));
        }
      });
    }});
    // The tag dnshn fills the field dnsHn.
    childElementBinders.put("dnshn", new ChildElementBinder<SystemInfoNetworkAdapter>(){
      @Override public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoNetworkAdapter value) throws IOException {

        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (parentScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }

        try {
          value.dnsHn = typeConverter1.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // Fills WINSPrimaryServer; the tag and the field share the same name.
    childElementBinders.put("WINSPrimaryServer", new ChildElementBinder<SystemInfoNetworkAdapter>(){
      @Override public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoNetworkAdapter value) throws IOException {

        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (parentScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }

        try {
          value.WINSPrimaryServer = typeConverter1.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    childElementBinders.put("ips", new NestedChildElementBinder<SystemInfoNetworkAdapter>(false) {{
      childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoNetworkAdapter>>();
      childElementBinders.put("ip", new ChildElementBinder<SystemInfoNetworkAdapter>(){
        @Override public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoNetworkAdapter value) throws IOException {
          if (value.ip == null) {
            value.ip = new ArrayList<XmlString>();
          }

        value.ip.add(parentScope.getTypeAdapter(XmlString.class).fromXml(reader, parentScope));
        }
      });
    }});
    // The short tag n fills the name field. Because the tag and the field name differ, renaming
    // one also needs the matching change in toXml, which writes name back under n.
    childElementBinders.put("n", new ChildElementBinder<SystemInfoNetworkAdapter>(){
      @Override public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoNetworkAdapter value) throws IOException {

        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (parentScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }

        try {
          value.name = typeConverter1.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // The tag mac fills macAddress.
    childElementBinders.put("mac", new ChildElementBinder<SystemInfoNetworkAdapter>(){
      @Override public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoNetworkAdapter value) throws IOException {

        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (parentScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }

        try {
          value.macAddress = typeConverter1.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
    // dhcp is kept as raw text, so an input of 0 is stored as the string "0" and is not parsed as
    // a number or flag.
    childElementBinders.put("dhcp", new ChildElementBinder<SystemInfoNetworkAdapter>(){
      @Override public void fromXml(XmlReader reader, TikXmlConfig parentScope, SystemInfoNetworkAdapter value) throws IOException {

        while (reader.hasAttribute()) {
          String attributeName = reader.nextAttributeName();
          if (parentScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
            throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
          }

          reader.skipAttributeValue();
        }

        try {
          value.dhcp = typeConverter1.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException e) {
          throw e;
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    });
  }

  /**
   * Builds a fresh object, so every field starts at the model constructor's default and only the
   * tags present in the input overwrite it; for example, a missing <mac> leaves macAddress as the
   * empty string. On entry, this element's attributes must not yet have been read.
   */
  @Override
  public SystemInfoNetworkAdapter fromXml(XmlReader reader, TikXmlConfig parentScope) throws IOException {

    final SystemInfoNetworkAdapter value = new SystemInfoNetworkAdapter();


    // This element's own attributes have no mapped field, so each one is skipped, or rejected when
    // the scope is strict.
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      if (parentScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }

      reader.skipAttributeValue();
    }


    // Loops until the reader reports neither a child element nor text, which marks the end of this
    // element's content. This method never calls endElement for its own element.
    while(true) {
      if (reader.hasElement()) {

          // beginElement comes before the tag name is read, and every branch below must consume
          // the child: a known tag is closed by the endElement after its binder, and an unknown
          // one is consumed by skipRemainingElement.
          reader.beginElement();
          String elTag = reader.nextElementName();

          ChildElementBinder<SystemInfoNetworkAdapter> childElementBinder = childElementBinders.get(elTag);


          if (childElementBinder != null) {
            // The binder consumes the child's attributes and content; endElement then closes the
            // child so the next loop pass sees the following sibling.
            childElementBinder.fromXml(reader, parentScope, value);
            reader.endElement();

          }
          else {

            // In strict mode an unexpected child aborts the whole parse; otherwise the child and
            // everything inside it are skipped.
            if (parentScope.exceptionOnUnreadXml()) {
              throw new IOException("Could not map the xml element with the tag name <" + elTag + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }

            reader.skipRemainingElement();
          }
      }
      else if (reader.hasTextContent()) {
          // Loose text between child elements has no field, so the same strict-or-skip rule
          // applies to it.
          if (parentScope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }

          reader.skipTextContent();
      }
      else {
        break;
      }

    }

    return value;
  }

  /**
   * Writes nothing at all for a null value, not even an empty element. A non-null overridePath2
   * replaces the default element name systemInfoNetworkAdapter.
   */
  @Override
  public void toXml(
      XmlWriter writer,
      TikXmlConfig parentScope,
      SystemInfoNetworkAdapter value,
      String overridePath2
  ) throws IOException {

    if (value == null) {
      return;
    }

    if (overridePath2 == null) {
      writer.beginElement("systemInfoNetworkAdapter");
    }
    else {
      writer.beginElement(overridePath2);
    }

    // The four wrappers are written even when their list is null or empty, so an object with no
    // gateways still produces an empty <gws> element. Each item is written by the XmlString
    // adapter under the item tag gw.
    writer.beginElement("gws");
          if (value.gw != null) {
            for (int i = 0, count = value.gw.size(); i < count; i++) {
              XmlString item = value.gw.get(i);
              parentScope.getTypeAdapter(XmlString.class).toXml(writer, parentScope, item, "gw");
            }
          }

          writer.endElement();

    writer.beginElement("dnss");
          if (value.dns != null) {
            for (int i = 0, count = value.dns.size(); i < count; i++) {
              XmlString item = value.dns.get(i);
              parentScope.getTypeAdapter(XmlString.class).toXml(writer, parentScope, item, "dns");
            }
          }

          writer.endElement();

    writer.beginElement("masks");
          if (value.mask != null) {
            for (int i = 0, count = value.mask.size(); i < count; i++) {
              XmlString item = value.mask.get(i);
              parentScope.getTypeAdapter(XmlString.class).toXml(writer, parentScope, item, "mask");
            }
          }

          writer.endElement();

    writer.beginElement("ips");
          if (value.ip != null) {
            for (int i = 0, count = value.ip.size(); i < count; i++) {
              XmlString item = value.ip.get(i);
              parentScope.getTypeAdapter(XmlString.class).toXml(writer, parentScope, item, "ip");
            }
          }

          writer.endElement();

    // Scalar fields are written only when non-null. The model constructor sets them to empty
    // strings, so a freshly built object still emits each of these elements with empty text.
    if (value.dnsDomain != null) {
      writer.beginElement("dnsdmn");
      String tmpValue = value.dnsDomain;
    try {
      writer.textContent(typeConverter1.write(tmpValue));
    } catch (TypeConverterNotFoundException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException(e);
    }

      writer.endElement();
    }

    if (value.WINSSecondaryServer != null) {
      writer.beginElement("WINSSecondaryServer");
      String tmpValue = value.WINSSecondaryServer;
    try {
      writer.textContent(typeConverter1.write(tmpValue));
    } catch (TypeConverterNotFoundException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException(e);
    }

      writer.endElement();
    }

    if (value.dhcpserv != null) {
      writer.beginElement("dhcpserv");
      String tmpValue = value.dhcpserv;
    try {
      writer.textContent(typeConverter1.write(tmpValue));
    } catch (TypeConverterNotFoundException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException(e);
    }

      writer.endElement();
    }

    if (value.dnsHn != null) {
      writer.beginElement("dnshn");
      String tmpValue = value.dnsHn;
    try {
      writer.textContent(typeConverter1.write(tmpValue));
    } catch (TypeConverterNotFoundException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException(e);
    }

      writer.endElement();
    }

    if (value.WINSPrimaryServer != null) {
      writer.beginElement("WINSPrimaryServer");
      String tmpValue = value.WINSPrimaryServer;
    try {
      writer.textContent(typeConverter1.write(tmpValue));
    } catch (TypeConverterNotFoundException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException(e);
    }

      writer.endElement();
    }

    // name is written under the short tag n, the same tag its binder reads.
    if (value.name != null) {
      writer.beginElement("n");
      String tmpValue = value.name;
    try {
      writer.textContent(typeConverter1.write(tmpValue));
    } catch (TypeConverterNotFoundException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException(e);
    }

      writer.endElement();
    }

    if (value.macAddress != null) {
      writer.beginElement("mac");
      String tmpValue = value.macAddress;
    try {
      writer.textContent(typeConverter1.write(tmpValue));
    } catch (TypeConverterNotFoundException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException(e);
    }

      writer.endElement();
    }

    // Example: a dhcp value of "0" is written as <dhcp>0</dhcp>, which reads back to the same
    // string.
    if (value.dhcp != null) {
      writer.beginElement("dhcp");
      String tmpValue = value.dhcp;
    try {
      writer.textContent(typeConverter1.write(tmpValue));
    } catch (TypeConverterNotFoundException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException(e);
    }

      writer.endElement();
    }


    // Closes the element opened for the object itself. Every beginElement() in this method must be paired
    // with an endElement().
    writer.endElement();
  }
}
