package sw.viewer.utils.xml;

import b.b.a.TikXmlConfig;
import b.b.a.XmlReader;
import b.b.a.XmlWriter;
import b.b.a.f;
import b.b.a.m.a.e_2;
import b.b.a.n.ChildElementBinder;
import b.b.a.n.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Generated code from TikXml library, do not modify
 */
@SuppressWarnings({ "unchecked", "TryFinallyCanBeTryWithResources", "RedundantCast", "unused" })
public class ServiceRemoteDeploymentXmlMsg$$TypeAdapter implements TypeAdapter<ServiceRemoteDeploymentXmlMsg> {
  // Maps each lowercase child tag name to the binder that fills one field; a tag not in this map
  // is unmapped.
  private Map<String, ChildElementBinder<ServiceRemoteDeploymentXmlMsg>> childElementBinders = new HashMap<>();

  // One converter instance is shared by every binder and by toXml for all five string fields.
  private e_2 typeConverter = new e_2();

  public ServiceRemoteDeploymentXmlMsg$$TypeAdapter() {
    // Each binder skips the element's attributes, failing on any non-xmlns one when scope.a() is
    // set, then stores the converted text content.
    childElementBinders.put("erroryesurl", new ChildElementBinder<ServiceRemoteDeploymentXmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, ServiceRemoteDeploymentXmlMsg value) {
        try {
          while (reader.n()) {
            String attrName = reader.t();
            // Attributes whose names start with xmlns are always skipped, even in the strict mode
            // that scope.a() enables.
            if (scope.a() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            value.errorYesURL = typeConverter.b(reader.y());
          } catch (f xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          // The anonymous fromXml declares no checked exceptions, so rethrow lets an IOException
          // escape undeclared.
          throw rethrow(t);
        }
      }
    });
    // Same steps as the erroryesurl binder, filling errorType.
    childElementBinders.put("errortype", new ChildElementBinder<ServiceRemoteDeploymentXmlMsg>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig scope, ServiceRemoteDeploymentXmlMsg value) {
        try {
          while (reader.n()) {
            String attrName = reader.t();
            if (scope.a() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            value.errorType = typeConverter.b(reader.y());
          } catch (f xmlExc) {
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
          while (reader.n()) {
            String attrName = reader.t();
            if (scope.a() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            value.errorNoURL = typeConverter.b(reader.y());
          } catch (f xmlExc) {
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
          while (reader.n()) {
            String attrName = reader.t();
            if (scope.a() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            value.errorOkURL = typeConverter.b(reader.y());
          } catch (f xmlExc) {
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
          while (reader.n()) {
            String attrName = reader.t();
            if (scope.a() && !attrName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            value.errorMsg = typeConverter.b(reader.y());
          } catch (f xmlExc) {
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

  // Builds a new message from the current element; fields whose tags are absent stay null.
  @Override
  public ServiceRemoteDeploymentXmlMsg fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
    ServiceRemoteDeploymentXmlMsg value = new ServiceRemoteDeploymentXmlMsg();
    // Attributes on the root element are consumed first; in strict mode any non-xmlns attribute
    // aborts parsing.
    while (reader.n()) {
      String attrName = reader.t();
      if (scope.a() && !attrName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.G();
    }
    // Loops until the element has neither child elements nor text left, so the children may come
    // in any order.
    while (true) {
      if (reader.o()) {
        // The child is entered before its name is read, and it is closed after its binder runs.
        reader.i();
        String tag = reader.v();
        // A repeated tag runs its binder again, so the last occurrence wins.
        ChildElementBinder<ServiceRemoteDeploymentXmlMsg> binder = childElementBinders.get(tag);
        if (binder != null) {
          binder.fromXml(reader, scope, value);
          reader.k();
        } else {
          // In strict mode an unknown child tag aborts parsing; otherwise the whole element is
          // skipped.
          if (scope.a()) {
            throw new IOException("Could not map the xml element with the tag name <" + tag + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          reader.I();
        }
      } else {
        // Loose text directly inside the root is not mapped; strict mode rejects it, otherwise it
        // is skipped.
        if (reader.p()) {
          if (scope.a()) {
            throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          reader.J();
        } else {
          break;
        }
      }
    }
    return value;
  }

  // Writes nothing at all for a null value; a null name falls back to the default root tag.
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig scope, ServiceRemoteDeploymentXmlMsg value, String name)  {
    try {
      if (value == null) {
        return;
      }
      if (name == null) {
        writer.j("serviceRemoteDeploymentXmlMsg");
      } else {
        writer.j(name);
      }
      // Null fields are omitted rather than written as empty elements, so reading the output back
      // leaves them null.
      if (value.errorYesURL != null) {
        writer.j("erroryesurl");
        if (value.errorYesURL != null) {
          try {
            // The inner null check repeats the outer one and is always true here.
            writer.r(typeConverter.a(value.errorYesURL));
          } catch (f xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (value.errorType != null) {
        writer.j("errortype");
        if (value.errorType != null) {
          try {
            writer.r(typeConverter.a(value.errorType));
          } catch (f xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (value.errorNoURL != null) {
        writer.j("errornourl");
        if (value.errorNoURL != null) {
          try {
            writer.r(typeConverter.a(value.errorNoURL));
          } catch (f xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (value.errorOkURL != null) {
        writer.j("errorokurl");
        if (value.errorOkURL != null) {
          try {
            writer.r(typeConverter.a(value.errorOkURL));
          } catch (f xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      if (value.errorMsg != null) {
        writer.j("errormsg");
        if (value.errorMsg != null) {
          try {
            writer.r(typeConverter.a(value.errorMsg));
          } catch (f xmlExc) {
            throw xmlExc;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }
        writer.k();
      }
      // Closes the root element opened above, after every child has been closed.
      writer.k();
    } catch (Throwable t) {
      // Any failure, including IOException from the converter, leaves through rethrow because
      // toXml declares no checked exceptions.
      throw rethrow(t);
    }
  }

  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked, so T is inferred at the call site and the original throwable is
    // thrown as it is; the return type only lets callers write throw rethrow(t).
    throw (T) thrown;
  }
}
