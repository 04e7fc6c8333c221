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

/**
 * Maps SystemInfoProcesses to a layout of the form
 * <systemInfoProcesses><procs><proc>…</proc>…</procs></systemInfoProcesses>.
 */
public class SystemInfoProcesses$$TypeAdapter implements d_2<SystemInfoProcesses> {

  private Map<String, b_2<SystemInfoProcesses>> childElementBinders = new HashMap<>();

  public SystemInfoProcesses$$TypeAdapter() {
    // c_2 wraps "procs" and gives it its own binder table, in which only "proc" children are
    // mapped.
    childElementBinders.put("procs", new c_2<SystemInfoProcesses>(false) {{
        (childElementBinders = new HashMap<>()).put("proc", new b_2<SystemInfoProcesses>() {
            @Override
            public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoProcesses instance)
                    throws IOException {
              // The list is created lazily, since setProcesses may have set it to null.
              if (instance.proc == null) {
                instance.proc = new ArrayList<>();
              }
              // Each "proc" is read through the SystemInfoProcess adapter that scope provides, and
              // the entries keep the order they had in the document.
              SystemInfoProcess element = scope.b(SystemInfoProcess.class).fromXml(reader, scope);
              instance.proc.add(element);
            }
          });
      }});

  }

  @Override
  public SystemInfoProcesses fromXml(j reader, b.b.a.b_2 scope) throws IOException  {
    SystemInfoProcesses instance = new SystemInfoProcesses();

    while (reader.n()) {
      String attributeName = reader.t();
      if (scope.a() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.m()
            + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.G();
    }
    while (true) {
      if (reader.o()) {
        reader.i();
        String elementTagName = reader.v();
        b_2<SystemInfoProcesses> childElementBinder = childElementBinders.get(elementTagName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, scope, instance);
          reader.k();
        } else {
          if (scope.a()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementTagName + "> at path '" + reader.m()
                + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          reader.I();
        }
      } else if (reader.p()) {
        if (scope.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.m()
              + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.J();
        }
      } else {
        break;
      }
    }
    return instance;
  }

  @Override
  public void toXml(l writer, b.b.a.b_2 scope, SystemInfoProcesses value, String elementName) throws IOException  {
    if (value == null) {
      return;
    }
    if (elementName == null) {
      writer.j("systemInfoProcesses");
    } else {
      writer.j(elementName);
    }
    // "procs" is always written, even when the list is null or empty, so the wrapper appears with
    // no children.
    writer.j("procs");
    if (value.proc != null) {
        int count = value.proc.size();
        for (int i = 0; i < count; i += 1) {
          // A null entry reaches the element adapter, which writes nothing for it.
          SystemInfoProcess _contentValue = value.proc.get(i);
          scope.b(SystemInfoProcess.class).toXml(writer, scope, _contentValue, "proc");
        }
      }
    // The first call closes "procs" and the second closes the outer element.
    writer.k();
    writer.k();
  }

}
