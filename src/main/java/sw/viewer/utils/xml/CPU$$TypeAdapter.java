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
 * Maps a CPU to and from XML. Each property is a child element whose tag is the getter's short
 * suffix, such as "cc" for setCc and "n" for setN.
 */
public class CPU$$TypeAdapter implements d_2<CPU> {
  /**
   * Binders are keyed by child tag name. Adding a property means adding a binder here and a
   * matching block in toXml, or the value is read but never written (or the reverse).
   */
  private Map<String, b_2<sw.viewer.utils.xml.CPU>> childElementBinders = new HashMap<>();
  
  private e_2 typeConverter = new e_2();
  
  public CPU$$TypeAdapter() {
    // Every binder follows the same steps: skip the child's attributes, then read its text into
    // the matching setter. Only the tag name and the setter differ between them.
    this.childElementBinders.put("cc", new b_2<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          // Attributes on a property element carry no data. When parentScope.a() is true, any
          // attribute other than an xmlns declaration is an error; otherwise it is skipped.
          while (reader.n()) {
            String attrName = reader.t();
            if (parentScope.a() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m()); 
            reader.G();
          } 
          try {
            // A failure of type f passes through unchanged. Any other exception is wrapped in
            // IOException so the caller sees one failure type.
            instance.setCc(CPU$$TypeAdapter.this.typeConverter.b(reader.y()));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          } 
        } catch (Throwable throwable) {
          // fromXml declares no checked exceptions, so the IOException is rethrown through
          // sneakyThrow instead of being wrapped.
          throw sneakyThrow(throwable);
        }
      }
    });
    this.childElementBinders.put("ar", new b_2<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          while (reader.n()) {
            String attrName = reader.t();
            if (parentScope.a() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m()); 
            reader.G();
          } 
          try {
            instance.setAr(CPU$$TypeAdapter.this.typeConverter.b(reader.y()));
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
    this.childElementBinders.put("pc", new b_2<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          while (reader.n()) {
            String attrName = reader.t();
            if (parentScope.a() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m()); 
            reader.G();
          } 
          try {
            instance.setPc(CPU$$TypeAdapter.this.typeConverter.b(reader.y()));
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
    this.childElementBinders.put("d", new b_2<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          while (reader.n()) {
            String attrName = reader.t();
            if (parentScope.a() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m()); 
            reader.G();
          } 
          try {
            instance.setD(CPU$$TypeAdapter.this.typeConverter.b(reader.y()));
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
    this.childElementBinders.put("mc", new b_2<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          while (reader.n()) {
            String attrName = reader.t();
            if (parentScope.a() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m()); 
            reader.G();
          } 
          try {
            instance.setMc(CPU$$TypeAdapter.this.typeConverter.b(reader.y()));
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
    this.childElementBinders.put("lc", new b_2<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          while (reader.n()) {
            String attrName = reader.t();
            if (parentScope.a() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m()); 
            reader.G();
          } 
          try {
            instance.setLc(CPU$$TypeAdapter.this.typeConverter.b(reader.y()));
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
    this.childElementBinders.put("cl", new b_2<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          while (reader.n()) {
            String attrName = reader.t();
            if (parentScope.a() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m()); 
            reader.G();
          } 
          try {
            instance.setCl(CPU$$TypeAdapter.this.typeConverter.b(reader.y()));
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
    this.childElementBinders.put("n", new b_2<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(j reader, b.b.a.b_2 parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          while (reader.n()) {
            String attrName = reader.t();
            if (parentScope.a() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m()); 
            reader.G();
          } 
          try {
            instance.setN(CPU$$TypeAdapter.this.typeConverter.b(reader.y()));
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
  
  @Override
  public sw.viewer.utils.xml.CPU fromXml(j reader, b.b.a.b_2 parentScope) throws IOException {
    // Starts from a new CPU whose fields are all "". A child element missing from the input leaves
    // its field as "", not null.
    sw.viewer.utils.xml.CPU instance = new sw.viewer.utils.xml.CPU();
    while (reader.n()) {
      String attrName = reader.t();
      // Attributes on the CPU element itself follow the same rule: with parentScope.a() true, any
      // attribute other than xmlns is an error.
      if (parentScope.a() && !attrName.startsWith("xmlns"))
        throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader
            .m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."); 
      reader.G();
    } 
    // Walks the children until neither a child element nor text content is left at this level.
    while (true) {
      if (reader.o()) {
        reader.i();
        String elementName = reader.v();
        b_2<sw.viewer.utils.xml.CPU> childElementBinder = this.childElementBinders.get(elementName);
        if (childElementBinder != null) {
          // The binder reads the child element's content, and the k() call after it steps past
          // that element's end before the next one is examined.
          childElementBinder.fromXml(reader, parentScope, instance);
          reader.k();
          continue;
        } 
        // A child tag with no binder is an error when parentScope.a() is true; otherwise I() skips
        // it.
        if (parentScope.a())
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader
              .m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."); 
        reader.I();
        continue;
      } 
      // Text directly inside the CPU element is not mapped. It is an error when parentScope.a() is
      // true and is otherwise skipped by J().
      if (!reader.p())
        break; 
      if (parentScope.a())
        throw new IOException("Could not map the xml element's text content at path '" + reader
            .m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."); 
      reader.J();
    } 
    return instance;
  }
  
  @Override
  public void toXml(l writer, b.b.a.b_2 scope, sw.viewer.utils.xml.CPU value, String overridePath) {
    try {
      if (value != null) {
        if (overridePath == null) {
          writer.j("cPU");
        } else {
          writer.j(overridePath);
        } 
        // Only non-null fields are written. A field holding "" still produces an empty element, so
        // an object that was never changed writes all eight children.
        if (value.getCc() != null) {
          writer.j("cc");
          if (value.getCc() != null)
            try {
              writer.r(this.typeConverter.a(value.getCc()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.k();
        } 
        if (value.getAr() != null) {
          writer.j("ar");
          if (value.getAr() != null)
            try {
              writer.r(this.typeConverter.a(value.getAr()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.k();
        } 
        if (value.getPc() != null) {
          writer.j("pc");
          if (value.getPc() != null)
            try {
              writer.r(this.typeConverter.a(value.getPc()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.k();
        } 
        if (value.getD() != null) {
          writer.j("d");
          if (value.getD() != null)
            try {
              writer.r(this.typeConverter.a(value.getD()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.k();
        } 
        if (value.getMc() != null) {
          writer.j("mc");
          if (value.getMc() != null)
            try {
              writer.r(this.typeConverter.a(value.getMc()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.k();
        } 
        if (value.getLc() != null) {
          writer.j("lc");
          if (value.getLc() != null)
            try {
              writer.r(this.typeConverter.a(value.getLc()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.k();
        } 
        if (value.getCl() != null) {
          writer.j("cl");
          if (value.getCl() != null)
            try {
              writer.r(this.typeConverter.a(value.getCl()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.k();
        } 
        if (value.getN() != null) {
          writer.j("n");
          if (value.getN() != null)
            try {
              writer.r(this.typeConverter.a(value.getN()));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.k();
        } 
        // Closes the outer element opened with the CPU or override name.
        writer.k();
      } 
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
