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
 * Maps SystemInfoCS to and from XML using short child tags: nlp, d, mdl, u, m and npp.
 */
public class SystemInfoCS$$TypeAdapter implements d_2<SystemInfoCS>{
  /**
   * Keyed by child tag name; fromXml looks up each child here, and a tag with no entry is either
   * rejected or skipped depending on config.a().
   */
  private Map<String, b_2<SystemInfoCS>> childElementBinders = new HashMap<String, b_2<SystemInfoCS>>();

  private e_2 typeConverter = new e_2();

  public SystemInfoCS$$TypeAdapter() {
    // Each binder first walks the child's attributes, then reads its text through typeConverter
    // into one setter; all six differ only in tag and setter.
    childElementBinders.put("nlp", new b_2<SystemInfoCS>() {
    @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          SystemInfoCS object) {
        try {
          while (reader.n()) {
            final String unknownAttribute  = reader.t();
            // Attributes starting with xmlns are namespace declarations and never count as unread,
            // even when config.a() asks for strict reading.
            if (config.a() && !unknownAttribute.startsWith("xmlns")) {
              throw new IOException("Unread attribute '"+ unknownAttribute +"' at path "+ reader.m());
            }
            // The attribute value has to be consumed before the next reader.n() check, or the loop
            // would see the same attribute again.
            reader.G();
          }
          try {
            object.setN_l_processors(typeConverter.b(reader.y()));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          // Checked IOExceptions are rethrown unchanged through sneakyThrow because the binder's
          // fromXml declares none.
          throw sneakyThrow(t);
        }
      }
    });
    childElementBinders.put("d", new b_2<SystemInfoCS>() {
    @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          SystemInfoCS object) {
        try {
          while (reader.n()) {
            final String unknownAttribute  = reader.t();
            if (config.a() && !unknownAttribute.startsWith("xmlns")) {
              throw new IOException("Unread attribute '"+ unknownAttribute +"' at path "+ reader.m());
            }
            reader.G();
          }
          try {
            object.setDomain(typeConverter.b(reader.y()));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
    childElementBinders.put("mdl", new b_2<SystemInfoCS>() {
    @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          SystemInfoCS object) {
        try {
          while (reader.n()) {
            final String unknownAttribute  = reader.t();
            if (config.a() && !unknownAttribute.startsWith("xmlns")) {
              throw new IOException("Unread attribute '"+ unknownAttribute +"' at path "+ reader.m());
            }
            reader.G();
          }
          try {
            object.setModel(typeConverter.b(reader.y()));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
    childElementBinders.put("u", new b_2<SystemInfoCS>() {
    @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          SystemInfoCS object) {
        try {
          while (reader.n()) {
            final String unknownAttribute  = reader.t();
            if (config.a() && !unknownAttribute.startsWith("xmlns")) {
              throw new IOException("Unread attribute '"+ unknownAttribute +"' at path "+ reader.m());
            }
            reader.G();
          }
          try {
            object.setUser(typeConverter.b(reader.y()));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
    childElementBinders.put("m", new b_2<SystemInfoCS>() {
    @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          SystemInfoCS object) {
        try {
          while (reader.n()) {
            final String unknownAttribute  = reader.t();
            if (config.a() && !unknownAttribute.startsWith("xmlns")) {
              throw new IOException("Unread attribute '"+ unknownAttribute +"' at path "+ reader.m());
            }
            reader.G();
          }
          try {
            object.setManufacturer(typeConverter.b(reader.y()));
          } catch (f xmlException) {
            throw xmlException;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }
    });
    childElementBinders.put("npp", new b_2<SystemInfoCS>() {
    @Override
      public void fromXml(j reader, b.b.a.b_2 config,
          SystemInfoCS object) {
        try {
          while (reader.n()) {
            final String unknownAttribute  = reader.t();
            if (config.a() && !unknownAttribute.startsWith("xmlns")) {
              throw new IOException("Unread attribute '"+ unknownAttribute +"' at path "+ reader.m());
            }
            reader.G();
          }
          try {
            object.setN_p_processors(typeConverter.b(reader.y()));
          } catch (f xmlException) {
            throw xmlException;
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
  public SystemInfoCS fromXml(j reader, b.b.a.b_2 config) throws IOException {
    // Fields not present in the XML keep the empty strings set by the constructor.
    SystemInfoCS result = new SystemInfoCS();
    while (reader.n()) {
      final String unknownAttribute  = reader.t();
      if (config.a() && !unknownAttribute.startsWith("xmlns")) {
        throw new IOException("Could not map the xml attribute with the name '"+ unknownAttribute +"' at path "+ reader.m() +" to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.G();
    }
    // Loops over child content until the reader reports neither an element nor text, which is the
    // end of this element.
    while (true) {
      if (reader.o()) {
        // Enters the child element before reading its name, so the binder starts positioned inside
        // it.
        reader.i();
        String childElementName = reader.v();
        b_2<SystemInfoCS> childElementBinder = childElementBinders.get(childElementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, result);
          // Closes the child after its binder has read it; the binder itself never leaves the
          // element.
          reader.k();
        } else {
          if (config.a()) {
            throw new IOException("Could not map the xml element with the tag name <"+ childElementName +"> at path \'"+ reader.m() +"\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
          } else {
            // Skips the whole unknown child, nested content included, so reading resumes at the
            // next sibling.
            reader.I();
          }
        }
      } else if (reader.p()) {
        if (config.a()) {
          throw new IOException("Could not map the xml element's text content at path \'"+ reader.m() +" to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {
          // Text directly inside the root element has no field to go into, so it is dropped unless
          // config.a() calls for an exception.
          reader.J();
        }
      } else {
        break;
      }
    }
    return result;
  }

  /**
   * Writes nothing at all for a null object; when elementName is null the root tag defaults to
   * "systemInfoCS".
   */
  @Override
  public void toXml(l writer, b.b.a.b_2 config, SystemInfoCS object,
      String elementName) {
    try {
      if (object != null) {
        if (elementName == null) {
          writer.j("systemInfoCS");
        } else {
          writer.j(elementName);
        }
        // A null field writes no element at all, while "" writes an empty element, so a round trip
        // turns a missing child into "" and never back to null.
        if (object.getN_l_processors() != null) {
          // Children are written in this fixed order, which differs from field order; reading
          // accepts any order because it works through the map.
          writer.j("nlp");
            // This inner check repeats the outer one and is always true here.
            if (object.getN_l_processors() != null) {
              try {
                writer.r(typeConverter.a(object.getN_l_processors()));
              } catch (f xmlException) {
                throw xmlException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }
          writer.k();
        }
        if (object.getDomain() != null) {
          writer.j("d");
            if (object.getDomain() != null) {
              try {
                writer.r(typeConverter.a(object.getDomain()));
              } catch (f xmlException) {
                throw xmlException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }
          writer.k();
        }
        if (object.getModel() != null) {
          writer.j("mdl");
            if (object.getModel() != null) {
              try {
                writer.r(typeConverter.a(object.getModel()));
              } catch (f xmlException) {
                throw xmlException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }
          writer.k();
        }
        if (object.getUser() != null) {
          writer.j("u");
            if (object.getUser() != null) {
              try {
                writer.r(typeConverter.a(object.getUser()));
              } catch (f xmlException) {
                throw xmlException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }
          writer.k();
        }
        if (object.getManufacturer() != null) {
          writer.j("m");
            if (object.getManufacturer() != null) {
              try {
                writer.r(typeConverter.a(object.getManufacturer()));
              } catch (f xmlException) {
                throw xmlException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }
          writer.k();
        }
        if (object.getN_p_processors() != null) {
          writer.j("npp");
            if (object.getN_p_processors() != null) {
              try {
                writer.r(typeConverter.a(object.getN_p_processors()));
              } catch (f xmlException) {
                throw xmlException;
              } catch (Exception e) {
                throw new IOException(e);
              }
            }
          writer.k();
        }
        // Closes the root element opened at the start of this method; it has to come after all six
        // children.
        writer.k();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t); 
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    // The unchecked cast lets a checked exception pass out of a method without a throws clause;
    // the declared return value is never produced.
    throw (T) t;
  }

}
