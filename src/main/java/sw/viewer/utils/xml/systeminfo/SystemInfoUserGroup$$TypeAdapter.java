package sw.viewer.utils.xml.systeminfo;

import b.b.a.f;
import b.b.a.j;
import b.b.a.l;
import b.b.a.m.a.e_2;
import b.b.a.n.b_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SystemInfoUserGroup$$TypeAdapter implements d_2<SystemInfoUserGroup> {
    /**
     * Holds the single "n" child binder; any other child tag is handled by the strict/lenient rule
     * in fromXml.
     */
    private Map<String, b_2<SystemInfoUserGroup>> childElementBinders = new HashMap<String, b_2<SystemInfoUserGroup>>();

    private e_2 typeConverter1 = new e_2();

    public SystemInfoUserGroup$$TypeAdapter() {
        childElementBinders.put("n", new b_2<SystemInfoUserGroup>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoUserGroup value)
                    throws IOException {
                try {
                  while(reader.n()) {
                    String name = reader.t();
                    // Strict mode rejects attributes on "n" except namespace declarations, which
                    // are always skipped.
                    if (scope.a() && !name.startsWith("xmlns")) {
                      throw new IOException("Unread attribute '" + name + "' at path "
                                + reader.m());
                    } else {
                      reader.G();
                    }
                  }

                  try {
                    // Exceptions of type f are rethrown as they are; other failures are wrapped in
                    // an IOException.
                    value._name = typeConverter1.b(reader.y());
                  } catch (f e) {
                    throw e;
                  } catch (Exception e) {
                    throw new IOException(e);
                  }

                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }
        });
    }

    @Override
    public SystemInfoUserGroup fromXml(j reader, b.b.a.b_2 scope) throws IOException {
        // Starts from the default object, so a missing "n" element leaves the name as an empty
        // string.
        SystemInfoUserGroup value = new SystemInfoUserGroup();
        while(reader.n()) {
            String name = reader.t();
            if (scope.a() && !name.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '"
                    + name + "' at path "
                    + reader.m()
                    + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                );
            } else {
                reader.G();
            }
        }

        while(true)
        {
          if( reader.o())
          {
            // Enters the child element before dispatch; k() afterward exits it, so the binder must
            // not close it itself.
            reader.i();
            String name = reader.v();
            b_2<SystemInfoUserGroup> binder = childElementBinders.get(name);
            if (binder != null) {
              binder.fromXml(reader, scope, value);
              reader.k();
            } else if (scope.a()) {
              throw new IOException("Could not map the xml"
                        + " element with the tag name <" + name + "> at path '" + reader.m()
                        + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              reader.I();
            }
          }
          else if( reader.p())
          {
            // Stray text in the outer element is an error only in strict mode; otherwise it is
            // skipped.
            if (scope.a()) {
              throw new IOException("Could not map the xml element's"
                    + " text content at path '" + reader.m()
                    + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              reader.J();
            }
          }
          else
          {
            break;
          }
        }

        return value;
    }

    @Override
    public void toXml(l writer, b.b.a.b_2 scope, SystemInfoUserGroup value, String name) {
        try {
          if (value == null) {
            return;
          }
          if (name == null) {
              // The default tag "systemInfoUserGroup" is used only when the caller passes no name.
              writer.j("systemInfoUserGroup");
          } else {
              writer.j(name);
          }

          // A null name omits the "n" element entirely instead of writing an empty one.
          if(value._name != null)
          {
            writer.j("n");
            {
              String v = value._name;
              if (v != null) {
                try {
                    writer.r(typeConverter1.a(v));
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
              }
            }
            writer.k();
          }
          // Closes the outer element; it must match the j() call made above.
          writer.k();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
