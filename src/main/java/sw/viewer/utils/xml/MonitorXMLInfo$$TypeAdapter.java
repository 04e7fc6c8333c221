package sw.viewer.utils.xml;

import b.b.a.XmlReader;
import b.b.a.XmlWriter;
import b.b.a.b_2;
import b.b.a.f;
import b.b.a.m.a.e_2;
import b.b.a.n.ChildElementBinder;
import b.b.a.n.TypeAdapter;
import b.b.a.n.c_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("NullableProblems")
public class MonitorXMLInfo$$TypeAdapter implements TypeAdapter<MonitorXMLInfo> {
  /**
   * Maps a child tag name to the binder that reads it; the tag names must match those written in
   * toXml or data will not round-trip.
   */
  private Map<String, ChildElementBinder<MonitorXMLInfo>> childElementBinders = new HashMap<>();

  private e_2 typeConverter = new e_2();

  public MonitorXMLInfo$$TypeAdapter() {
    childElementBinders.put("offsetx", new ChildElementBinder<MonitorXMLInfo>() {
      // Attributes on the value element are skipped, but in strict mode any attribute other than
      // an xmlns declaration aborts parsing.
      @Override public void fromXml(final XmlReader reader, final b_2 parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.n()) {
            final String attributeName = reader.t();
            if (parentScope.a()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.m());
              }
            }
            reader.G();
          }
          try {
            // The attribute loop must finish before the text is read, since the element's text
            // follows its attributes in the stream.
            monitorXMLInfo.setOffsetx(typeConverter.b(reader.y()));
          } catch (f e) {
            // Exceptions of type f pass through unchanged; any other converter failure is wrapped
            // as an IOException.
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          // Rethrows without wrapping, so the checked IOException escapes even though fromXml
          // declares no exception.
          rethrow(e);
        }
      }
    });
    childElementBinders.put("offsety", new ChildElementBinder<MonitorXMLInfo>() {
      @Override public void fromXml(final XmlReader reader, final b_2 parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.n()) {
            final String attributeName = reader.t();
            if (parentScope.a()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.m());
              }
            }
            reader.G();
          }
          try {
            monitorXMLInfo.setOffsety(typeConverter.b(reader.y()));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          rethrow(e);
        }
      }
    });
    childElementBinders.put("name", new ChildElementBinder<MonitorXMLInfo>() {
      @Override public void fromXml(final XmlReader reader, final b_2 parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.n()) {
            final String attributeName = reader.t();
            if (parentScope.a()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.m());
              }
            }
            reader.G();
          }
          try {
            monitorXMLInfo.setName(typeConverter.b(reader.y()));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          rethrow(e);
        }
      }
    });
    childElementBinders.put("width", new ChildElementBinder<MonitorXMLInfo>() {
      @Override public void fromXml(final XmlReader reader, final b_2 parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.n()) {
            final String attributeName = reader.t();
            if (parentScope.a()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.m());
              }
            }
            reader.G();
          }
          try {
            monitorXMLInfo.setWidth(typeConverter.b(reader.y()));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          rethrow(e);
        }
      }
    });
    // The wrapper element holds repeated resolution elements; the binder passed false, and its own
    // map, replaced here, lists the accepted inner tags.
    childElementBinders.put("resolutions", new c_2<MonitorXMLInfo>(false) {
      {
        childElementBinders = new HashMap<>();
        childElementBinders.put("resolution", new ChildElementBinder<MonitorXMLInfo>() {
          @Override public void fromXml(XmlReader reader, b_2 parentScope,
                                        MonitorXMLInfo entity)
              throws IOException {
            // The list is created on first use so a monitor with no resolution elements keeps a
            // null list rather than an empty one.
            List<ResolutionInfo> collection = entity.getResolutions();
            if (collection == null) {
              collection = new ArrayList<>();
              entity.setResolutions(collection);
            }
            // The adapter is fetched from the scope for each element, so ResolutionInfo must have
            // an adapter registered there.
            collection.add(parentScope.b(ResolutionInfo.class)
                .fromXml(reader, parentScope));
          }
        });
      }
    });
    childElementBinders.put("id", new ChildElementBinder<MonitorXMLInfo>() {
      @Override public void fromXml(final XmlReader reader, final b_2 parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.n()) {
            final String attributeName = reader.t();
            if (parentScope.a()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.m());
              }
            }
            reader.G();
          }
          try {
            monitorXMLInfo.setId(typeConverter.b(reader.y()));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          rethrow(e);
        }
      }
    });
    childElementBinders.put("device", new ChildElementBinder<MonitorXMLInfo>() {
      @Override public void fromXml(final XmlReader reader, final b_2 parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.n()) {
            final String attributeName = reader.t();
            if (parentScope.a()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.m());
              }
            }
            reader.G();
          }
          try {
            monitorXMLInfo.setDevice(typeConverter.b(reader.y()));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          rethrow(e);
        }
      }
    });
    childElementBinders.put("height", new ChildElementBinder<MonitorXMLInfo>() {
      @Override public void fromXml(final XmlReader reader, final b_2 parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.n()) {
            final String attributeName = reader.t();
            if (parentScope.a()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.m());
              }
            }
            reader.G();
          }
          try {
            monitorXMLInfo.setHeight(typeConverter.b(reader.y()));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          rethrow(e);
        }
      }
    });
    childElementBinders.put("primary", new ChildElementBinder<MonitorXMLInfo>() {
      @Override public void fromXml(final XmlReader reader, final b_2 parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.n()) {
            final String attributeName = reader.t();
            if (parentScope.a()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.m());
              }
            }
            reader.G();
          }
          try {
            monitorXMLInfo.setPrimary(typeConverter.b(reader.y()));
          } catch (f e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          rethrow(e);
        }
      }
    });
  }

  /**
   * Parses one monitor element: attributes first, then child elements until the element's end;
   * fields without a matching child stay null.
   */
  @Override public MonitorXMLInfo fromXml(final XmlReader reader,
                                                       final b_2 parentScope)
      throws IOException {
    final MonitorXMLInfo monitorXMLInfo = new MonitorXMLInfo();
    while (reader.n()) {
      final String attributeName = reader.t();
      // parentScope.a() selects strict mode: unknown attributes, elements and text throw;
      // otherwise they are skipped.
      if (parentScope.a()) {
        if (!attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '"
              + attributeName + "' at path " + reader.m()
              + " to java class. "
              + "Have you annotated such a field in your java class to map this xml attribute? "
              + "Otherwise you can turn this error message off with TikXml.Builder()"
              + ".exceptionOnUnreadXml(false).build()."
          );
        }
      }
      reader.G();
    }
    while (true) {
      if (reader.o()) {
        // Enters the child element before reading its name; the matching k() after the binder
        // leaves it, so every binder must stop at the child's end.
        reader.i();
        final String elementName = reader.v();
        final ChildElementBinder<MonitorXMLInfo> childElementBinder =
            childElementBinders.get(elementName);
        if (childElementBinder != null) {
          // If a tag repeats, a later scalar value overwrites the earlier one, while resolutions
          // are appended.
          childElementBinder.fromXml(reader, parentScope, monitorXMLInfo);
          reader.k();
        } else if (parentScope.a()) {
          throw new IOException("Could not map the xml element with the tag name <"
              + elementName + "> at path '" + reader.m() + "' to java class. "
              + "Have you annotated such a field in your java class to map this xml attribute? "
              + "Otherwise you can turn this error message off with TikXml.Builder()"
              + ".exceptionOnUnreadXml(false).build()."
          );
        } else {
          // Skips the whole unknown element, children included, so parsing continues at the next
          // sibling.
          reader.I();
        }
      } else if (reader.p()) {
        if (parentScope.a()) {
          throw new IOException("Could not map the xml element's text content at path '"
              + reader.m() + " to java class. "
              + "Have you annotated such a field in your java class to map the xml element's text content? "
              + "Otherwise you can turn this error message off with TikXml.Builder()"
              + ".exceptionOnUnreadXml(false).build()."
          );
        } else {
          // Skips stray text so it does not stop the loop before the remaining child elements.
          reader.J();
        }
      } else {
        // Neither a child element nor text remains, so the element's end has been reached.
        break;
      }
    }
    return monitorXMLInfo;
  }

  /**
   * A null monitor writes nothing at all; with a null tag name the element is named
   * monitorXMLInfo.
   */
  @Override public void toXml(final XmlWriter writer, final b_2 parentScope,
                                     final MonitorXMLInfo monitorXMLInfo, final String tagName) {
    try {
      if (monitorXMLInfo != null) {
        if (tagName == null) {
          writer.j("monitorXMLInfo");
        } else {
          writer.j(tagName);
        }
        // Null scalar fields are omitted, and parsing leaves them null again, so absence
        // round-trips.
        if (monitorXMLInfo.getOffsetx() != null) {
          writer.j("offsetx");
          final String text = monitorXMLInfo.getOffsetx();
          if (text != null) {
            try {
              writer.r(typeConverter.a(text));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (monitorXMLInfo.getOffsety() != null) {
          writer.j("offsety");
          final String text = monitorXMLInfo.getOffsety();
          if (text != null) {
            try {
              writer.r(typeConverter.a(text));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (monitorXMLInfo.getName() != null) {
          writer.j("name");
          final String text = monitorXMLInfo.getName();
          if (text != null) {
            try {
              writer.r(typeConverter.a(text));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (monitorXMLInfo.getWidth() != null) {
          writer.j("width");
          final String text = monitorXMLInfo.getWidth();
          if (text != null) {
            try {
              writer.r(typeConverter.a(text));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        // The resolutions wrapper is always written, even when the list is null, so a null list
        // reads back as null but the empty wrapper still appears.
        writer.j("resolutions");
        List<ResolutionInfo> children = monitorXMLInfo.getResolutions();
        if (children != null) {
          int size = children.size();
          for (int i = 0; i < size; i++) {
            ResolutionInfo child = children.get(i);
            TypeAdapter<ResolutionInfo> typeAdapter =
                parentScope.b(ResolutionInfo.class);
            // A null entry in the list writes nothing, since the adapter's toXml skips null
            // values.
            typeAdapter.toXml(writer, parentScope, child, "resolution");
          }
        }
        writer.k();
        if (monitorXMLInfo.getId() != null) {
          writer.j("id");
          final String text = monitorXMLInfo.getId();
          if (text != null) {
            try {
              writer.r(typeConverter.a(text));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (monitorXMLInfo.getDevice() != null) {
          writer.j("device");
          final String text = monitorXMLInfo.getDevice();
          if (text != null) {
            try {
              writer.r(typeConverter.a(text));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (monitorXMLInfo.getHeight() != null) {
          writer.j("height");
          final String text = monitorXMLInfo.getHeight();
          if (text != null) {
            try {
              writer.r(typeConverter.a(text));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        if (monitorXMLInfo.getPrimary() != null) {
          writer.j("primary");
          final String text = monitorXMLInfo.getPrimary();
          if (text != null) {
            try {
              writer.r(typeConverter.a(text));
            } catch (f e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.k();
        }
        // Closes the monitor element opened at the top; every j() above must be paired with one
        // k().
        writer.k();
      }
    } catch (Throwable e) {
      // Any failure, checked or not, leaves this method undeclared and unwrapped.
      rethrow(e);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast is erased at runtime, so the original throwable is thrown as is; the
    // return type only lets callers write throw rethrow(e).
    throw (T) thrown;
  }
}
