/*
 * Reads and writes a SystemInfoDashDrive as an XML element whose five child elements d, t, fs, ft
 * and ts each carry one string field as text. The constructor fills childElementBinders once, with
 * one binder per tag. fromXml walks the children in document order, looks each tag up in that map
 * and lets the binder read the text into the entity. toXml goes the other way and writes a child
 * only for each non-null getter. Both directions pass the text through the shared typeConverter,
 * and scope.exceptionOnUnreadXml() decides whether anything unmapped is skipped or fails the read.
 */
package sw.viewer.utils.xml.systeminfo;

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

/**
 * TikXml type adapter that maps SystemInfoDashDrive to and from XML.
 */
public class SystemInfoDashDrive$$TypeAdapter implements TypeAdapter<SystemInfoDashDrive> {
/**
 * Maps a tag name to its binder; it is filled only in the constructor and read by fromXml, so d,
 * t, fs, ft and ts are the only child elements that ever reach a field.
 */
private Map<String, ChildElementBinder<SystemInfoDashDrive>> childElementBinders = new HashMap<>();


/**
 * One converter instance, shared by every binder and by toXml, applied to text after reading it
 * and before writing it.
 */
private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();
/**
 * Every binder follows the same steps: skip or reject the child's attributes, read its text
 * content, convert it, and pass the result to exactly one setter.
 */
public SystemInfoDashDrive$$TypeAdapter() {

  childElementBinders.put("d", new ChildElementBinder<SystemInfoDashDrive>() {
    @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
        SystemInfoDashDrive instance) {
      try {
        while (reader.hasAttribute()) {
          String attributeValue = reader.nextAttributeName();
          // Attributes on a child element are only ever skipped; with scope.exceptionOnUnreadXml() true, any
          // attribute not starting with "xmlns" fails the read instead.
          if (scope.exceptionOnUnreadXml() && !attributeValue.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute \'" + attributeValue + "\' at "
                + "path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        // Only TypeConverterNotFoundException passes through unchanged; any other converter
        // failure is wrapped in an IOException, which the outer catch then rethrows.
        String value = null;
        try {
          value = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
        // If the same tag appears twice, the later text wins, because the setter simply overwrites
        // the field.
        instance.setName(value);
      } catch (Throwable throwable) {
        // This fromXml declares no checked exceptions, so the IOException built above escapes
        // through rethrowUnchecked instead of being wrapped again.
        throw rethrowUnchecked(throwable);
      }
    }

    // The cast to the type parameter T is unchecked and erased at runtime, so the original
    // throwable is thrown unchanged while the compiler treats the call as unchecked; the
    // RuntimeException return type only lets callers write throw in front of the call.
    private <T extends Throwable> RuntimeException rethrowUnchecked(
        Throwable exception) throws T {
      throw (T) exception;
    }
  });


childElementBinders.put("t", new ChildElementBinder<SystemInfoDashDrive>() {
    @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
        SystemInfoDashDrive instance) {
      try {
        while (reader.hasAttribute()) {
          String attributeValue = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !attributeValue.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute \'" + attributeValue + "\' at "
                + "path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        String value = null;
        try {
          value = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
        instance.setType(value);
      } catch (Throwable throwable) {
        throw rethrowUnchecked(throwable);
      }
    }

    private <T extends Throwable> RuntimeException rethrowUnchecked(
        Throwable exception) throws T {
      throw (T) exception;
    }
  });


// The fs tag fills the fs field, while ft below fills filesystem; toXml writes each field back
// under the same tag, so a round trip keeps the two apart.
childElementBinders.put("fs", new ChildElementBinder<SystemInfoDashDrive>() {
    @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
        SystemInfoDashDrive instance) {
      try {
        while (reader.hasAttribute()) {
          String attributeValue = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !attributeValue.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute \'" + attributeValue + "\' at "
                + "path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        String value = null;
        try {
          value = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
        instance.setFs(value);
      } catch (Throwable throwable) {
        throw rethrowUnchecked(throwable);
      }
    }

    private <T extends Throwable> RuntimeException rethrowUnchecked(
        Throwable exception) throws T {
      throw (T) exception;
    }
  });


childElementBinders.put("ft", new ChildElementBinder<SystemInfoDashDrive>() {
    @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
        SystemInfoDashDrive instance) {
      try {
        while (reader.hasAttribute()) {
          String attributeValue = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !attributeValue.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute \'" + attributeValue + "\' at "
                + "path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        String value = null;
        try {
          value = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
        instance.setFilesystem(value);
      } catch (Throwable throwable) {
        throw rethrowUnchecked(throwable);
      }
    }

    private <T extends Throwable> RuntimeException rethrowUnchecked(
        Throwable exception) throws T {
      throw (T) exception;
    }
  });

childElementBinders.put("ts", new ChildElementBinder<SystemInfoDashDrive>() {
    @Override public void fromXml(XmlReader reader, TikXmlConfig scope,
        SystemInfoDashDrive instance) {
      try {
        while (reader.hasAttribute()) {
          String attributeValue = reader.nextAttributeName();
          if (scope.exceptionOnUnreadXml() && !attributeValue.startsWith("xmlns")) {
            throw new IOException(
                "Unread attribute \'" + attributeValue + "\' at "
                + "path " + reader.getPath());
          }
          reader.skipAttributeValue();
        }
        String value = null;
        try {
          value = typeConverter.read(reader.nextTextContent());
        } catch (TypeConverterNotFoundException xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
        instance.setTs(value);
      } catch (Throwable throwable) {
        throw rethrowUnchecked(throwable);
      }
    }

    private <T extends Throwable> RuntimeException rethrowUnchecked(
        Throwable exception) throws T {
      throw (T) exception;
    }
  });

}

/**
 * Starts from a new entity, so any of the five children missing from the XML keep the
 * constructor's values; the loop ends once the reader reports neither a child element nor text,
 * and the filled entity is returned.
 */
@Override public SystemInfoDashDrive fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
  SystemInfoDashDrive entity = new SystemInfoDashDrive();
  {
    while (reader.hasAttribute()) {
      String attributeValue = reader.nextAttributeName();
      // Attributes on the outer element map to no field; they are skipped, or rejected when
      // scope.exceptionOnUnreadXml() is true.
      if (scope.exceptionOnUnreadXml() && !attributeValue.startsWith("xmlns")) {
          throw new IOException("Could not map the xml attribute with the name \'"+attributeValue+"\' at path "+ reader.getPath()+" to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      }
      reader.skipAttributeValue();
    }
  }
  // Children are handled one at a time in document order, and text and elements may be
  // interleaved.
  while (true) {
    if (reader.hasElement()) {
      // The child must be entered before its name is read and handed to the binder; after the
      // binder, reader.endElement() leaves it so the loop resumes at the next sibling.
      reader.beginElement();
      String currentTag = reader.nextElementName();
      // Lookup is by exact tag name; a tag with no binder takes the else branch.
      ChildElementBinder<SystemInfoDashDrive> childElementBinder = childElementBinders.get(currentTag);
      if (childElementBinder != null) {
            childElementBinder.fromXml(reader, scope, entity);
          reader.endElement();
       } else {
        // An unknown child is skipped as a whole with skipRemainingElement rather than closed with
        // endElement as mapped children are.
        if (scope.exceptionOnUnreadXml()) {throw new IOException("Could not map the xml element with the tag name <"+currentTag+"> at path \'"+ reader.getPath()+"\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
        } else {        reader.skipRemainingElement();
        }
      }
    } else if (reader.hasTextContent()) {
      // Text sitting directly in the outer element maps to no field; it is skipped, or rejected
      // when scope.exceptionOnUnreadXml() is true.
      if (scope.exceptionOnUnreadXml()){throw new IOException("Could not map the xml element\'s text content at path \'"+ reader.getPath()+" to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
      } else {         reader.skipTextContent();
      }
    } else {
      // No child element or text is left, so the outer element's content is finished; this method
      // does not call endElement for the outer element itself.
      break;
    }
  }
  return entity;
}

/**
 * Writes value under elementTag, or under systemInfoDashDrive when elementTag is null; a null
 * value writes nothing, not even the outer tag. Children always come out in the fixed order d, t,
 * fs, ft, ts, whatever order they were read in.
 */
@Override public void toXml(XmlWriter writer, TikXmlConfig scope, SystemInfoDashDrive value,String elementTag)  {
  try {
  if (value == null) {
    return;
  }
  if (elementTag != null) {writer.beginElement(elementTag);} else {writer.beginElement("systemInfoDashDrive");}
  // Only a null field leaves out its child element; any non-null string, even an empty one, still
  // produces an element.
  if (value.getName() != null) {
    writer.beginElement("d");
      if (value.getName() != null) {
      try {
        String string = value.getName();
        try {
          // Text goes through the same typeConverter that the d binder uses when reading.
          writer.textContent(typeConverter.write(string));
        } catch (TypeConverterNotFoundException xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
      finally {}
    }
    writer.endElement();
  }
  if (value.getType() != null) {
    writer.beginElement("t");
      if (value.getType() != null) {
      try {
        String string = value.getType();
        try {
          writer.textContent(typeConverter.write(string));
        } catch (TypeConverterNotFoundException xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
      finally {}
    }
    writer.endElement();
  }
  if (value.getFs() != null) {
    writer.beginElement("fs");
      if (value.getFs() != null) {
      try {
        String string = value.getFs();
        try {
          writer.textContent(typeConverter.write(string));
        } catch (TypeConverterNotFoundException xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
      finally {}
    }
    writer.endElement();
  }
  if (value.getFilesystem() != null) {
    // The filesystem field is written under ft, matching the ft binder set up in the constructor.
    writer.beginElement("ft");
      if (value.getFilesystem() != null) {
      try {
        String string = value.getFilesystem();
        try {
          writer.textContent(typeConverter.write(string));
        } catch (TypeConverterNotFoundException xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
      finally {}
    }
    writer.endElement();
  }
  if (value.getTs() != null) {
    writer.beginElement("ts");
      if (value.getTs() != null) {
      try {
        String string = value.getTs();
        try {
          writer.textContent(typeConverter.write(string));
        } catch (TypeConverterNotFoundException xmlException) {
          throw xmlException;
        } catch (Exception exception) {
          throw new IOException(exception);
        }
      }
      finally {}
    }
    writer.endElement();
  }
    // Closes the outer element opened at the start; every child's beginElement() is paired with its own endElement()
    // above.
    writer.endElement();
  } catch (Throwable throwable) {
    // toXml declares no exceptions, so any failure, including the wrapped converter errors, leaves
    // this method unchecked through rethrowUnchecked.
    throw rethrowUnchecked(throwable);
  }
}

/**
 * The same erasure-based rethrow as the binders' own copies, used here by toXml.
 */
private static <T extends Throwable> RuntimeException rethrowUnchecked(
    Throwable exception) throws T {
  throw (T) exception;
}

}
