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

public class SystemInfoUserPrivs$$TypeAdapter implements d_2<SystemInfoUserPrivs> {
    private Map<String, b_2<SystemInfoUserPrivs>> childElementBinders = new HashMap<>();

    private e_2 typeConverter1 = new e_2();

    public SystemInfoUserPrivs$$TypeAdapter() {
        // Here "d" is the description, mapped separately from the adapter that uses the same tag
        // for a domain.
        childElementBinders.put("d", new b_2<SystemInfoUserPrivs>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoUserPrivs value)
                    throws IOException {
                try {
                  while(reader.n()) {
                    String name = reader.t();
                    // Strict mode rejects unexpected attributes on this child; namespace
                    // declarations starting with "xmlns" are always skipped.
                    if (scope.a() && !name.startsWith("xmlns")) {
                      throw new IOException("Unread attribute '" + name + "' at path "
                                + reader.m());
                    } else {
                      reader.G();
                    }
                  }

                  try {
                    // Type f exceptions propagate unchanged and other exceptions become an
                    // IOException; sneakyThrow then rethrows it undeclared.
                    value._description = typeConverter1.b(reader.y());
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
        // "n" fills the name and uses the same attribute handling as "d".
        childElementBinders.put("n", new b_2<SystemInfoUserPrivs>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoUserPrivs value)
                    throws IOException {
                try {
                  while(reader.n()) {
                    String name = reader.t();
                    if (scope.a() && !name.startsWith("xmlns")) {
                      throw new IOException("Unread attribute '" + name + "' at path "
                                + reader.m());
                    } else {
                      reader.G();
                    }
                  }

                  try {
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
    public SystemInfoUserPrivs fromXml(j reader, b.b.a.b_2 scope) throws IOException {
        // Fields missing from the input keep their empty-string defaults.
        SystemInfoUserPrivs value = new SystemInfoUserPrivs();
        // Attributes on the outer element must be consumed before the children are read.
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
            // Enters the child first; the k() after the binder exits it, keeping the reader's
            // depth balanced.
            reader.i();
            String name = reader.v();
            b_2<SystemInfoUserPrivs> binder = childElementBinders.get(name);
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
            // Text content directly under this element cannot be mapped to a field; strict mode
            // fails, lenient mode skips it.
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
    public void toXml(l writer, b.b.a.b_2 scope, SystemInfoUserPrivs value, String name) {
      try {
        if (value == null) {
          return;
        }
        if (name == null) {
            writer.j("systemInfoUserPrivs");
        } else {
            writer.j(name);
        }

        // Each field is written only when non-null, in the order "d" then "n"; the reader accepts
        // either order.
        if(value._description != null)
        {
          writer.j("d");
          {
            String v = value._description;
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
        // Closes the outer element; this must match the j() call above.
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
