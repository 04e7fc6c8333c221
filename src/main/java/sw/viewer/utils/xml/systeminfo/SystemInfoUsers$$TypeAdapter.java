package sw.viewer.utils.xml.systeminfo;

import b.b.a.c_2;
import b.b.a.j;
import b.b.a.l;
import b.b.a.n.b_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SystemInfoUsers$$TypeAdapter implements d_2<SystemInfoUsers> {
    private Map<String, b_2<SystemInfoUsers>> childElementBinders = new HashMap<String, b_2<SystemInfoUsers>>();

    public SystemInfoUsers$$TypeAdapter() {
        // The nested user is read by the adapter that scope.b returns for SystemInfoUser; a second
        // "user" element overwrites the first.
        childElementBinders.put("user", new b_2<SystemInfoUsers>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoUsers value)
                    throws IOException {
                // The cast relies on scope.b returning an adapter that produces SystemInfoUser.
                value._user = (SystemInfoUser) scope.b(SystemInfoUser.class).fromXml(reader, scope);

            }
        });
    }

    @Override
    public SystemInfoUsers fromXml(j reader, b.b.a.b_2 scope) throws IOException {
        // If no "user" child is present, the user stays null.
        SystemInfoUsers value = new SystemInfoUsers();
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
            // Enters the child element; the k() after the binder closes it, so the delegated
            // adapter must consume only the child's content.
            reader.i();
            String name = reader.v();
            b_2<SystemInfoUsers> binder = childElementBinders.get(name);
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
            // Text directly inside the element is rejected in strict mode and skipped otherwise.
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
    public void toXml(l writer, b.b.a.b_2 scope, SystemInfoUsers value, String name) throws IOException {
      // A null value writes nothing, not even an empty element.
      if (value == null) {
        return;
      }
      if (name == null) {
          writer.j("systemInfoUsers");
      } else {
          writer.j(name);
      }

      // A null user is left out entirely; otherwise it is always written under the tag "user",
      // matching the binder key.
      if(value._user != null)
      {
        scope.b(SystemInfoUser.class).toXml(writer, scope, value._user, "user");
      }
      writer.k();
    }
}
