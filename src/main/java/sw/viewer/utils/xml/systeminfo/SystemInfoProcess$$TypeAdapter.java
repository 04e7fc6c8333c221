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

/**
 * Maps SystemInfoProcess to and from XML, with one child element per field and the text content
 * holding the value.
 */
public class SystemInfoProcess$$TypeAdapter implements d_2<SystemInfoProcess> {

  /**
   * Keyed by the child tag name; the tags must match the names that toXml writes, or read-back
   * values are lost.
   */
  private Map<String, b_2<SystemInfoProcess>> childElementBinders = new HashMap<>();
  private e_2 typeConverter1 = new e_2();

  public SystemInfoProcess$$TypeAdapter() {
    // Each binder first walks the element's attributes, failing on any one not prefixed "xmlns"
    // when scope.a() holds, and then stores the element's text through the converter.
    childElementBinders.put("p", new b_2<SystemInfoProcess>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoProcess instance) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            // Exceptions of type f pass through unchanged and any other failure is wrapped in an
            // IOException.
            instance._pid = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          // Rethrows the checked exception unchanged, since fromXml in the binder declares no
          // checked exceptions.
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    childElementBinders.put("pr", new b_2<SystemInfoProcess>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoProcess instance) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            instance._priority = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    childElementBinders.put("c", new b_2<SystemInfoProcess>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoProcess instance) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            instance._cpu = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    childElementBinders.put("hc", new b_2<SystemInfoProcess>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoProcess instance) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            instance._hc = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    // The username is written under the tag "ua", not under a tag taken from the field name.
    childElementBinders.put("ua", new b_2<SystemInfoProcess>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoProcess instance) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            instance._username = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    childElementBinders.put("m", new b_2<SystemInfoProcess>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoProcess instance) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            instance._memory = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    childElementBinders.put("n", new b_2<SystemInfoProcess>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoProcess instance) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            instance._name = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    childElementBinders.put("tc", new b_2<SystemInfoProcess>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoProcess instance) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            instance._tc = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });
    childElementBinders.put("ml", new b_2<SystemInfoProcess>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoProcess instance) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (scope.a() && !attributeName.startsWith("xmlns")) {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
            reader.G();
          }
          try {
            instance._ml = typeConverter1.b(reader.y());
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      }

      private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
      }
    });

  }

  /**
   * Reads one element into a new instance; a child that is absent keeps its constructor default of
   * "".
   */
  @Override
  public SystemInfoProcess fromXml(j reader, b.b.a.b_2 scope) throws IOException  {
    SystemInfoProcess instance = new SystemInfoProcess();

    // Attributes on the element itself are not mapped; any attribute not prefixed "xmlns" is an
    // error when scope.a() holds, and is skipped otherwise.
    while (reader.n()) {
      String attributeName = reader.t();
      if (scope.a() && !attributeName.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.m()
            + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.G();
    }
    // Loops until the reader reports neither a child element nor text content, which ends the
    // element.
    while (true) {
      if (reader.o()) {
        reader.i();
        String elementTagName = reader.v();
        // A tag that appears more than once is read again each time, so its last value is the one
        // kept.
        b_2<SystemInfoProcess> childElementBinder = childElementBinders.get(elementTagName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, scope, instance);
          // Closes the child element that the binder was given.
          reader.k();
        } else {
          if (scope.a()) {
            throw new IOException("Could not map the xml element with the tag name <" + elementTagName + "> at path '" + reader.m()
                + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          }
          // An unknown child is skipped as a whole when scope.a() is false.
          reader.I();
        }
      } else if (reader.p()) {
        if (scope.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.m()
              + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // Text placed directly in this element is dropped when scope.a() is false.
          reader.J();
        }
      } else {
        break;
      }
    }
    return instance;
  }

  @Override
  public void toXml(l writer, b.b.a.b_2 scope, SystemInfoProcess value, String elementName)  {
    try {
      if (value == null) {
        return;
      }
      if (elementName == null) {
        writer.j("systemInfoProcess");
      } else {
        writer.j(elementName);
      }
      // A null field is left out completely, so reading it back yields "" and not null. An empty
      // string is still written as an empty element.
      if (value._pid != null) {
        writer.j("p");
        String _pidValue = value._pid;
        if (_pidValue != null) {
          try {
            // Checked exceptions other than f are wrapped here and then rethrown unchecked through
            // the outer catch.
            writer.r(typeConverter1.a(_pidValue));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.k();
      }
      if (value._priority != null) {
        writer.j("pr");
        String _priorityValue = value._priority;
        if (_priorityValue != null) {
          try {
            writer.r(typeConverter1.a(_priorityValue));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.k();
      }
      if (value._cpu != null) {
        writer.j("c");
        String _cpuValue = value._cpu;
        if (_cpuValue != null) {
          try {
            writer.r(typeConverter1.a(_cpuValue));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.k();
      }
      if (value._hc != null) {
        writer.j("hc");
        String _hcValue = value._hc;
        if (_hcValue != null) {
          try {
            writer.r(typeConverter1.a(_hcValue));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.k();
      }
      if (value._username != null) {
        writer.j("ua");
        String _usernameValue = value._username;
        if (_usernameValue != null) {
          try {
            writer.r(typeConverter1.a(_usernameValue));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.k();
      }
      if (value._memory != null) {
        writer.j("m");
        String _memoryValue = value._memory;
        if (_memoryValue != null) {
          try {
            writer.r(typeConverter1.a(_memoryValue));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.k();
      }
      if (value._name != null) {
        writer.j("n");
        String _nameValue = value._name;
        if (_nameValue != null) {
          try {
            writer.r(typeConverter1.a(_nameValue));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.k();
      }
      if (value._tc != null) {
        writer.j("tc");
        String _tcValue = value._tc;
        if (_tcValue != null) {
          try {
            writer.r(typeConverter1.a(_tcValue));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.k();
      }
      if (value._ml != null) {
        writer.j("ml");
        String _mlValue = value._ml;
        if (_mlValue != null) {
          try {
            writer.r(typeConverter1.a(_mlValue));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        }

        writer.k();
      }
      // Closes the outer element opened at the top of this method.
      writer.k();
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

}
