package sw.viewer.utils.xml;

import b.b.a.f;
import b.b.a.j;
import b.b.a.l;
import b.b.a.m.a.e_2;
import b.b.a.n.b_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes IP as an element with a single ip child holding text.
 */
public class IP$$TypeAdapter implements d_2<IP> {
  private Map<String, b_2<IP>> childElementBinders = new HashMap<>();
  private e_2 typeConverter1;

  public IP$$TypeAdapter() {
    typeConverter1 = new e_2();
    // The ip child follows the same attribute rule as the root: non-xmlns attributes fail when
    // scope.a() is true.
    childElementBinders.put("ip", new b_2<IP>() {
      @Override public void fromXml(j reader, b.b.a.b_2 scope, IP object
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
            object.ip = typeConverter1.b(reader.y());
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
  }

  /**
   * Starts from a new IP, so a missing ip child leaves the field as the empty string.
   */
  @Override public IP fromXml(j reader, b.b.a.b_2 scope) throws IOException {
    IP iP = new IP();
    while (reader.n()) {
      String attributeName = reader.t();
      if (scope.a() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.G();
    }
    while (true) {
      // Children are read until the element ends; unknown tags and stray text fail or are skipped
      // depending on scope.a().
      if (reader.o()) {
        reader.i();
        String elementName = reader.v();
        b_2<IP> binder = childElementBinders.get(elementName);
        if (binder != null) {
          binder.fromXml(reader, scope, iP);
          // Closes the ip child after its text has been read, keeping the reader in step with the
          // element nesting.
          reader.k();
        } else {
          if (scope.a()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            reader.I();
          }
        }
      } else if (reader.p()) {
        if (scope.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.J();
        }
      } else {
        return iP;
      }
    }
  }

  @Override public void toXml(l writer, b.b.a.b_2 scope, IP object,
                              String elementName) {
    try {
      if (object != null) {
        // Defaults to iP, the same tag GWServer$$TypeAdapter passes explicitly for list entries.
        if (elementName == null) {
          writer.j("iP");
        } else {
          writer.j(elementName);
        }
        // A null ip omits the child element; the empty default still writes an empty one.
        if (object.ip != null) {
          writer.j("ip");
          if (object.ip != null) {
            try {
              writer.r(typeConverter1.a(object.ip));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        // Closes the element opened above; a null object writes nothing at all.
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
