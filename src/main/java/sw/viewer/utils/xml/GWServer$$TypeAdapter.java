/*
 * Maps GWServer objects to and from XML for the TikXml library. The constructor fills a table that
 * maps child tag names to binders. fromXml skips or rejects the root's attributes, then sends each
 * child tag through that table to set one string field. The ips tag is a wrapper: its iP children
 * are parsed by the IP adapter taken from scope and appended to the list. toXml writes each
 * non-null string field as its own child element in a fixed order, then an ips wrapper with one iP
 * element per list entry. One HtmlEscapeStringConverter instance converts every string in both
 * directions.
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

/**
 * Reading does not depend on child order, because each tag is looked up by name. A repeated tag
 * overwrites the field with its last value: two name elements "a" then "b" leave name as "b".
 */
public class GWServer$$TypeAdapter implements TypeAdapter<GWServer> {
  /**
   * Keys are exact, case-sensitive tag names, so "Name" or "UID" would not match. Such a tag falls
   * into the unknown-element branch of fromXml.
   */
  private Map<String, ChildElementBinder<GWServer>> childElementBinders = new HashMap<>();
  /**
   * Every binder and toXml share this one instance; it unescapes HTML entities in text it reads
   * and escapes them in text it writes.
   */
  private HtmlEscapeStringConverter typeConverter1;

