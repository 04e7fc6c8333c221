/*
 * Maps one application record between XML and a SystemInfoApplication. Reading takes the text of
 * five child elements p, s, d, v and i into _producer, _usage, _description, _version and _path,
 * and writing puts them back in that order. Reading goes through fromXml, which walks the
 * element's attributes and children and hands each known tag to a binder from the map filled by
 * the instance initializer. Every binder and toXml use the same string converter. The scope's
 * exceptionOnUnreadXml() flag decides whether unmapped attributes, tags or loose text stop the
 * read or are skipped. Writing leaves out any field that is null.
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

public class SystemInfoApplication$$TypeAdapter implements TypeAdapter<SystemInfoApplication> {
    /**
     * Keyed by child tag name; a tag absent from this map is either rejected or skipped, depending
     * on scope.exceptionOnUnreadXml().
     */
    private Map<String, ChildElementBinder<SystemInfoApplication>> childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoApplication>>();
    /**
     * Shared by all five binders for reading and by toXml for writing, so text goes through the
     * same converter in both directions.
     */
    private HtmlEscapeStringConverter stringTypeConverter = new HtmlEscapeStringConverter();

    {
        // Each binder runs after the parent loop has begun the child element and read its name. It
        // consumes the child's attributes and text and leaves endElement to the caller. If a tag
        // repeats, the later text overwrites the earlier value, so <p>A</p><p>B</p> leaves
        // _producer as B.
        childElementBinders.put("p", new ChildElementBinder<SystemInfoApplication>() {

            @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoApplication object)
            throws IOException {

                String name;
                try {
                    while (reader.hasAttribute()) {
                        name = reader.nextAttributeName();
                        // When scope.exceptionOnUnreadXml() is set, any attribute on a child tag is an error, except
                        // namespace declarations starting with "xmlns".
                        if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + name
                                + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }

                    try {
                        // reader.nextTextContent() reads the element's text content; the converter's own
                        // exception type f passes through unchanged, while anything else is
                        // wrapped as an IOException.
                        object._producer = stringTypeConverter.read(reader.nextTextContent());
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }


                } finally {
                }

            }
        });
        // The s, d, v and i binders repeat the p binder step for step and differ only in the field
        // they assign.
        childElementBinders.put("s", new ChildElementBinder<SystemInfoApplication>() {

            @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoApplication object)
            throws IOException {

                String name;
                try {
                    while (reader.hasAttribute()) {
                        name = reader.nextAttributeName();
                        if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + name
                                + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }

                    try {
                        object._usage = stringTypeConverter.read(reader.nextTextContent());
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }


                } finally {
                }

            }
        });
        childElementBinders.put("d", new ChildElementBinder<SystemInfoApplication>() {

            @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoApplication object)
            throws IOException {

                String name;
                try {
                    while (reader.hasAttribute()) {
                        name = reader.nextAttributeName();
                        if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + name
                                + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }

                    try {
                        object._description = stringTypeConverter.read(reader.nextTextContent());
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }


                } finally {
                }

            }
        });
        childElementBinders.put("v", new ChildElementBinder<SystemInfoApplication>() {

            @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoApplication object)
            throws IOException {

                String name;
                try {
                    while (reader.hasAttribute()) {
                        name = reader.nextAttributeName();
                        if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + name
                                + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }

                    try {
                        object._version = stringTypeConverter.read(reader.nextTextContent());
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }


                } finally {
                }

            }
        });
        childElementBinders.put("i", new ChildElementBinder<SystemInfoApplication>() {

            @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoApplication object)
            throws IOException {

                String name;
                try {
                    while (reader.hasAttribute()) {
                        name = reader.nextAttributeName();
                        if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + name
                                + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }

                    try {
                        object._path = stringTypeConverter.read(reader.nextTextContent());
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }


                } finally {
                }

            }
        });
    }

    /**
     * Expects the reader to be inside the element's start tag, after its name was read; attributes
     * must be consumed before children, which is why the attribute loop comes first. It returns
     * once no child element or text remains and does not close its own element, leaving that to
     * the caller, just as this method closes each child itself. A child missing from the XML keeps
     * the empty string set by the SystemInfoApplication constructor, not null.
     */
    @Override public SystemInfoApplication fromXml(XmlReader reader, TikXmlConfig scope)
    throws IOException {

        SystemInfoApplication object = new SystemInfoApplication();
        String name;

        // With the flag on, any attribute other than an xmlns declaration stops the read. With it
        // off, each value is skipped so the reader can move on to the children.
        while (reader.hasAttribute()) {
            name = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + name
                    + "' at path " + reader.getPath() + " to java class. Have you annotated such a field"
                    + " in your java class to map this xml attribute? Otherwise you can turn this"
                    + " error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.skipAttributeValue();
        }

        // Each pass handles exactly one child element or one run of text, until the element has no
        // more content.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement();
                name = reader.nextElementName();

                ChildElementBinder<SystemInfoApplication> binder = childElementBinders.get(name);
                // endElement closes the child the binder just read; continue restarts the scan at
                // the next sibling.
                if (binder != null) {
                    binder.fromXml(reader, scope, object);
                    reader.endElement();
                    continue;
                }

                // An unknown tag such as <x> throws when the flag is on; otherwise
                // skipRemainingElement discards it with all its nested content.
                if (scope.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name <" + name
                        + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field"
                        + " in your java class to map this xml attribute? Otherwise you can turn this"
                        + " error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }

                reader.skipRemainingElement();
            } else if (reader.hasTextContent()) {
                // Text directly inside the application element, outside any child, has no field to
                // go to, so it is rejected or skipped just like unknown tags.
                if (scope.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '"
                        + reader.getPath() + " to java class. Have you annotated such a field"
                        + " in your java class to map the xml element's text content? Otherwise you can turn this"
                        + " error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.skipTextContent();
            } else {
                // Neither an element nor text is next, so the end of this element has been
                // reached.
                return object;
            }
        }

    }

    /**
     * Writes nothing for a null object. A null name uses the default tag systemInfoApplication;
     * the list adapter passes app. Because the constructor starts each field as an empty string, a
     * fresh object still writes all five child elements, while a field set to null through its
     * setter is left out.
     */
    @Override public void toXml(XmlWriter writer, TikXmlConfig scope, SystemInfoApplication object,
    String name)
    {

        // Every throwable, including an IOException from the writer or converter, goes to rethrow,
        // which lets checked exceptions leave this method even though its signature declares none.
        try {
            if (object != null) {

                if (name == null) {
                    writer.beginElement("systemInfoApplication");
                } else {
                    writer.beginElement(name);
                }


                // Fields are written in the fixed order p, s, d, v, i, while reading accepts them
                // in any order because it dispatches by tag name.
                if (object._producer != null) {
                    writer.beginElement("p");
                    if (object._producer != null) {
                        try {
                            writer.textContent(stringTypeConverter.write(object._producer));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }


                if (object._usage != null) {
                    writer.beginElement("s");
                    if (object._usage != null) {
                        try {
                            writer.textContent(stringTypeConverter.write(object._usage));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }


                if (object._description != null) {
                    writer.beginElement("d");
                    if (object._description != null) {
                        try {
                            writer.textContent(stringTypeConverter.write(object._description));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }


                if (object._version != null) {
                    writer.beginElement("v");
                    if (object._version != null) {
                        try {
                            writer.textContent(stringTypeConverter.write(object._version));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }


                if (object._path != null) {
                    writer.beginElement("i");
                    if (object._path != null) {
                        try {
                            writer.textContent(stringTypeConverter.write(object._path));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }


                // Closes the element opened under the default or given name; it pairs with the
                // beginElement above to keep the writer's nesting balanced.
                writer.endElement();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast makes the throw count as type T, which the call site infers as an
        // unchecked type, so the original exception object propagates unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
