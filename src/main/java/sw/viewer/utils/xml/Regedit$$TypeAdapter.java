/*
 * Maps a regedit XML element to a Regedit object and back. The constructor registers binders for
 * five text fields and for the keys and values wrappers. Each wrapper's inner binder hands every k
 * or v item to the adapter the config returns for Key or Value. All text fields pass through one
 * shared HTML-escape converter on both read and write. Several overrides here declare no
 * IOException, so checked exceptions are rethrown unchanged through sneakyThrow.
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

public class Regedit$$TypeAdapter implements TypeAdapter<Regedit> {

    /**
     * Tag-to-binder map for direct children of regedit, filled once in the constructor with seven
     * entries and only read afterwards.
     */
    private Map<String, ChildElementBinder<Regedit>> childElementBinders =
            new HashMap<>();

    /**
     * Shared by all five string binders and by toXml, so replacing it changes how every text field
     * is read and written.
     */
    private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

    public Regedit$$TypeAdapter()
    {
        // Reads parentkeyname as text: attributes on this child are rejected or skipped under the
        // same rule as on the parent, then the text content is converted and stored.
        childElementBinders.put("parentkeyname", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope,
                                Regedit instance) {
                // This fromXml declares no IOException, so the whole body is wrapped and any
                // throwable is handed to sneakyThrow.
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }
                    try {
                        // The converted text replaces the field's previous value; a repeated
                        // parentkeyname element leaves only the last one.
                        String item = typeConverter.read(reader.nextTextContent());
                        instance.parentkeyname = item;
                    } catch (TypeConverterNotFoundException readerException) {
                        throw readerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                } catch (Throwable thrown) {
                    // The throw keyword only satisfies the compiler; sneakyThrow itself throws the
                    // original throwable, unchanged and with its checked type.
                    throw sneakyThrow(thrown);
                }
            }

            // The cast to T is erased at runtime and T is inferred as an unchecked type at the
            // call, so a checked IOException can leave a method that does not declare it.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
                throw (T)throwable;
            }
        });
        // Wrapper for keys: the nested binder matches k items against its own inner map, so k is
        // recognised only inside keys.
        childElementBinders.put("keys", new NestedChildElementBinder<Regedit>(false) {{
            // The name resolves to the nested binder's inherited map, not the adapter's field, so
            // the outer map keeps its entries.
            childElementBinders = new HashMap<>();
            childElementBinders.put("k", new ChildElementBinder<Regedit>() {
                @Override
                public void fromXml(XmlReader reader, TikXmlConfig scope,
                                    Regedit instance) throws IOException {
                    Key item
                            = (Key) scope
                            .getTypeAdapter(Key.class)
                            .fromXml(reader, scope);
                    // Parsed keys are appended in document order to the list the Regedit
                    // constructor created; the null check only acts when the field was set to
                    // null.
                    if (instance.keys == null) {
                        instance.keys = new ArrayList<>();
                    }
                    instance.keys.add(item);
                }
            });
        }});
        childElementBinders.put("values", new NestedChildElementBinder<Regedit>(false) {{
            childElementBinders = new HashMap<>();
            // Same as keys, with v items parsed by the Value adapter and appended to values.
            childElementBinders.put("v", new ChildElementBinder<Regedit>() {
                @Override
                public void fromXml(XmlReader reader, TikXmlConfig scope,
                                    Regedit instance) throws IOException {
                    Value item
                            = (Value) scope
                            .getTypeAdapter(Value.class)
                            .fromXml(reader, scope);
                    if (instance.values == null) {
                        instance.values = new ArrayList<>();
                    }
                    instance.values.add(item);
                }
            });
        }});
        // keyname, valuename, rootkey and retcode are read by the same steps as parentkeyname,
        // each storing into its own field.
        childElementBinders.put("keyname", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope,
                                Regedit instance) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }
                    try {
                        String item = typeConverter.read(reader.nextTextContent());
                        instance.keyname = item;
                    } catch (TypeConverterNotFoundException readerException) {
                        throw readerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
                throw (T)throwable;
            }
        });
        // Stores the converted text in valuename.
        childElementBinders.put("valuename", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope,
                                Regedit instance) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }
                    try {
                        String item = typeConverter.read(reader.nextTextContent());
                        instance.valuename = item;
                    } catch (TypeConverterNotFoundException readerException) {
                        throw readerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
                throw (T)throwable;
            }
        });
        // Stores the converted text in rootkey.
        childElementBinders.put("rootkey", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope,
                                Regedit instance) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }
                    try {
                        String item = typeConverter.read(reader.nextTextContent());
                        instance.rootkey = item;
                    } catch (TypeConverterNotFoundException readerException) {
                        throw readerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
                throw (T)throwable;
            }
        });
        // retcode is kept as text; no numeric parsing takes place here.
        childElementBinders.put("retcode", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope,
                                Regedit instance) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                        }
                        reader.skipAttributeValue();
                    }
                    try {
                        String item = typeConverter.read(reader.nextTextContent());
                        instance.retcode = item;
                    } catch (TypeConverterNotFoundException readerException) {
                        throw readerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
                throw (T)throwable;
            }
        });
    }

    /**
     * Expects the reader just after the regedit element's name; it consumes attributes and
     * children and leaves closing the element to the caller.
     */
    @Override
    public Regedit fromXml(XmlReader reader, TikXmlConfig scope) throws java.io.IOException {
        Regedit result = new Regedit();
        while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            // Namespace declarations never fail; any other attribute throws only in strict mode
            // and is otherwise skipped.
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                throw new java.io.IOException("Could not map the xml attribute with the name '" + attrName + "'"
                        + " at path " + reader.getPath() + " to java class. "
                        + "Have you annotated such a field in your java class to map this xml attribute?"
                        + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.skipAttributeValue();
        }
        // Children are matched by tag, so their order does not matter; the loop stops when neither
        // an element nor text is left.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement();
                String tagName = reader.nextElementName();
                ChildElementBinder<Regedit> childElementBinder
                        = childElementBinders.get(tagName);
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, scope, result);
                    // Each known child is closed here after its binder has read it, keeping
                    // beginElement and endElement paired.
                    reader.endElement();
                } else {
                    if (scope.exceptionOnUnreadXml()) {
                        throw new java.io.IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "'"
                                + " to java class. "
                                + "Have you annotated such a field in your java class to map this xml attribute?"
                                + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    }
                    // skipRemainingElement consumes the whole unknown child including its end, so
                    // no endElement follows.
                    reader.skipRemainingElement();
                }
            } else if (reader.hasTextContent()) {
                if (scope.exceptionOnUnreadXml()) {
                    throw new java.io.IOException("Could not map the xml element's text content at path '" + reader.getPath()
                            + " to java class. "
                            + "Have you annotated such a field in your java class to map the xml element's text content?"
                            + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                // Loose text has no field and is dropped unless strict mode rejects it.
                reader.skipTextContent();
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * This override declares no checked exception, so the body catches every throwable and
     * rethrows it through sneakyThrow; an IOException from the writer still reaches the caller
     * unchanged.
     */
    @Override
    public void toXml(XmlWriter writer, TikXmlConfig scope, Regedit instance,
                      String elementName) {
        try {
            // A null instance writes nothing, not even an empty element.
            if (instance == null) {
                return;
            }
            // The element is named regedit unless the caller passes a name, as this adapter itself
            // does when it writes k and v items through other adapters.
            if (elementName == null) {
                writer.beginElement("regedit");
            } else {
                writer.beginElement(elementName);
            }
            // String fields are written only when non-null: a new Regedit leaves parentkeyname
            // null, so it gets no parentkeyname element, while keyname, valuename, rootkey and
            // retcode start as empty strings and are always emitted.
            if (instance.parentkeyname != null) {
                writer.beginElement("parentkeyname");
                String attrValue = instance.parentkeyname;
                if (attrValue != null) {
                    try {
                        // Text goes through the same converter that fromXml uses on the way in, so
                        // a written field reads back through the matching conversion.
                        writer.textContent(typeConverter.write(attrValue));
                    } catch (TypeConverterNotFoundException writerException) {
                        // Same exception policy as reading: a missing converter keeps its type,
                        // anything else is wrapped in an IOException.
                        throw writerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                }
                writer.endElement();
            }
            // The keys and values wrappers are always written, even for a null list, so a Regedit
            // with no keys yields an empty keys element.
            writer.beginElement("keys");
            List<Key> keysItemList = instance.keys;
            if (keysItemList != null) {
                final int keysItemListSize = keysItemList.size();
                // Each key is written by the Key adapter under tag k, the tag the reading binder
                // looks up inside keys.
                for (int i = 0; i < keysItemListSize; i++) {
                    Key keysItem = keysItemList.get(i);
                    scope
                            .getTypeAdapter(Key.class)
                            .toXml(writer, scope, keysItem, "k");
                }
            }
            writer.endElement();
            // Wrapper for values, written like keys with each item under tag v.
            writer.beginElement("values");
            List<Value> valuesItemList = instance.values;
            if (valuesItemList != null) {
                final int valuesItemListSize = valuesItemList.size();
                for (int i = 0; i < valuesItemListSize; i++) {
                    Value valuesItem = valuesItemList.get(i);
                    scope
                            .getTypeAdapter(Value.class)
                            .toXml(writer, scope, valuesItem, "v");
                }
            }
            writer.endElement();
            // keyname, valuename, rootkey and retcode follow parentkeyname's pattern; their order
            // here fixes the element order in the output but does not matter when reading back.
            if (instance.keyname != null) {
                writer.beginElement("keyname");
                String attrValue = instance.keyname;
                if (attrValue != null) {
                    try {
                        writer.textContent(typeConverter.write(attrValue));
                    } catch (TypeConverterNotFoundException writerException) {
                        throw writerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                }
                writer.endElement();
            }
            if (instance.valuename != null) {
                writer.beginElement("valuename");
                String attrValue = instance.valuename;
                if (attrValue != null) {
                    try {
                        writer.textContent(typeConverter.write(attrValue));
                    } catch (TypeConverterNotFoundException writerException) {
                        throw writerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                }
                writer.endElement();
            }
            if (instance.rootkey != null) {
                writer.beginElement("rootkey");
                String attrValue = instance.rootkey;
                if (attrValue != null) {
                    try {
                        writer.textContent(typeConverter.write(attrValue));
                    } catch (TypeConverterNotFoundException writerException) {
                        throw writerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                }
                writer.endElement();
            }
            if (instance.retcode != null) {
                writer.beginElement("retcode");
                String attrValue = instance.retcode;
                if (attrValue != null) {
                    try {
                        writer.textContent(typeConverter.write(attrValue));
                    } catch (TypeConverterNotFoundException writerException) {
                        throw writerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                }
                writer.endElement();
            }
            // Closes the regedit element; each element opened in this method is closed exactly
            // once, which the writer relies on for correct nesting.
            writer.endElement();
        } catch (Throwable thrown) {
            // Any failure, including an IOException from the writer or converter, leaves through
            // sneakyThrow with its original type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static counterpart used by toXml: it always throws, and its RuntimeException return type
     * exists only so callers can write throw before the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T)throwable;
    }
}
