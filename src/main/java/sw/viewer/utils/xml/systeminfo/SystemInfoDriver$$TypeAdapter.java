/*
 * Maps a SystemInfoDriver object to and from an XML element whose child elements t, x, i and n
 * hold the _type, _x, _file and _name strings. The constructor fills a map from child tag name to
 * a binder that reads that child's text into one field. fromXml walks the element's children and
 * dispatches each one through that map, while toXml writes the same four tags in a fixed order.
 * Both directions pass every string through one shared HtmlEscapeStringConverter. Whether unknown
 * attributes, elements or text raise an error or are skipped depends on
 * scope.exceptionOnUnreadXml().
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

public class SystemInfoDriver$$TypeAdapter implements TypeAdapter<SystemInfoDriver> {

    /**
     * Keyed by the child tag name as it appears in the XML; it is filled once in the constructor
     * and only read afterwards, so parsing never changes it.
     */
    private Map<String, ChildElementBinder<SystemInfoDriver>> childElementBinders;
    /**
     * A single converter is shared by all four binders and by toXml, so reading and writing apply
     * the same escaping rules.
     */
    private HtmlEscapeStringConverter typeConverter;

    public SystemInfoDriver$$TypeAdapter() {
        childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoDriver>>();
        typeConverter = new HtmlEscapeStringConverter();
        // Binder for <t>: it skips or rejects the child's attributes, then stores its text in
        // _type. If the same tag appears twice, the later value overwrites the earlier one.
        childElementBinders.put("t", new ChildElementBinder<SystemInfoDriver>() {

            public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDriver value) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        // Namespace declarations (names starting with xmlns) are skipped even in
                        // strict mode. Any other attribute on <t> throws only when
                        // exceptionOnUnreadXml is on.
                        if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                        } else {
                            reader.skipAttributeValue();
                        }
                    }
                    try {
                        // nextTextContent consumes the child's text. Converter failures other than
                        // a missing converter are wrapped in IOException, so callers see one
                        // exception type.
                        value._type = typeConverter.read(reader.nextTextContent());
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable e) {
                    // This fromXml declares no checked exceptions, so the IOExceptions above leave
                    // through rethrow unchanged instead of being wrapped a second time.
                    rethrow(e);
                }
            }
        });
        // Same steps as the <t> binder, storing the text in _x, which getStatus returns.
        childElementBinders.put("x", new ChildElementBinder<SystemInfoDriver>() {

            public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDriver value) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                        } else {
                            reader.skipAttributeValue();
                        }
                    }
                    try {
                        value._x = typeConverter.read(reader.nextTextContent());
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
        // Same steps, but tag i fills _file, so the tag letter differs from the field name.
        childElementBinders.put("i", new ChildElementBinder<SystemInfoDriver>() {

            public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDriver value) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                        } else {
                            reader.skipAttributeValue();
                        }
                    }
                    try {
                        value._file = typeConverter.read(reader.nextTextContent());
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
        // Same steps, with tag n filling _name.
        childElementBinders.put("n", new ChildElementBinder<SystemInfoDriver>() {

            public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoDriver value) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                        } else {
                            reader.skipAttributeValue();
                        }
                    }
                    try {
                        value._name = typeConverter.read(reader.nextTextContent());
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
     * Precondition: the reader has just read this element's name, so its attributes come next, and
     * the caller closes the element afterwards. Example:
     * <systemInfoDriver><n>abc</n><z/></systemInfoDriver> in lenient mode yields _name = "abc",
     * leaves the other three fields null and skips <z>. In strict mode, <z> throws.
     */
    public SystemInfoDriver fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
        // Fields start null, so any child tag that is absent leaves its field null.
        SystemInfoDriver value = new SystemInfoDriver();
        while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            // The driver element itself maps no attributes, so every attribute except xmlns ones
            // counts as unread.
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.skipAttributeValue();
            }
        }
        // Loops over the element's content until neither a child element nor text remains, which
        // marks the end of this element.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement();
                String childName = reader.nextElementName();
                ChildElementBinder<SystemInfoDriver> childElementBinder = childElementBinders.get(childName);
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, scope, value);
                    // The binder reads only the child's attributes and text, so the child's
                    // closing tag is consumed here.
                    reader.endElement();
                } else {
                    if (scope.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element with the tag name <" + childName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    } else {
                        // skipRemainingElement consumes the rest of the unknown child, including
                        // its end, so no endElement follows in this branch.
                        reader.skipRemainingElement();
                    }
                }
            } else if (reader.hasTextContent()) {
                // Text directly inside the driver element, outside any child, has no field to go
                // to.
                if (scope.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.skipTextContent();
                }
            } else {
                break;
            }
        }
        return value;
    }

    /**
     * A null value writes nothing at all. elementName overrides the default tag systemInfoDriver,
     * and the list adapter passes "drv". Null fields are omitted, so with _name = "abc" and the
     * rest null the output is <drv><n>abc</n></drv>, which fromXml reads back into the same field
     * values.
     */
    public void toXml(XmlWriter writer, TikXmlConfig scope, SystemInfoDriver value, String elementName) {
        try {
            if (value != null) {
                if (elementName == null) {
                    writer.beginElement("systemInfoDriver");
                } else {
                    writer.beginElement(elementName);
                }
                // Children are written in the order t, x, i, n, while fromXml accepts them in any
                // order.
                if (value._type != null) {
                    writer.beginElement("t");
                    String attributeValue = value._type;
                    if (attributeValue != null) {
                        try {
                            writer.textContent(typeConverter.write(attributeValue));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }
                if (value._x != null) {
                    writer.beginElement("x");
                    String attributeValue = value._x;
                    if (attributeValue != null) {
                        try {
                            writer.textContent(typeConverter.write(attributeValue));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }
                if (value._file != null) {
                    writer.beginElement("i");
                    String attributeValue = value._file;
                    if (attributeValue != null) {
                        try {
                            writer.textContent(typeConverter.write(attributeValue));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }
                if (value._name != null) {
                    writer.beginElement("n");
                    String attributeValue = value._name;
                    if (attributeValue != null) {
                        try {
                            writer.textContent(typeConverter.write(attributeValue));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }
                // Closes the outer element opened above, so each beginElement in this method is
                // matched by one endElement.
                writer.endElement();
            }
        } catch (Throwable e) {
            // Writer IOExceptions are checked and this method declares none, so they leave through
            // rethrow unchanged.
            rethrow(e);
        }
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because the cast to T is erased, the compiler accepts this throw without a throws
        // clause, and the object passed in is thrown unchanged. The method never returns normally.
        throw (T) thrown;
    }
}
