/*
 * Reads and writes a Drv as an XML element whose five child elements, d, t, fs, ft and ts, each
 * carry one string as text. The constructor fills a tag-to-binder map once. fromXml creates a Drv,
 * checks the element's attributes, then loops over its children and hands each known tag to its
 * binder, which reads the text through the shared HtmlEscapeStringConverter and calls the matching
 * setter. toXml visits the fields in a fixed order and writes each non-null one as a child element
 * through the same converter. Checked exceptions in both directions leave through rethrow with
 * their original type.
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

public class Drv$$TypeAdapter implements TypeAdapter<Drv> {
    /**
     * Built once in the constructor and only read afterwards; each binder reads one child's text
     * and stores it with one Drv setter. A Drv field with no entry here can never be filled from
     * XML.
     */
    private Map<String, ChildElementBinder<Drv>> childElementBinders;

    /**
     * One instance serves all five fields in both fromXml and toXml; the binders reach it through
     * Drv$$TypeAdapter.this because they are inner classes.
     */
    private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

    public Drv$$TypeAdapter() {
        // Keyed by exact child tag name; a tag not in this map is either skipped or rejected in
        // fromXml, depending on scope.exceptionOnUnreadXml().
        this.childElementBinders = new HashMap<>();
        // Runs with the reader inside <d>, right after its name was read: the child's attributes
        // are consumed first, then its text. A second <d> under the same parent calls setD again,
        // so the last one wins.
        this.childElementBinders.put("d", new ChildElementBinder<Drv>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, Drv instance) {
                try {
                    // The child element must carry no attributes of its own except xmlns
                    // declarations, unless scope.exceptionOnUnreadXml() is false, in which case every attribute is
                    // skipped.
                    while (reader.hasAttribute()) {
                        // Each name taken here is followed either by skipping its value or by a
                        // throw, so every pass of the loop consumes one whole attribute.
                        String attrName = reader.nextAttributeName();
                        if (!scope.exceptionOnUnreadXml() || attrName.startsWith("xmlns")) {
                            reader.skipAttributeValue();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                    }
                    try {
                        if (false) {
                            throw (TypeConverterNotFoundException) null;
                        }
                        // nextTextContent() takes the child's text, the converter turns it into
                        // the stored string, and setD replaces the constructor's empty default. A
                        // TypeConverterNotFoundException is rethrown as it is by the first catch,
                        // and any other exception from the converter is wrapped in an IOException
                        // by the second.
                        instance.setD(Drv$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable th) {
                    // This fromXml declares no checked exceptions, so the IOException goes through
                    // rethrow, which lets it escape unchanged without a throws clause.
                    throw rethrow(th);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // Follows the same steps as the binder for d, but stores through setT.
        this.childElementBinders.put("t", new ChildElementBinder<Drv>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, Drv instance) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (!scope.exceptionOnUnreadXml() || attrName.startsWith("xmlns")) {
                            reader.skipAttributeValue();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                    }
                    try {
                        if (false) {
                            throw (TypeConverterNotFoundException) null;
                        }
                        instance.setT(Drv$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // The map is a HashMap, so the order in which binders are registered has no effect on
        // reading; the children's order in the document decides which binder runs first.
        this.childElementBinders.put("fs", new ChildElementBinder<Drv>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, Drv instance) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (!scope.exceptionOnUnreadXml() || attrName.startsWith("xmlns")) {
                            reader.skipAttributeValue();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                    }
                    try {
                        if (false) {
                            throw (TypeConverterNotFoundException) null;
                        }
                        instance.setFs(Drv$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // Handles <ft> and stores through setFt; a repeated tag overwrites, as it does for the
        // other tags.
        this.childElementBinders.put("ft", new ChildElementBinder<Drv>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, Drv instance) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (!scope.exceptionOnUnreadXml() || attrName.startsWith("xmlns")) {
                            reader.skipAttributeValue();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                    }
                    try {
                        if (false) {
                            throw (TypeConverterNotFoundException) null;
                        }
                        instance.setFt(Drv$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        // Handles <ts>, the last of the five mapped tags; any other child name misses the map in
        // fromXml.
        this.childElementBinders.put("ts", new ChildElementBinder<Drv>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, Drv instance) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (!scope.exceptionOnUnreadXml() || attrName.startsWith("xmlns")) {
                            reader.skipAttributeValue();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                    }
                    try {
                        if (false) {
                            throw (TypeConverterNotFoundException) null;
                        }
                        instance.setTs(Drv$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
    }

    @Override
    public Drv fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
        String childName;
        ChildElementBinder<Drv> childElementBinder;
        // Starts with all five fields set to empty strings, so a child that is absent from the XML
        // leaves its field as "" rather than null.
        Drv instance = new Drv();
        // Drv maps no attributes, so with scope.exceptionOnUnreadXml() true any attribute other than xmlns
        // declarations is an error; with it false, all are skipped.
        while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            if (!scope.exceptionOnUnreadXml() || attrName.startsWith("xmlns")) {
                reader.skipAttributeValue();
            } else {
                throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
        }
        // Runs until the reader reports neither a child element nor text. This method neither
        // begins nor ends the element it reads; those calls belong to the caller. Children may
        // come in any order and may repeat. Example: <drv><t>a</t><d>b</d></drv> runs the t
        // binder, then the d binder, and returns a Drv whose t and d hold the converter's reading
        // of "a" and "b", while fs, ft and ts stay "".
        while (true) {
            if (reader.hasElement()) {
                // The element is entered before its name is read, and the matching reader.endElement()
                // after the binder closes it again; both must stay paired for the reader to keep
                // its position.
                reader.beginElement();
                childName = reader.nextElementName();
                // The lookup uses the exact, case-sensitive tag name, so <D> does not find the
                // binder for d.
                childElementBinder = this.childElementBinders.get(childName);
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, scope, instance);
                    // Only called for known tags; unknown ones are consumed whole by reader.skipRemainingElement(),
                    // which needs no closing call.
                    reader.endElement();
                } else if (!scope.exceptionOnUnreadXml()) {
                    reader.skipRemainingElement();
                } else {
                    throw new IOException("Could not map the xml element with the tag name <" + childName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
            } else if (!reader.hasTextContent()) {
                return instance;
            } else {
                // Drv maps no text content of its own, so loose text is an error when scope.exceptionOnUnreadXml() is
                // true and is otherwise read and thrown away.
                if (scope.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.skipTextContent();
            }
        }
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig scope, Drv instance, String rootElementTag) {
        // A null instance writes nothing at all, not even an empty root element.
        if (instance != null) {
            try {
                // A null rootElementTag falls back to "drv"; any other tag replaces it on the root
                // element only, while the child tags stay fixed.
                if (rootElementTag == null) {
                    writer.beginElement("drv");
                } else {
                    writer.beginElement(rootElementTag);
                }
                // A field becomes a child element only when it is non-null. The constructor sets
                // all five to "", so a fresh Drv given only setD("x") writes five children in the
                // order d, t, fs, ft, ts, the last four with empty text. Only a field explicitly
                // set to null is left out.
                if (instance.getD() != null) {
                    writer.beginElement("d");
                    if (instance.getD() != null) {
                        try {
                            if (false) {
                                throw (TypeConverterNotFoundException) null;
                            }
                            // The converter's output is written as the child's text, and failures
                            // are handled as in the read binders: a TypeConverterNotFoundException
                            // passes unchanged and any other exception is wrapped in an
                            // IOException.
                            writer.textContent(this.typeConverter.write(instance.getD()));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    // Closes <d> before the next field opens its own element, so the five children
                    // come out as siblings rather than nested inside each other.
                    writer.endElement();
                }
                if (instance.getT() != null) {
                    writer.beginElement("t");
                    if (instance.getT() != null) {
                        try {
                            if (false) {
                                throw (TypeConverterNotFoundException) null;
                            }
                            writer.textContent(this.typeConverter.write(instance.getT()));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }
                // fs is written before ft and ts here even though Drv declares ft first; the
                // output order follows these blocks, not the order of the fields.
                if (instance.getFs() != null) {
                    writer.beginElement("fs");
                    if (instance.getFs() != null) {
                        try {
                            if (false) {
                                throw (TypeConverterNotFoundException) null;
                            }
                            writer.textContent(this.typeConverter.write(instance.getFs()));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }
                if (instance.getFt() != null) {
                    writer.beginElement("ft");
                    if (instance.getFt() != null) {
                        try {
                            if (false) {
                                throw (TypeConverterNotFoundException) null;
                            }
                            writer.textContent(this.typeConverter.write(instance.getFt()));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }
                if (instance.getTs() != null) {
                    writer.beginElement("ts");
                    if (instance.getTs() != null) {
                        try {
                            if (false) {
                                throw (TypeConverterNotFoundException) null;
                            }
                            writer.textContent(this.typeConverter.write(instance.getTs()));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }
                // Closes the root element opened above; every writer.beginElement() must have its writer.endElement().
                writer.endElement();
            } catch (Throwable th) {
                // Any failure, including an IOException from the writer, leaves through rethrow
                // unchanged, because toXml declares no checked exceptions.
                throw rethrow(th);
            }
        }
    }

    /**
     * At each call site T is inferred as RuntimeException, so the compiler accepts the call
     * without a throws clause. The cast to T is erased at runtime, so the original Throwable is
     * thrown unchanged. The RuntimeException return type never yields a value; it only lets
     * callers write throw rethrow(th), so the compiler sees that the path ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
