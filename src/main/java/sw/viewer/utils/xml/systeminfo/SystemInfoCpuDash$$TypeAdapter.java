package sw.viewer.utils.xml.systeminfo;

import b.b.a.XmlReader;
import b.b.a.XmlWriter;
import b.b.a.b_2;
import b.b.a.f;
import b.b.a.m.a.e_2;
import b.b.a.n.ChildElementBinder;
import b.b.a.n.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps SystemInfoCpuDash to and from XML using short child tag names: n, d, cc, mc, cl, ar, pc and
 * lc, one per field.
 */
public class SystemInfoCpuDash$$TypeAdapter implements TypeAdapter<SystemInfoCpuDash> {

  private Map<String, ChildElementBinder<SystemInfoCpuDash>> childElementBinders;

  private e_2 typeConverter1;

  /**
   * Each binder is keyed by its child tag name; renaming a key breaks reading of that element
   * while toXml still writes the old name, so both places must change together.
   */
  public SystemInfoCpuDash$$TypeAdapter() {
    this.childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoCpuDash>>();
    // The anonymous binders read typeConverter1 through this reference when they run, which is
    // after the constructor has finished and the converter is assigned.
    final SystemInfoCpuDash$$TypeAdapter $typeAdapter = this;
    this.childElementBinders.put("cc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, b_2 config, SystemInfoCpuDash object) {
        try {
          // Attributes on a child element are skipped when config.a() is false; when it is true,
          // any attribute not starting with "xmlns" fails the read.
          while (reader.n()) {
            String attributeName = reader.t();
            if (!config.a() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.G();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            // Reads the element's text and converts it; a repeated cc element overwrites the
            // earlier value, so the last one wins.
            object.cClock = $typeAdapter.typeConverter1.b(reader.y());
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    this.childElementBinders.put("ar", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, b_2 config, SystemInfoCpuDash object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (!config.a() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.G();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            object.arquitecture = $typeAdapter.typeConverter1.b(reader.y());
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    this.childElementBinders.put("pc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, b_2 config, SystemInfoCpuDash object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (!config.a() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.G();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            object.pCores = $typeAdapter.typeConverter1.b(reader.y());
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    this.childElementBinders.put("d", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, b_2 config, SystemInfoCpuDash object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (!config.a() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.G();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            object.description = $typeAdapter.typeConverter1.b(reader.y());
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    this.childElementBinders.put("mc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, b_2 config, SystemInfoCpuDash object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (!config.a() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.G();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            object.maxClock = $typeAdapter.typeConverter1.b(reader.y());
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    this.childElementBinders.put("lc", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, b_2 config, SystemInfoCpuDash object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (!config.a() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.G();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            object.lCores = $typeAdapter.typeConverter1.b(reader.y());
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    this.childElementBinders.put("cl", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, b_2 config, SystemInfoCpuDash object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (!config.a() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.G();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            object.cLoad = $typeAdapter.typeConverter1.b(reader.y());
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    this.childElementBinders.put("n", new ChildElementBinder<SystemInfoCpuDash>() {
      @Override
      public void fromXml(XmlReader reader, b_2 config, SystemInfoCpuDash object) {
        try {
          while (reader.n()) {
            String attributeName = reader.t();
            if (!config.a() || attributeName.startsWith("xmlns")) {
              // Ignore unread xml attributes
              reader.G();
            } else {
              throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
            }
          }
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            object.name = $typeAdapter.typeConverter1.b(reader.y());
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // Assigned after the binders are built; no binder runs before this line, so the late
    // assignment is not seen as null.
    this.typeConverter1 = new e_2();
  }

  @Override
  public SystemInfoCpuDash fromXml(XmlReader reader, b_2 config) throws IOException {
    SystemInfoCpuDash object = new SystemInfoCpuDash();
    while (reader.n()) {
      String attributeName = reader.t();
      // Namespace declarations are always skipped, so xmlns attributes never trigger the
      // strict-mode error.
      if (!config.a() || attributeName.startsWith("xmlns")) {
        // Ignore unread xml attributes
        reader.G();
      } else {
        throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
    }
// Loops over the element's children until neither a child element nor text content is next, which
// ends the element.
run:
    while (true) {
      if (reader.o()) {
        // Enters the child element before its name is read; the matching reader.k() after the
        // binder closes it.
        reader.i();
        String elementName = reader.v();
        // The do-while(false) only gives break a target; the body runs exactly once per child
        // element.
        do {
          ChildElementBinder<SystemInfoCpuDash> childElementBinder = childElementBinders.get(elementName);
          if (childElementBinder != null) {
            childElementBinder.fromXml(reader, config, object);
            reader.k();
            break;
          } else {
            // Under strict config an unknown tag fails the whole read; otherwise that element is
            // skipped.
            if (config.a()) {
              throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
              reader.I();
            }
          }
        } while (false);
      } else if (reader.p()) {
        // Text directly inside the root element is not mapped to any field; strict config rejects
        // it, otherwise it is skipped.
        if (config.a()) {
          throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          reader.J();
        }
      } else {
        break run;
      }
    }
    return object;
  }

  @Override
  public void toXml(XmlWriter writer, b_2 config, SystemInfoCpuDash object, String tagName) {
    try {
      if (object == null) return;
      // With no tag name given, the root element is written as systemInfoCpuDash.
      if (tagName == null) {
        writer.j("systemInfoCpuDash");
      } else {
        writer.j(tagName);
      }
      // Null fields are left out entirely, while empty strings, including the constructor
      // defaults, still produce an empty element.
      if (object.cClock != null) {
        writer.j("cc");
        String text = object.cClock;
        // Always true after the null check just above.
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            writer.r(this.typeConverter1.a(text));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        // Closes the cc element; every open from writer.j is matched by one writer.k.
        writer.k();
      }
      if (object.arquitecture != null) {
        writer.j("ar");
        String text = object.arquitecture;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            writer.r(this.typeConverter1.a(text));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.k();
      }
      if (object.pCores != null) {
        writer.j("pc");
        String text = object.pCores;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            writer.r(this.typeConverter1.a(text));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.k();
      }
      if (object.description != null) {
        writer.j("d");
        String text = object.description;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            writer.r(this.typeConverter1.a(text));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.k();
      }
      if (object.maxClock != null) {
        writer.j("mc");
        String text = object.maxClock;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            writer.r(this.typeConverter1.a(text));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.k();
      }
      if (object.lCores != null) {
        writer.j("lc");
        String text = object.lCores;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            writer.r(this.typeConverter1.a(text));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.k();
      }
      if (object.cLoad != null) {
        writer.j("cl");
        String text = object.cLoad;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            writer.r(this.typeConverter1.a(text));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.k();
      }
      if (object.name != null) {
        writer.j("n");
        String text = object.name;
        if (text != null) {
          try {
            // keeps the catch clause for the checked exception type reachable
            if (false) {
              throw (f) null;
            }
            writer.r(this.typeConverter1.a(text));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception exception) {
            throw new IOException(exception);
          }
        }
        writer.k();
      }
      // Closes the root element opened at the start of this method.
      writer.k();
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows checked exceptions from methods that declare none
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
