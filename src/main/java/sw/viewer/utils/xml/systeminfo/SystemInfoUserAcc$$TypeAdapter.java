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

public class SystemInfoUserAcc$$TypeAdapter implements d_2<SystemInfoUserAcc> {
    /**
     * Maps each child tag name to the binder that fills one field; tags not in this map are
     * rejected or skipped depending on the scope setting.
     */
    private Map<String, b_2<SystemInfoUserAcc>> childElementBinders = new HashMap<>();

    private e_2 typeConverter1 = new e_2();

    public SystemInfoUserAcc$$TypeAdapter() {
        // The "d" element carries the domain; any attributes on it are consumed first so the
        // reader is positioned at its text content.
        childElementBinders.put("d", new b_2<SystemInfoUserAcc>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoUserAcc value)
                    throws IOException {
                try {
                  while(reader.n()) {
                    String name = reader.t();
                    // Only when scope.a() is true does an unexpected attribute fail parsing;
                    // namespace declarations starting with "xmlns" are always tolerated and
                    // skipped.
                    if (scope.a() && !name.startsWith("xmlns")) {
                      throw new IOException("Unread attribute '" + name + "' at path "
                                + reader.m());
                    } else {
                      reader.G();
                    }
                  }

                  try {
                    // Exceptions of type f pass through unchanged, while any other conversion
                    // failure is wrapped in an IOException.
                    value._domain = typeConverter1.b(reader.y());
                  } catch (f e) {
                    throw e;
                  } catch (Exception e) {
                    throw new IOException(e);
                  }

                } catch (Throwable t) {
                    // Rethrows checked exceptions unchanged from inside the anonymous binder
                    // without wrapping them.
                    throw sneakyThrow(t);
                }
            }
        });
        // The "u" element carries the username and follows the same attribute-skipping rule as
        // "d".
        childElementBinders.put("u", new b_2<SystemInfoUserAcc>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoUserAcc value)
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
                    value._username = typeConverter1.b(reader.y());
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
    public SystemInfoUserAcc fromXml(j reader, b.b.a.b_2 scope) throws IOException {
        // Starts from the default object, so any child element missing from the input leaves its
        // field as an empty string, not null.
        SystemInfoUserAcc value = new SystemInfoUserAcc();
        // Attributes on the outer element are read before any children; in strict mode any
        // attribute other than "xmlns..." aborts the parse.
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

        // Loops until the reader reports neither a child element nor text, which ends at the close
        // of this element.
        while(true)
        {
          if( reader.o())
          {
            // Enters the child element before its name is read; the matching k() after the binder
            // closes it again, so each binder must leave the reader inside that child.
            reader.i();
            String name = reader.v();
            b_2<SystemInfoUserAcc> binder = childElementBinders.get(name);
            if (binder != null) {
              binder.fromXml(reader, scope, value);
              reader.k();
            } else if (scope.a()) {
              throw new IOException("Could not map the xml"
                        + " element with the tag name <" + name + "> at path '" + reader.m()
                        + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              // In lenient mode an unknown child is skipped whole, including any nested content.
              reader.I();
            }
          }
          else if( reader.p())
          {
            // Text directly inside the outer element has no field to go to, so strict mode fails
            // and lenient mode discards it.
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
    public void toXml(l writer, b.b.a.b_2 scope, SystemInfoUserAcc value, String name) {
      try {
        // A null value writes nothing at all, not even an empty element.
        if (value == null) {
          return;
        }
        if (name == null) {
            // Without an explicit name the element is written as "systemInfoUserAcc", which is not
            // necessarily the name the parent expects when reading.
            writer.j("systemInfoUserAcc");
        } else {
            writer.j(name);
        }

        // A null field writes no child element at all, and reading that back leaves the field at
        // its empty-string default.
        if(value._domain != null)
        {
          writer.j("d");
          {
            String v = value._domain;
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

        if(value._username != null)
        {
          writer.j("u");
          {
            String v = value._username;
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
        // Closes the outer element opened above; the j/k calls must stay balanced.
        writer.k();
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape a method that does not declare it.
        throw (T) thrown;
    }
}
