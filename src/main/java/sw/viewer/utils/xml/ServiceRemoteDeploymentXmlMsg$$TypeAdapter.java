/*
 * Maps ServiceRemoteDeploymentXmlMsg to and from XML with the TikXml streaming reader and writer.
 * The constructor fills a tag-to-binder map with one binder per string field. fromXml consumes the
 * current element's attributes, then walks its children and hands each known child tag to its
 * binder, which sets the field on the object being built. toXml writes the element back, emitting
 * a child only for each non-null field and always in the same order. Both directions pass text
 * through one shared HTML-escaping converter, and checked exceptions leave through rethrow, so the
 * binder and toXml signatures need no throws clause.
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
 * Generated code from TikXml library, do not modify
 */
@SuppressWarnings({ "unchecked", "TryFinallyCanBeTryWithResources", "RedundantCast", "unused" })
public class ServiceRemoteDeploymentXmlMsg$$TypeAdapter implements TypeAdapter<ServiceRemoteDeploymentXmlMsg> {
  // Keyed by the exact lowercase child tag. The HashMap lookup is case-sensitive, so <errorMsg>
  // finds no binder. Filled once in the constructor and only read afterwards.
  private Map<String, ChildElementBinder<ServiceRemoteDeploymentXmlMsg>> childElementBinders = new HashMap<>();

  // Shared by every binder and by toXml. read turns HTML entities back into characters and write
  // escapes them, so the field text survives a round trip.
  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  public ServiceRemoteDeploymentXmlMsg$$TypeAdapter() {
    // Each binder skips the element's attributes, failing on any non-xmlns one when scope.exceptionOnUnreadXml() is
    // set, then stores the converted text content.
    childElementBinders.put("erroryesurl", new ChildElementBinder<ServiceRemoteDeploymentXmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, ServiceRemoteDeploymentXmlMsg value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            // Attributes whose names start with xmlns are always skipped, even in the strict mode
            // that scope.exceptionOnUnreadXml() enables.
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            // nextTextContent consumes the child's text; the closing tag is ended by the caller
            // once this returns. A repeated <erroryesurl> overwrites the earlier value.
            value.errorYesURL = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlExc) {
            // Rethrown unchanged so a missing converter keeps its own exception type instead of
            // being wrapped below.
            throw xmlExc;
          } catch (Exception e) {
            // Any other converter failure becomes an IOException, the type fromXml reports.
            throw new IOException(e);
          }
        } catch (Throwable t) {
          // Lets the checked IOException escape fromXml, whose signature declares none.
          throw rethrow(t);
        }
      }
    });
    childElementBinders.put("errortype", new ChildElementBinder<ServiceRemoteDeploymentXmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, ServiceRemoteDeploymentXmlMsg value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            value.errorType = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }
    });
    childElementBinders.put("errornourl", new ChildElementBinder<ServiceRemoteDeploymentXmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, ServiceRemoteDeploymentXmlMsg value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            value.errorNoURL = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }
    });
    childElementBinders.put("errorokurl", new ChildElementBinder<ServiceRemoteDeploymentXmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, ServiceRemoteDeploymentXmlMsg value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            value.errorOkURL = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }
    });
    childElementBinders.put("errormsg", new ChildElementBinder<ServiceRemoteDeploymentXmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, ServiceRemoteDeploymentXmlMsg value) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
            }
            reader.skipAttributeValue();
          }
          try {
            value.errorMsg = typeConverter.read(reader.nextTextContent());
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }
    });
  }

  // Expects the reader just inside the opening tag with its attributes still unread. Returns a new
  // object whose fields stay null for every child tag that did not appear. Children may come in
  // any order.
  @Override
  public ServiceRemoteDeploymentXmlMsg fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    ServiceRemoteDeploymentXmlMsg value = new ServiceRemoteDeploymentXmlMsg();
    // The root's own attributes map to no field. They are consumed and dropped, or rejected in
    // strict mode unless they start with xmlns.
    while (reader.hasAttribute()) {
      String attrName = reader.nextAttributeName();
      if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
    // Runs until the element has neither a child element nor text left. Example with strict mode
    // off: <m><errortype>A</errortype><x/>hi</m> sets errorType to A, skips <x/> and the text hi,
    // then breaks with the other four fields null.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String tag = reader.nextElementName();
        ChildElementBinder<ServiceRemoteDeploymentXmlMsg> binder = childElementBinders.get(tag);
        if (binder != null) {
          binder.fromXml(reader, scope, value);
          // The binder reads only attributes and text, so the child's closing tag is consumed
          // here.
          reader.endElement();
        } else {
          if (scope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element with the tag name <" + tag + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // Skips the unknown child with its whole subtree, so the loop resumes at the next
          // sibling.
          reader.skipRemainingElement();
        }
      } else {
        // Loose text between children has no field and is dropped in lenient mode.
        if (reader.hasTextContent()) {
          if (scope.exceptionOnUnreadXml()) {
            throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          reader.skipTextContent();
        } else {
          // This method never consumes the root's own closing tag; it stops once nothing is left
          // inside it.
          break;
        }
      }
    }
    return value;
  }

  // Writes nothing for a null value. Otherwise it opens one element, adds a child for each
  // non-null field in the order erroryesurl, errortype, errornourl, errorokurl, errormsg, and
  // closes it, so an object with all fields null becomes an empty element.
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig scope, ServiceRemoteDeploymentXmlMsg value, String name)  {
    try {
      if (value == null) {
        return;
      }
      // A null name falls back to the default root tag. A caller that nests this object passes its
      // own tag instead.
      if (name == null) {
        writer.beginElement("serviceRemoteDeploymentXmlMsg");
      } else {
        writer.beginElement(name);
      }
      // Null fields are left out instead of being written as empty elements, and fromXml reads an
      // absent child back as null.
      if (value.errorYesURL != null) {
        writer.beginElement("erroryesurl");
        if (value.errorYesURL != null) {
          try {
            writer.textContent(typeConverter.write(value.errorYesURL));
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if (value.errorType != null) {
        writer.beginElement("errortype");
        if (value.errorType != null) {
          try {
            writer.textContent(typeConverter.write(value.errorType));
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if (value.errorNoURL != null) {
        writer.beginElement("errornourl");
        if (value.errorNoURL != null) {
          try {
            writer.textContent(typeConverter.write(value.errorNoURL));
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if (value.errorOkURL != null) {
        writer.beginElement("errorokurl");
        if (value.errorOkURL != null) {
          try {
            writer.textContent(typeConverter.write(value.errorOkURL));
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      if (value.errorMsg != null) {
        writer.beginElement("errormsg");
        if (value.errorMsg != null) {
          try {
            writer.textContent(typeConverter.write(value.errorMsg));
          } catch (TypeConverterNotFoundException xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.endElement();
      }
      // Closes the root opened above. It must pair with that beginElement however many children
      // were written.
      writer.endElement();
    } catch (Throwable t) {
      // An IOException from the writer or converter escapes here even though toXml declares no
      // checked exception.
      throw rethrow(t);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked, so nothing is converted at run time and the original throwable
    // propagates as is. The RuntimeException return type lets call sites be written as throw
    // rethrow(t), which the compiler accepts as ending the block.
    throw (T) thrown;
  }
}
