/*
 * Maps SystemInfoWinUpdates objects to and from XML through TikXml's reader and writer. On
 * reading, fromXml builds a new object, handles the root's attributes, then looks up each child
 * tag in a map of binders filled by the constructor; each binder passes one element's text through
 * the shared string converter into one setter. On writing, toXml emits a root element and then one
 * child for each non-null field, using the same tag names the binders are keyed by. Whether
 * unexpected attributes, tags or text throw or are skipped depends on
 * config.exceptionOnUnreadXml().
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
 * Holds no per-document state: each fromXml call builds its own result object, and the binder map
 * and converter are only read after construction.
 */
public class SystemInfoWinUpdates$$TypeAdapter implements TypeAdapter<SystemInfoWinUpdates> {

    /**
     * Keyed by exact child tag name; a tag not in this map is either rejected or skipped in
     * fromXml, depending on config.exceptionOnUnreadXml().
     */
    private Map<String, ChildElementBinder<SystemInfoWinUpdates>> childElementBinders = new HashMap<>();

    /**
     * Shared by all five binders and by toXml, so reading and writing go through the same
     * converter's read and write methods.
     */
    private HtmlEscapeStringConverter stringTypeConverter = new HtmlEscapeStringConverter();

    /**
     * Registers one binder per known child tag, and every binder has the same shape: consume the
     * child's own attributes, read its text, hand it to one setter.
     */
    public  SystemInfoWinUpdates$$TypeAdapter() {
        // Attributes on the child element carry no data here; in strict mode any name starting
        // with "xmlns" is still let through, so an install_day element with a namespace
        // declaration parses but one with an id attribute throws.
        this.childElementBinders.put("install_day", new ChildElementBinder<SystemInfoWinUpdates>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoWinUpdates value){
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml()) {
                            if (!attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }
                    // Any failure other than TypeConverterNotFoundException is wrapped in an
                    // IOException, so callers see one checked type while the converter-not-found
                    // case keeps its own type.
                    try {
                        value.setInstallDay(stringTypeConverter.read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }
            // The cast to T is erased at runtime, so t is thrown unchanged, while the compiler
            // infers an unchecked T at the call site; the RuntimeException return type only lets
            // callers write it as a throw statement.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
                    throw (T)t;
            }
        });
        // Same pattern as install_day, storing the text with setInstallTime.
        this.childElementBinders.put("install_time", new ChildElementBinder<SystemInfoWinUpdates>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoWinUpdates value){
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml()) {
                            if (!attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }
                    try {
                        value.setInstallTime(stringTypeConverter.read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
                throw (T)t;
            }
        });
        // Same pattern, storing the text with setNonAdminElevated.
        this.childElementBinders.put("non_admin_elevated", new ChildElementBinder<SystemInfoWinUpdates>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoWinUpdates value){
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml()) {
                            if (!attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }
                    try {
                        value.setNonAdminElevated(stringTypeConverter.read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
                throw (T)t;
            }
        });
        // Same pattern, storing the text with setState.
        this.childElementBinders.put("state", new ChildElementBinder<SystemInfoWinUpdates>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoWinUpdates value){
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml()) {
                            if (!attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }
                    try {
                        value.setState(stringTypeConverter.read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
                throw (T)t;
            }
        });
        // Same pattern, storing the text with setIncludeRecommended.
        this.childElementBinders.put("include_recommended", new ChildElementBinder<SystemInfoWinUpdates>() {
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoWinUpdates value){
                try {
                    while (reader.hasAttribute()) {
                        String attributeName = reader.nextAttributeName();
                        if (config.exceptionOnUnreadXml()) {
                            if (!attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }
                    try {
                        value.setIncludeRecommended(stringTypeConverter.read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
                throw (T)t;
            }
        });
    }

    /**
     * Opens and closes no element of its own: it expects the reader to already be inside the root
     * element and leaves the root's closing tag to the caller.
     */
    public SystemInfoWinUpdates fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        // A fresh object means any field whose tag is absent keeps the constructor's empty string,
        // not null; a root holding only a state element with text "on" yields state "on" and
        // installDay "".
        SystemInfoWinUpdates value = new SystemInfoWinUpdates();
        // All attributes must be consumed before child elements can be read; each one is skipped
        // with skipAttributeValue() unless strict mode rejects it.
        while (reader.hasAttribute()) {
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml()) {
                if (!attributeName.startsWith("xmlns")) throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.skipAttributeValue();
        }
        // Children may arrive in any order, since each one is dispatched by tag name rather than
        // by position.
        while (true) {
            if (reader.hasElement()) {
                // The element's opening must be consumed before its tag name can be read; after a
                // known binder runs, endElement() closes that child element.
                reader.beginElement();
                String tagName = reader.nextElementName();
                // The map lookup is exact and case-sensitive; a repeated tag runs the same binder
                // again and overwrites the field, so for two state elements "a" then "b" the
                // result is "b".
                ChildElementBinder<SystemInfoWinUpdates> currentChildElementBinder = this.childElementBinders.get(tagName);
                if (currentChildElementBinder != null) {
                    // The binder consumes the child's attributes and text but not its closing tag,
                    // which is why endElement follows here.
                    currentChildElementBinder.fromXml(reader, config, value);
                    reader.endElement();
                } else if (config.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    // In non-strict mode the whole unknown element is skipped with skipRemainingElement(), including
                    // any nested content, so parsing continues at the next sibling.
                    reader.skipRemainingElement();
                }
            } else {
                // The loop ends only when neither a child element nor text remains; stray text
                // throws in strict mode and is otherwise dropped with skipTextContent().
                if (!reader.hasTextContent()) {
                    return value;
                }
                if (config.exceptionOnUnreadXml()) {
                   throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.skipTextContent();
            }
        }
    }

    /**
     * A null value writes nothing at all, not even an empty root; a non-null overridePath replaces
     * the default root tag name.
     */
    public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoWinUpdates value, String overridePath) {
        try {
            if (value != null) {
                if (overridePath == null) {
                    writer.beginElement("systemInfoWinUpdates");
                } else {
                    writer.beginElement(overridePath);
                }
                // Only null fields are left out; an empty string, the constructor default, still
                // produces an empty element, so a freshly constructed object writes all five
                // children with no text.
                if (value.getInstallDay() != null)  {
                    // Children are always written in this fixed order, although fromXml accepts
                    // them in any order.
                    writer.beginElement("install_day");
                    try {
                        writer.textContent(stringTypeConverter.write(value.getInstallDay()));
                    } catch (TypeConverterNotFoundException wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                    writer.endElement();
                }
                if (value.getInstallTime() != null)  {
                    writer.beginElement("install_time");
                    try {
                        writer.textContent(stringTypeConverter.write(value.getInstallTime()));
                    } catch (TypeConverterNotFoundException wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                    writer.endElement();
                }
                if (value.getNonAdminElevated() != null)  {
                    writer.beginElement("non_admin_elevated");
                    try {
                        writer.textContent(stringTypeConverter.write(value.getNonAdminElevated()));
                    } catch (TypeConverterNotFoundException wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                    writer.endElement();
                }
                if (value.getState() != null)  {
                    writer.beginElement("state");
                    try {
                        writer.textContent(stringTypeConverter.write(value.getState()));
                    } catch (TypeConverterNotFoundException wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                    writer.endElement();
                }
                if (value.getIncludeRecommended() != null)  {
                    writer.beginElement("include_recommended");
                    try {
                        writer.textContent(stringTypeConverter.write(value.getIncludeRecommended()));
                    } catch (TypeConverterNotFoundException wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                    writer.endElement();
                }
                // Closes the root opened above; it must come after every child so the children
                // stay nested inside it.
                writer.endElement();

            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Same erased-cast rethrow as in the binders, made static because it touches no instance
     * state.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
          throw (T)t;
    }
}
