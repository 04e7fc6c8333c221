package sw.viewer.utils.xml;

import b.b.a.f;
import b.b.a.j;
import b.b.a.l;
import b.b.a.m.a.e_2;
import b.b.a.n.b_2;
import b.b.a.n.c_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes GWServer as XML: scalar fields are child elements holding text, and IP entries
 * are nested under an ips element as iP children.
 */
public class GWServer$$TypeAdapter implements d_2<GWServer> {
  private Map<String, b_2<GWServer>> childElementBinders = new HashMap<>();
  private e_2 typeConverter1;

  public GWServer$$TypeAdapter() {
    typeConverter1 = new e_2();
    // Each scalar binder first walks the element's attributes, failing on any not starting with
    // xmlns when scope.a() is true, then reads the element's text through typeConverter1.
    childElementBinders.put("uid", new b_2<GWServer>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, GWServer object
          ) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            object.setUid( typeConverter1.b(reader.y()) );
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          // The binder interface method declares no checked exception, so IOException escapes
          // through sneakyThrow unwrapped.
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("serverpasswd", new b_2<GWServer>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, GWServer object
          ) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            object.setServerpasswd( typeConverter1.b(reader.y()) );
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("gatewaytcpport", new b_2<GWServer>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, GWServer object
          ) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            object.setGatewaytcpport( typeConverter1.b(reader.y()) );
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("gatewayhttpport", new b_2<GWServer>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, GWServer object
          ) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            object.setGatewayhttpport( typeConverter1.b(reader.y()) );
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("port", new b_2<GWServer>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, GWServer object
          ) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            object.setPort( typeConverter1.b(reader.y()) );
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("perconngwbandwidth", new b_2<GWServer>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, GWServer object
          ) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            object.setPerconngwbandwidth( typeConverter1.b(reader.y()) );
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("smp", new b_2<GWServer>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, GWServer object
          ) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            object.setSmp( typeConverter1.b(reader.y()) );
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("name", new b_2<GWServer>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, GWServer object
          ) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            object.setName( typeConverter1.b(reader.y()) );
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("gatewayudpport", new b_2<GWServer>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, GWServer object
          ) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            object.setGatewayudpport( typeConverter1.b(reader.y()) );
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    childElementBinders.put("gatewayip", new b_2<GWServer>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, GWServer object
          ) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            object.setGatewayip( typeConverter1.b(reader.y()) );
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // The ips element is a wrapper: only its iP children are bound, and each one is parsed by the
    // IP adapter looked up from scope.
    childElementBinders.put("ips", new c_2<GWServer>(false) {
      {
        childElementBinders = new HashMap<>();
        childElementBinders.put("iP", new b_2<GWServer>() {
          @Override
          public void fromXml(j reader, b.b.a.b_2 scope, GWServer gwServer) throws IOException {
            // Guards against a list set to null before parsing; the constructor already supplies
            // an empty one, so parsed entries are appended to it.
            if (gwServer.ips == null) {
              gwServer.ips = new ArrayList<>();
            }
            gwServer.ips.add(scope.b(IP.class).fromXml(reader, scope));
          }
        });
      }
    });
  }

  /**
   * Builds a fresh GWServer, so any element absent from the XML keeps the empty string from the
   * constructor.
   */
  @Override public GWServer fromXml(j reader, b.b.a.b_2 scope) throws IOException {
    GWServer gWServer = new GWServer();
    while (reader.n()) {
      String attributeName = reader.t();
      // Attributes on the root element are never mapped; with scope.a() true any non-xmlns one
      // aborts parsing, otherwise it is skipped.
      if (scope.a() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.G();
    }
    // Loops until neither a child element nor text content is next, which ends the element; the
    // caller closes it.
    while (true) {
      if (reader.o()) {
        reader.i();
        String elementName = reader.v();
        b_2<GWServer> binder = childElementBinders.get(elementName);
        // After a binder returns, reader.k() closes the child element, so binders must leave the
        // reader inside that element.
        if (binder != null) {
          binder.fromXml(reader, scope, gWServer);
          reader.k();
        } else {
          // Unknown tags fail only when scope.a() is true; otherwise the whole element is skipped
          // so parsing continues past it.
          if (scope.a()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.I();
          }
        }
      } else if (reader.p()) {
        // Stray text directly inside the root has no field to land in, so it is either an error or
        // skipped, matching the unknown-tag rule.
        if (scope.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.J();
        }
      } else {
        return gWServer;
      }
    }
  }

  @Override public void toXml(l writer, b.b.a.b_2 scope, GWServer object,
                              String elementName) {
    try {
      if (object != null) {
        // With no element name given, the root is written as gWServer.
        if (elementName == null) {
          writer.j("gWServer");
        } else {
          writer.j(elementName);
        }
        // A null field omits its element entirely, while an empty string still writes an empty
        // element; the inner repeat of the check changes nothing.
        if (object.getUid() != null) {
          writer.j("uid");
          if (object.getUid() != null) {
            try {
              writer.r(typeConverter1.a(object.getUid()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (object.getServerpasswd() != null) {
          writer.j("serverpasswd");
          if (object.getServerpasswd() != null) {
            try {
              writer.r(typeConverter1.a(object.getServerpasswd()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (object.getGatewaytcpport() != null) {
          writer.j("gatewaytcpport");
          if (object.getGatewaytcpport() != null) {
            try {
              writer.r(typeConverter1.a(object.getGatewaytcpport()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (object.getGatewayhttpport() != null) {
          writer.j("gatewayhttpport");
          if (object.getGatewayhttpport() != null) {
            try {
              writer.r(typeConverter1.a(object.getGatewayhttpport()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (object.getPort() != null) {
          writer.j("port");
          if (object.getPort() != null) {
            try {
              writer.r(typeConverter1.a(object.getPort()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (object.getPerconngwbandwidth() != null) {
          writer.j("perconngwbandwidth");
          if (object.getPerconngwbandwidth() != null) {
            try {
              writer.r(typeConverter1.a(object.getPerconngwbandwidth()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (object.getSmp() != null) {
          writer.j("smp");
          if (object.getSmp() != null) {
            try {
              writer.r(typeConverter1.a(object.getSmp()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (object.getName() != null) {
          writer.j("name");
          if (object.getName() != null) {
            try {
              writer.r(typeConverter1.a(object.getName()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (object.getGatewayudpport() != null) {
          writer.j("gatewayudpport");
          if (object.getGatewayudpport() != null) {
            try {
              writer.r(typeConverter1.a(object.getGatewayudpport()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (object.getGatewayip() != null) {
          writer.j("gatewayip");
          if (object.getGatewayip() != null) {
            try {
              writer.r(typeConverter1.a(object.getGatewayip()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        // ips is always written, even when the list is null or empty, giving an empty ips element
        // in that case.
        writer.j("ips");
        List<IP> list = object.ips;
        if (list != null) {
          int size = list.size();
          // Size is read once, so the list must not change while writing.
          for (int i=0; i<size; i++) {
            IP element = list.get(i);
            scope.b(IP.class).toXml(writer, scope, element, "iP");
          }
        }
        // The first k() closes ips and the second closes the root; removing either leaves the
        // document unbalanced.
        writer.k();
        writer.k();
      }
    } catch (Throwable exception) {
      throw sneakyThrow(exception);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
