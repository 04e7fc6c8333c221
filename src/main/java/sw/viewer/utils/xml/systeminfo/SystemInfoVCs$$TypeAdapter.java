package sw.viewer.utils.xml.systeminfo;

import b.b.a.j;
import b.b.a.l;
import b.b.a.n.b_2;
import b.b.a.n.c_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SystemInfoVCs$$TypeAdapter implements d_2<SystemInfoVCs> {
    private Map<String, b_2<SystemInfoVCs>> childElementBinders = new HashMap<String, b_2<SystemInfoVCs>>();

    public SystemInfoVCs$$TypeAdapter() {
        // "vc" is a wrapper element whose only recognized child is "systemInfoGraphicsCard"; each
        // such child adds one card.
        childElementBinders.put("vc", new c_2<SystemInfoVCs>(false) {
            {
                // This inner map shadows the outer field and is assigned to the wrapper binder's
                // own childElementBinders at the end of the initializer.
                Map<String, b_2<SystemInfoVCs>> childElementBinders = new HashMap<String, b_2<SystemInfoVCs>>();
                childElementBinders.put("systemInfoGraphicsCard", new b_2<SystemInfoVCs>() {
                    @Override
                    public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoVCs value)
                            throws IOException {
                        // The list is created on demand if setDrivers(null) left it null before
                        // parsing.
                        if (value.cardlist == null) {
                            value.cardlist = new ArrayList<SystemInfoGraphicsCard>();
                        }
                        // Cards are appended in document order, so the list order matches the
                        // input order.
                        value.cardlist.add((SystemInfoGraphicsCard) scope.b(SystemInfoGraphicsCard.class).fromXml(reader, scope));
                    }
                });
                this.childElementBinders = childElementBinders;
            }
        });
    }

    @Override
    public SystemInfoVCs fromXml(j reader, b.b.a.b_2 scope) throws IOException {
        // Starts with an empty list; a document without "vc" leaves it empty.
        SystemInfoVCs value = new SystemInfoVCs();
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
            // Enters the child first; the k() after the binder closes it, so nested binders must
            // leave the reader inside that child.
            reader.i();
            String name = reader.v();
            b_2<SystemInfoVCs> binder = childElementBinders.get(name);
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
            // Strict mode fails on stray text in the outer element; lenient mode discards it.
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
    public void toXml(l writer, b.b.a.b_2 scope, SystemInfoVCs value, String name) throws IOException {
      if (value == null) {
        return;
      }
      if (name == null) {
          writer.j("systemInfoVCs");
      } else {
          writer.j(name);
      }

      // The "vc" wrapper is always written, even for a null or empty list, so a round trip yields
      // an empty list, never null.
      writer.j("vc");
      if(value.cardlist != null)
      {
        for(int i = 0, size = value.cardlist.size(); i < size; i++)
        {
          SystemInfoGraphicsCard v = value.cardlist.get(i);
          {
            // Each card is written under the tag the "vc" binder looks for, so the output can be
            // read back.
            scope.b(SystemInfoGraphicsCard.class).toXml(writer, scope, v, "systemInfoGraphicsCard");
          }
        }
      }
      // The first k() closes "vc" and the second closes the outer element; the two must stay in
      // this order.
      writer.k();
      writer.k();
    }
}
