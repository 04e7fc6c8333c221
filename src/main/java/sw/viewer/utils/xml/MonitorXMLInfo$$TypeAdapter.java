/*
 * Maps a monitor XML element to a MonitorXMLInfo and back. The constructor registers one binder
 * per child tag in a map. fromXml walks the element's attributes and children and dispatches each
 * child to its binder by tag name: the leaf binders store the child's text through a setter, and
 * the resolutions binder collects nested resolution elements into a list using the ResolutionInfo
 * adapter taken from the shared config. toXml writes the fields back in a fixed order, omitting
 * null string fields but always writing the resolutions wrapper. All text goes through one shared
 * HTML-escape string converter, and the config's exceptionOnUnreadXml flag decides whether unknown
 * attributes, elements and text fail or are skipped.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("NullableProblems")
public class MonitorXMLInfo$$TypeAdapter implements TypeAdapter<MonitorXMLInfo> {
  /**
   * Keyed by child tag name, with exact, case-sensitive lookups, so a <Width> element finds no
   * binder. Because the map is consulted once per element, children may arrive in any order, and a
   * repeated tag calls its setter again, so the last value wins.
   */
  private Map<String, ChildElementBinder<MonitorXMLInfo>> childElementBinders = new HashMap<>();

  /**
   * One converter instance is shared by every binder and by toXml, so reading and writing apply
   * the same conversion to each string field.
   */
  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

  public MonitorXMLInfo$$TypeAdapter() {
    // Each leaf binder runs while the reader is inside the child element. It first drains the
    // child's attributes, which have no field to go to, and then reads the child's text content.
    childElementBinders.put("offsetx", new ChildElementBinder<MonitorXMLInfo>() {
      @Override public void fromXml(final XmlReader reader, final TikXmlConfig parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.hasAttribute()) {
            final String attributeName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml()) {
              // Names starting with xmlns are namespace declarations and pass even in strict mode;
              // for example xmlns:a is skipped while unit="px" throws.
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.getPath());
              }
            }
            reader.skipAttributeValue();
          }
          try {
            // The text is stored as a string without any numeric parsing, so
            // <offsetx>-1920</offsetx> yields "-1920" and callers must parse it themselves.
            monitorXMLInfo.setOffsetx(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            // A missing-converter error passes through unchanged, while any other converter
            // failure is wrapped in an IOException that carries the original as its cause.
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          // This fromXml declares no checked exceptions, so IOExceptions from the reader or from
          // the strict checks go through rethrow, which throws them unwrapped.
          rethrow(e);
        }
      }
    });
    childElementBinders.put("offsety", new ChildElementBinder<MonitorXMLInfo>() {
      @Override public void fromXml(final XmlReader reader, final TikXmlConfig parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.hasAttribute()) {
            final String attributeName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.getPath());
              }
            }
            reader.skipAttributeValue();
          }
          try {
            monitorXMLInfo.setOffsety(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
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
      @Override public void fromXml(final XmlReader reader, final TikXmlConfig parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.hasAttribute()) {
            final String attributeName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.getPath());
              }
            }
            reader.skipAttributeValue();
          }
          try {
            monitorXMLInfo.setName(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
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
      @Override public void fromXml(final XmlReader reader, final TikXmlConfig parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.hasAttribute()) {
            final String attributeName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.getPath());
              }
            }
            reader.skipAttributeValue();
          }
          try {
            monitorXMLInfo.setWidth(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          rethrow(e);
        }
      }
    });
    // The resolutions wrapper holds no value of its own. Its nested binder dispatches each inner
    // element by name, and only resolution has an entry, so other children of the wrapper are
    // handled by the strict or lenient rule.
    childElementBinders.put("resolutions", new NestedChildElementBinder<MonitorXMLInfo>(false) {
      {
        // Inside this anonymous subclass, childElementBinders resolves to the field inherited from
        // NestedChildElementBinder, not to the adapter's own map, so this creates the inner map
        // for the wrapper's children.
        childElementBinders = new HashMap<>();
        childElementBinders.put("resolution", new ChildElementBinder<MonitorXMLInfo>() {
          @Override public void fromXml(XmlReader reader, TikXmlConfig parentScope,
                                        MonitorXMLInfo entity)
              throws IOException {
            // The resolution field has no initializer, so the first resolution element creates the
            // list and stores it on the entity, and later ones append to it. Without any
            // resolution element, even when an empty resolutions wrapper is present,
            // getResolutions() stays null.
            List<ResolutionInfo> collection = entity.getResolutions();
            if (collection == null) {
              collection = new ArrayList<>();
              entity.setResolutions(collection);
            }
            // The ResolutionInfo adapter is looked up in the config for every element and parses
            // that element's content itself. Items keep document order, so two resolution elements
            // give a list of size 2 in that order.
            collection.add(parentScope.getTypeAdapter(ResolutionInfo.class)
                .fromXml(reader, parentScope));
          }
        });
      }
    });
    childElementBinders.put("id", new ChildElementBinder<MonitorXMLInfo>() {
      @Override public void fromXml(final XmlReader reader, final TikXmlConfig parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.hasAttribute()) {
            final String attributeName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.getPath());
              }
            }
            reader.skipAttributeValue();
          }
          try {
            monitorXMLInfo.setId(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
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
      @Override public void fromXml(final XmlReader reader, final TikXmlConfig parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.hasAttribute()) {
            final String attributeName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.getPath());
              }
            }
            reader.skipAttributeValue();
          }
          try {
            monitorXMLInfo.setDevice(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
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
      @Override public void fromXml(final XmlReader reader, final TikXmlConfig parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.hasAttribute()) {
            final String attributeName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.getPath());
              }
            }
            reader.skipAttributeValue();
          }
          try {
            monitorXMLInfo.setHeight(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          }
        } catch (Throwable e) {
          rethrow(e);
        }
      }
    });
    // The flag is kept as raw text such as "true" and is never converted to a boolean here.
    childElementBinders.put("primary", new ChildElementBinder<MonitorXMLInfo>() {
      @Override public void fromXml(final XmlReader reader, final TikXmlConfig parentScope,
                                    final MonitorXMLInfo monitorXMLInfo) {
        try {
          while (reader.hasAttribute()) {
            final String attributeName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml()) {
              if (!attributeName.startsWith("xmlns")) {
                throw new IOException("Unread attribute '" + attributeName
                    + "' at path " + reader.getPath());
              }
            }
            reader.skipAttributeValue();
          }
          try {
            monitorXMLInfo.setPrimary(typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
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
   * Expects the reader to be positioned inside this monitor's element with its name already read,
   * since it starts with the attributes. It returns once neither a child element nor text remains
   * and leaves closing the element to the caller.
   */
  @Override public MonitorXMLInfo fromXml(final XmlReader reader,
                                                       final TikXmlConfig parentScope)
      throws IOException {
    // A new entity is created on each call. Fields with no matching child stay null, and preview
    // is never set because no binder maps it.
    final MonitorXMLInfo monitorXMLInfo = new MonitorXMLInfo();
    while (reader.hasAttribute()) {
      final String attributeName = reader.nextAttributeName();
      // parentScope.exceptionOnUnreadXml() selects strict mode: unknown attributes, elements and text throw;
      // otherwise they are skipped.
      if (parentScope.exceptionOnUnreadXml()) {
        if (!attributeName.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name '"
              + attributeName + "' at path " + reader.getPath()
              + " to java class. "
              + "Have you annotated such a field in your java class to map this xml attribute? "
              + "Otherwise you can turn this error message off with TikXml.Builder()"
              + ".exceptionOnUnreadXml(false).build()."
          );
        }
      }
      // Reached in lenient mode and for xmlns attributes; the value must still be consumed so the
      // reader moves on to the next attribute.
      reader.skipAttributeValue();
    }
    while (true) {
      if (reader.hasElement()) {
        // Enters the child element before reading its name; the matching endElement() after the binder
        // leaves it, so every binder must stop at the child's end.
        reader.beginElement();
        final String elementName = reader.nextElementName();
        final ChildElementBinder<MonitorXMLInfo> childElementBinder =
            childElementBinders.get(elementName);
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, parentScope, monitorXMLInfo);
          reader.endElement();
        } else if (parentScope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element with the tag name <"
              + elementName + "> at path '" + reader.getPath() + "' to java class. "
              + "Have you annotated such a field in your java class to map this xml attribute? "
              + "Otherwise you can turn this error message off with TikXml.Builder()"
              + ".exceptionOnUnreadXml(false).build()."
          );
        } else {
          // In lenient mode, the rest of an unknown child such as <refresh> is discarded instead
          // of calling endElement(), so no setter runs for it.
          reader.skipRemainingElement();
        }
      } else if (reader.hasTextContent()) {
        if (parentScope.exceptionOnUnreadXml()) {
          throw new IOException("Could not map the xml element's text content at path '"
              + reader.getPath() + " to java class. "
              + "Have you annotated such a field in your java class to map the xml element's text content? "
              + "Otherwise you can turn this error message off with TikXml.Builder()"
              + ".exceptionOnUnreadXml(false).build()."
          );
        } else {
          // Text directly inside the monitor element, outside any child, has no field to go to and
          // is dropped in lenient mode.
          reader.skipTextContent();
        }
      } else {
        // With no element and no text left, this element's content is exhausted.
        break;
      }
    }
    return monitorXMLInfo;
  }

  @Override public void toXml(final XmlWriter writer, final TikXmlConfig parentScope,
                                     final MonitorXMLInfo monitorXMLInfo, final String tagName) {
    try {
      // A null entity writes nothing at all, not even an empty element.
      if (monitorXMLInfo != null) {
        // Without a tag name the element is named monitorXMLInfo. MonitorsInfo's adapter passes
        // "monitor" instead.
        if (tagName == null) {
          writer.beginElement("monitorXMLInfo");
        } else {
          writer.beginElement(tagName);
        }
        // Null fields are omitted rather than written as empty elements, so reading the output
        // back leaves them null again. The written order is fixed, but fromXml accepts any order.
        if (monitorXMLInfo.getOffsetx() != null) {
          writer.beginElement("offsetx");
          final String text = monitorXMLInfo.getOffsetx();
          if (text != null) {
            try {
              writer.textContent(typeConverter.write(text));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (monitorXMLInfo.getOffsety() != null) {
          writer.beginElement("offsety");
          final String text = monitorXMLInfo.getOffsety();
          if (text != null) {
            try {
              writer.textContent(typeConverter.write(text));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (monitorXMLInfo.getName() != null) {
          writer.beginElement("name");
          final String text = monitorXMLInfo.getName();
          if (text != null) {
            try {
              writer.textContent(typeConverter.write(text));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (monitorXMLInfo.getWidth() != null) {
          writer.beginElement("width");
          final String text = monitorXMLInfo.getWidth();
          if (text != null) {
            try {
              writer.textContent(typeConverter.write(text));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        // Unlike the string fields, the wrapper is always written, even for a null or empty list,
        // giving an empty resolutions element. Reading that back leaves the list null, so an empty
        // list comes back as null.
        writer.beginElement("resolutions");
        List<ResolutionInfo> children = monitorXMLInfo.getResolutions();
        if (children != null) {
          int size = children.size();
          for (int i = 0; i < size; i++) {
            ResolutionInfo child = children.get(i);
            // Each item is written as a resolution element by the ResolutionInfo adapter from the
            // config, matching the tag the nested read binder looks up.
            TypeAdapter<ResolutionInfo> typeAdapter =
                parentScope.getTypeAdapter(ResolutionInfo.class);
            typeAdapter.toXml(writer, parentScope, child, "resolution");
          }
        }
        writer.endElement();
        if (monitorXMLInfo.getId() != null) {
          writer.beginElement("id");
          final String text = monitorXMLInfo.getId();
          if (text != null) {
            try {
              writer.textContent(typeConverter.write(text));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (monitorXMLInfo.getDevice() != null) {
          writer.beginElement("device");
          final String text = monitorXMLInfo.getDevice();
          if (text != null) {
            try {
              writer.textContent(typeConverter.write(text));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (monitorXMLInfo.getHeight() != null) {
          writer.beginElement("height");
          final String text = monitorXMLInfo.getHeight();
          if (text != null) {
            try {
              writer.textContent(typeConverter.write(text));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        if (monitorXMLInfo.getPrimary() != null) {
          writer.beginElement("primary");
          final String text = monitorXMLInfo.getPrimary();
          if (text != null) {
            try {
              writer.textContent(typeConverter.write(text));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }
          }
          writer.endElement();
        }
        // Closes the monitor element opened at the top; every beginElement() above must be paired with one
        // endElement().
        writer.endElement();
      }
    } catch (Throwable e) {
      // Writer IOExceptions and wrapped converter errors leave through rethrow, so callers receive
      // them even though toXml declares no checked exception.
      rethrow(e);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Because of generic erasure the cast is unchecked at run time, so the original throwable is
    // thrown as it is; the RuntimeException return type is never actually produced.
    throw (T) thrown;
  }
}
