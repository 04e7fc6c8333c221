/*
 * Converts CPU objects to and from XML for the TikXml library. On input, fromXml creates a CPU and
 * checks the attributes on the CPU element. It then walks the child elements, looking up each tag
 * name in childElementBinders. Each binder consumes its element's attributes and passes the
 * element's text through typeConverter into one CPU setter. On output, toXml writes one child
 * element per non-null property in a fixed order, using the same converter. The binder map is
 * filled once in the constructor and only read afterwards, and checked exceptions leave both
 * directions through sneakyThrow.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CPU$$TypeAdapter implements TypeAdapter<CPU> {
  /**
   * Keyed by the exact child tag name, and String keys in a HashMap match case-sensitively, so "n"
   * finds a binder but "N" does not. A tag with no key falls through to the unread-element
   * handling in fromXml. If a tag appears twice, its binder runs twice and the later text
   * overwrites the earlier value.
   */
  private Map<String, ChildElementBinder<sw.viewer.utils.xml.CPU>> childElementBinders = new HashMap<>();
  
  /**
   * One converter instance is shared by all eight binders and by toXml. Its read is applied to
   * every incoming text value and its write to every outgoing one, so changing it changes both
   * directions at once.
   */
  private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();
  
  /**
   * Registers eight binders, one per child tag. Each is an anonymous inner class that reaches the
   * converter through CPU$$TypeAdapter.this, so the binders are tied to this adapter instance. The
   * order of the put calls has no effect on lookup.
   */
  public CPU$$TypeAdapter() {
    // Binder for "cc": it skips the attributes, then reads the element's text and stores the
    // converted value with setCc, which writes the coreCount field of CPU.
    this.childElementBinders.put("cc", new ChildElementBinder<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          // Attributes on a property element carry no data. When parentScope.exceptionOnUnreadXml() is true, any
          // attribute other than an xmlns declaration is an error; otherwise it is skipped.
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            // The check is a prefix test, so both "xmlns" and a prefixed declaration such as
            // "xmlns:a" pass it, as would any other name that begins with those five letters.
            if (parentScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath()); 
            reader.skipAttributeValue();
          } 
          try {
            instance.setCc(CPU$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          } 
        } catch (Throwable throwable) {
          // This fromXml declares no checked exceptions, so the IOExceptions raised above would
          // otherwise not compile. sneakyThrow lets them reach the caller of
          // CPU$$TypeAdapter.fromXml unchanged and unwrapped.
          throw sneakyThrow(throwable);
        }
      }
    });
    // Same steps as the "cc" binder, storing the text with setAr, which writes the architecture
    // field.
    this.childElementBinders.put("ar", new ChildElementBinder<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath()); 
            reader.skipAttributeValue();
          } 
          try {
            instance.setAr(CPU$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          } 
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // Same steps, storing the text with setPc, which writes the physicalCoreCount field.
    this.childElementBinders.put("pc", new ChildElementBinder<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath()); 
            reader.skipAttributeValue();
          } 
          try {
            instance.setPc(CPU$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          } 
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // Same steps, storing the text with setD, which writes the description field.
    this.childElementBinders.put("d", new ChildElementBinder<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath()); 
            reader.skipAttributeValue();
          } 
          try {
            instance.setD(CPU$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          } 
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // Same steps, storing the text with setMc, which writes the manufacturer field.
    this.childElementBinders.put("mc", new ChildElementBinder<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath()); 
            reader.skipAttributeValue();
          } 
          try {
            instance.setMc(CPU$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          } 
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // Same steps, storing the text with setLc, which writes the logicalCoreCount field.
    this.childElementBinders.put("lc", new ChildElementBinder<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath()); 
            reader.skipAttributeValue();
          } 
          try {
            instance.setLc(CPU$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          } 
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // Same steps, storing the text with setCl, which writes the clockSpeed field.
    this.childElementBinders.put("cl", new ChildElementBinder<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath()); 
            reader.skipAttributeValue();
          } 
          try {
            instance.setCl(CPU$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
            throw e;
          } catch (Exception e) {
            throw new IOException(e);
          } 
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }
    });
    // Same steps, storing the text with setN, which writes the name field.
    this.childElementBinders.put("n", new ChildElementBinder<sw.viewer.utils.xml.CPU>() {
      @Override
      public void fromXml(XmlReader reader, TikXmlConfig parentScope, sw.viewer.utils.xml.CPU instance) {
        try {
          while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (parentScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
              throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath()); 
            reader.skipAttributeValue();
          } 
          try {
            instance.setN(CPU$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()));
          } catch (TypeConverterNotFoundException e) {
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
  public sw.viewer.utils.xml.CPU fromXml(XmlReader reader, TikXmlConfig parentScope) throws IOException {
    // The CPU constructor sets all eight properties to "". Any tag missing from the XML therefore
    // leaves its property as an empty string, not null.
    sw.viewer.utils.xml.CPU instance = new sw.viewer.utils.xml.CPU();
    while (reader.hasAttribute()) {
      String attrName = reader.nextAttributeName();
      // Attributes on the CPU element itself follow the same rule: with parentScope.exceptionOnUnreadXml() true, any
      // attribute other than xmlns is an error.
      if (parentScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns"))
        throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader
            .getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."); 
      reader.skipAttributeValue();
    } 
    // Each pass handles either one child element or one run of text. The loop ends only when
    // neither remains, which happens at the break below. The CPU element's own end tag is not
    // consumed in this method.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement();
        String elementName = reader.nextElementName();
        // Example: for <n>Foo</n>, the lookup of "n" finds the binder that calls setN. After
        // endElement the loop continues with the next sibling. Children may arrive in any order,
        // because dispatch goes by name and not by position.
        ChildElementBinder<sw.viewer.utils.xml.CPU> childElementBinder = this.childElementBinders.get(elementName);
        if (childElementBinder != null) {
          // The binder reads the child element's content, and the endElement() call after it steps past
          // that element's end before the next one is examined.
          childElementBinder.fromXml(reader, parentScope, instance);
          reader.endElement();
          continue;
        } 
        // A child tag with no binder is an error when parentScope.exceptionOnUnreadXml() is true; otherwise skipRemainingElement() skips
        // it.
        if (parentScope.exceptionOnUnreadXml())
          throw new IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader
              .getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."); 
        reader.skipRemainingElement();
        continue;
      } 
      // Text directly inside the CPU element is not mapped. It is an error when parentScope.exceptionOnUnreadXml() is
      // true and is otherwise skipped by skipTextContent().
      if (!reader.hasTextContent())
        break; 
      if (parentScope.exceptionOnUnreadXml())
        throw new IOException("Could not map the xml element's text content at path '" + reader
            .getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."); 
      reader.skipTextContent();
    } 
    // The result holds whatever the binders stored, plus "" for every tag that was absent.
    return instance;
  }
  
  @Override
  public void toXml(XmlWriter writer, TikXmlConfig scope, sw.viewer.utils.xml.CPU value, String overridePath) {
    try {
      if (value != null) {
        if (overridePath == null) {
          writer.beginElement("cPU");
        } else {
          writer.beginElement(overridePath);
        } 
        // Only a null property leaves its tag out. An empty string, which is the CPU constructor's
        // default, still produces an empty <cc></cc>. Children are always written in the order cc,
        // ar, pc, d, mc, lc, cl, n.
        if (value.getCc() != null) {
          writer.beginElement("cc");
          if (value.getCc() != null)
            try {
              // Example: if getCc() returns "4", the converter's write output for "4" becomes the
              // text of <cc>.
              writer.textContent(this.typeConverter.write(value.getCc()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.endElement();
        } 
        if (value.getAr() != null) {
          writer.beginElement("ar");
          if (value.getAr() != null)
            try {
              writer.textContent(this.typeConverter.write(value.getAr()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.endElement();
        } 
        if (value.getPc() != null) {
          writer.beginElement("pc");
          if (value.getPc() != null)
            try {
              writer.textContent(this.typeConverter.write(value.getPc()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.endElement();
        } 
        if (value.getD() != null) {
          writer.beginElement("d");
          if (value.getD() != null)
            try {
              writer.textContent(this.typeConverter.write(value.getD()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.endElement();
        } 
        if (value.getMc() != null) {
          writer.beginElement("mc");
          if (value.getMc() != null)
            try {
              writer.textContent(this.typeConverter.write(value.getMc()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.endElement();
        } 
        if (value.getLc() != null) {
          writer.beginElement("lc");
          if (value.getLc() != null)
            try {
              writer.textContent(this.typeConverter.write(value.getLc()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.endElement();
        } 
        if (value.getCl() != null) {
          writer.beginElement("cl");
          if (value.getCl() != null)
            try {
              writer.textContent(this.typeConverter.write(value.getCl()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.endElement();
        } 
        if (value.getN() != null) {
          writer.beginElement("n");
          if (value.getN() != null)
            try {
              writer.textContent(this.typeConverter.write(value.getN()));
            } catch (TypeConverterNotFoundException e) {
              throw e;
            } catch (Exception e) {
              throw new IOException(e);
            }  
          writer.endElement();
        } 
        // Closes the element opened under "cPU" or overridePath. It has to come after all eight
        // children so that they end up nested inside it.
        writer.endElement();
      } 
    } catch (Throwable throwable) {
      // IOExceptions from the writer, and the wrapped converter failures, are checked, but toXml
      // declares none. They are passed on through sneakyThrow.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable is thrown unchanged. The
    // RuntimeException return type exists only so callers can write "throw sneakyThrow(e)" and the
    // compiler treats that branch as ending there.
    throw (T) thrown;
  }
}