  public GWServer$$TypeAdapter() {
    typeConverter1 = new HtmlEscapeStringConverter();
    // Each scalar binder first walks the element's attributes, failing on any not starting with
    // xmlns when scope.exceptionOnUnreadXml() is true, then reads the element's text through typeConverter1.
    childElementBinders.put("uid", new ChildElementBinder<GWServer>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, GWServer object
          ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          // Only TypeConverterNotFoundException passes through unchanged. Any other failure from
          // the text read or the converter is wrapped in an IOException, so callers see a single
          // checked type.
          try {
            // nextTextContent consumes the element's text, and the converted value is stored with
            // no check of its content.
            object.setUid( typeConverter1.read(reader.nextTextContent()) );
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          // This override declares no checked exceptions, so sneakyThrow lets the IOException
          // leave the binder as itself rather than wrapped in a runtime type.
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("serverpasswd", new ChildElementBinder<GWServer>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, GWServer object
          ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            object.setServerpasswd( typeConverter1.read(reader.nextTextContent()) );
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("gatewaytcpport", new ChildElementBinder<GWServer>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, GWServer object
          ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            // Port values stay strings: text such as 8080, or even abc, is stored as given, since
            // nothing here parses it as a number.
            object.setGatewaytcpport( typeConverter1.read(reader.nextTextContent()) );
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("gatewayhttpport", new ChildElementBinder<GWServer>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, GWServer object
          ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            object.setGatewayhttpport( typeConverter1.read(reader.nextTextContent()) );
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("port", new ChildElementBinder<GWServer>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, GWServer object
          ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            object.setPort( typeConverter1.read(reader.nextTextContent()) );
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("perconngwbandwidth", new ChildElementBinder<GWServer>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, GWServer object
          ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            object.setPerconngwbandwidth( typeConverter1.read(reader.nextTextContent()) );
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("smp", new ChildElementBinder<GWServer>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, GWServer object
          ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            object.setSmp( typeConverter1.read(reader.nextTextContent()) );
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("name", new ChildElementBinder<GWServer>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, GWServer object
          ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            object.setName( typeConverter1.read(reader.nextTextContent()) );
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("gatewayudpport", new ChildElementBinder<GWServer>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, GWServer object
          ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            object.setGatewayudpport( typeConverter1.read(reader.nextTextContent()) );
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // gatewayip is kept as plain text; no address format is checked on read or write.
    childElementBinders.put("gatewayip", new ChildElementBinder<GWServer>() {
      @Override public void fromXml(XmlReader reader, TikXmlConfig scope, GWServer object
          ) {
        try {
          while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            object.setGatewayip( typeConverter1.read(reader.nextTextContent()) );
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // ips maps to no string field. This binder only acts as a wrapper and routes the wrapper's
    // children through the inner table built below.
    childElementBinders.put("ips", new NestedChildElementBinder<GWServer>(false) {
      {
        // Inside this anonymous subclass, the name resolves to the map inherited from
        // NestedChildElementBinder, not to the adapter's own field. The outer table of scalar
        // binders is therefore left intact.
        childElementBinders = new HashMap<>();
        // Only the exact tag iP is recognised inside ips; an ip or IP child is handled as unknown.
        childElementBinders.put("iP", new ChildElementBinder<GWServer>() {
          @Override
          public void fromXml(XmlReader reader, TikXmlConfig scope, GWServer gwServer) throws IOException {
            // The GWServer constructor already sets an empty list. This branch runs only after
            // setIp(null) or a direct null assignment, and it keeps the first iP from failing.
            if (gwServer.ips == null) {
              gwServer.ips = new ArrayList<>();
            }
            // Entries are appended in document order. Several ips wrappers in one document all
            // append to the same list; none of them clears it.
            gwServer.ips.add(scope.getTypeAdapter(IP.class).fromXml(reader, scope));
          }
        });
      }
    });
  }

  /**
   * The reader must sit just after the root element's name, so that its attributes come first. The
   * method returns without consuming the end tag, which the caller then closes.
   */
  @Override public GWServer fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    // Starting from the constructor's defaults means a tag missing from the XML leaves its field
    // as the empty string and ips as an empty list, not null.
    GWServer gWServer = new GWServer();
    while (reader.hasAttribute()) {
      String attributeName = reader.nextAttributeName();
      // Attributes on the root element are never mapped; with scope.exceptionOnUnreadXml() true any non-xmlns one
      // aborts parsing, otherwise it is skipped.
      if (scope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    while (true) {
      if (reader.hasElement()) {
        // beginElement must come before nextElementName; the name it returns then selects the
        // binder.
        reader.beginElement();
        String elementName = reader.nextElementName();
        ChildElementBinder<GWServer> binder = childElementBinders.get(elementName);
        // After a binder returns, reader.endElement() closes the child element, so binders must leave the
        // reader inside that element.
        if (binder != null) {
          binder.fromXml(reader, scope, gWServer);
          reader.endElement();
        } else {
          // Unknown tags fail only when scope.exceptionOnUnreadXml() is true; otherwise the whole element is skipped
          // so parsing continues past it.
          if (scope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // skipRemainingElement consumes the unknown element together with everything nested in
            // it, so none of its contents reach any binder.
            reader.skipRemainingElement();
          }
        }
      } else if (reader.hasTextContent()) {
        if (scope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // In lenient mode, stray text between children is dropped: <x>junk<name>n</name></x>
          // still sets name to n.
          reader.skipTextContent();
        }
      } else {
        // With neither a child nor text left, the reader is at this element's end tag.
        return gWServer;
      }
    }
  }

  @Override public void toXml(XmlWriter writer, TikXmlConfig scope, GWServer object,
                              String elementName) {
    try {
      // A null object writes nothing at all, not even an empty element.
      if (object != null) {
        // When the caller gives no element name, the root tag defaults to gWServer.
        if (elementName == null) {
          writer.beginElement("gWServer");
        } else {
          writer.beginElement(elementName);
        }
        // Only null fields are left out. Empty strings still produce elements, so a fresh GWServer
        // writes ten empty elements, one per string field, before ips.
        if (object.getUid() != null) {
          writer.beginElement("uid");
          if (object.getUid() != null) {
            try {
              writer.textContent(typeConverter1.write(object.getUid()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (object.getServerpasswd() != null) {
          writer.beginElement("serverpasswd");
          if (object.getServerpasswd() != null) {
            try {
              writer.textContent(typeConverter1.write(object.getServerpasswd()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (object.getGatewaytcpport() != null) {
          writer.beginElement("gatewaytcpport");
          if (object.getGatewaytcpport() != null) {
            try {
              writer.textContent(typeConverter1.write(object.getGatewaytcpport()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (object.getGatewayhttpport() != null) {
          writer.beginElement("gatewayhttpport");
          if (object.getGatewayhttpport() != null) {
            try {
              writer.textContent(typeConverter1.write(object.getGatewayhttpport()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (object.getPort() != null) {
          writer.beginElement("port");
          if (object.getPort() != null) {
            try {
              writer.textContent(typeConverter1.write(object.getPort()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (object.getPerconngwbandwidth() != null) {
          writer.beginElement("perconngwbandwidth");
          if (object.getPerconngwbandwidth() != null) {
            try {
              writer.textContent(typeConverter1.write(object.getPerconngwbandwidth()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (object.getSmp() != null) {
          writer.beginElement("smp");
          if (object.getSmp() != null) {
            try {
              writer.textContent(typeConverter1.write(object.getSmp()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (object.getName() != null) {
          writer.beginElement("name");
          if (object.getName() != null) {
            try {
              writer.textContent(typeConverter1.write(object.getName()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (object.getGatewayudpport() != null) {
          writer.beginElement("gatewayudpport");
          if (object.getGatewayudpport() != null) {
            try {
              writer.textContent(typeConverter1.write(object.getGatewayudpport()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (object.getGatewayip() != null) {
          writer.beginElement("gatewayip");
          if (object.getGatewayip() != null) {
            try {
              writer.textContent(typeConverter1.write(object.getGatewayip()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        // ips is written every time, so a null or empty list still produces an empty ips element.
        // Reading that back leaves the constructor's empty list in place.
        writer.beginElement("ips");
        // The public field is read directly, so whatever list setIp or the parser last assigned is
        // what gets written.
        List<IP> list = object.ips;
        if (list != null) {
          int size = list.size();
          for (int i=0; i<size; i++) {
            IP element = list.get(i);
            // Each entry is written as an iP element by the IP adapter. A null entry makes that
            // adapter write nothing, so it drops out of the output.
            scope.getTypeAdapter(IP.class).toXml(writer, scope, element, "iP");
          }
        }
        // The first endElement() closes ips and the second closes the root; removing either leaves the
        // document unbalanced.
        writer.endElement();
        writer.endElement();
      }
    } catch (Throwable exception) {
      // The writer's IOExceptions and wrapped converter failures leave toXml through sneakyThrow,
      // since the method declares no checked exceptions.
      throw sneakyThrow(exception);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // The cast to T is erased at runtime, so the original throwable object is thrown as it is. The
    // RuntimeException return is never produced; it only lets callers write throw sneakyThrow(e),
    // so the compiler treats that branch as ending.
    throw (T) throwable;
  }
}
