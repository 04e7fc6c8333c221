package sw.viewer.utils.xml;

import b.b.a.TikXmlConfig;
import b.b.a.XmlReader;
import b.b.a.XmlWriter;
import b.b.a.f;
import b.b.a.m.a.e_2;
import b.b.a.n.ChildElementBinder;
import b.b.a.n.NestedChildElementBinder;
import b.b.a.n.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps a Regedit to and from XML; string fields are child elements with text, and keys and values
 * are wrapped lists of "k" and "v" items.
 */
public class Regedit$$TypeAdapter implements TypeAdapter<Regedit> {

    private Map<String, ChildElementBinder<Regedit>> childElementBinders =
            new HashMap<>();

    /**
     * Converts each string field on both read and write, so text in the XML is whatever this
     * converter produces rather than the raw field.
     */
    private e_2 typeConverter = new e_2();

    public Regedit$$TypeAdapter()
    {
        // Each string binder skips the element's attributes, then reads its text through the
        // converter.
        childElementBinders.put("parentkeyname", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope,
                                Regedit instance) {
                try {
                    // Namespace attributes are always ignored; any other attribute fails only when
                    // the config treats unread XML as an error.
                    while (reader.n()) {
                        String attrName = reader.t();
                        if (scope.a() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        String item = typeConverter.b(reader.y());
                        instance.parentkeyname = item;
                    } catch (f readerException) {
                        throw readerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // The unchecked cast erases at runtime, so the exact Throwable is thrown; the
            // RuntimeException return type only lets callers write "throw".
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
                throw (T)throwable;
            }
        });
        childElementBinders.put("keys", new NestedChildElementBinder<Regedit>(false) {{
            childElementBinders = new HashMap<>();
            // The item tags are the short names "k" and "v"; toXml writes the same names so a
            // round trip keeps the items.
            childElementBinders.put("k", new ChildElementBinder<Regedit>() {
                @Override
                public void fromXml(XmlReader reader, TikXmlConfig scope,
                                    Regedit instance) throws IOException {
                    Key item
                            = (Key) scope
                            .b(Key.class)
                            .fromXml(reader, scope);
                    // Guards a public field that may have been set to null; items are appended in
                    // document order.
                    if (instance.keys == null) {
                        instance.keys = new ArrayList<>();
                    }
                    instance.keys.add(item);
                }
            });
        }});
        childElementBinders.put("values", new NestedChildElementBinder<Regedit>(false) {{
            childElementBinders = new HashMap<>();
            childElementBinders.put("v", new ChildElementBinder<Regedit>() {
                @Override
                public void fromXml(XmlReader reader, TikXmlConfig scope,
                                    Regedit instance) throws IOException {
                    Value item
                            = (Value) scope
                            .b(Value.class)
                            .fromXml(reader, scope);
                    if (instance.values == null) {
                        instance.values = new ArrayList<>();
                    }
                    instance.values.add(item);
                }
            });
        }});
        childElementBinders.put("keyname", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope,
                                Regedit instance) {
                try {
                    while (reader.n()) {
                        String attrName = reader.t();
                        if (scope.a() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        String item = typeConverter.b(reader.y());
                        instance.keyname = item;
                    } catch (f readerException) {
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
        childElementBinders.put("valuename", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope,
                                Regedit instance) {
                try {
                    while (reader.n()) {
                        String attrName = reader.t();
                        if (scope.a() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        String item = typeConverter.b(reader.y());
                        instance.valuename = item;
                    } catch (f readerException) {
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
        childElementBinders.put("rootkey", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope,
                                Regedit instance) {
                try {
                    while (reader.n()) {
                        String attrName = reader.t();
                        if (scope.a() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        String item = typeConverter.b(reader.y());
                        instance.rootkey = item;
                    } catch (f readerException) {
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
        childElementBinders.put("retcode", new ChildElementBinder<Regedit>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope,
                                Regedit instance) {
                try {
                    while (reader.n()) {
                        String attrName = reader.t();
                        if (scope.a() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        String item = typeConverter.b(reader.y());
                        instance.retcode = item;
                    } catch (f readerException) {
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

    @Override
    public Regedit fromXml(XmlReader reader, TikXmlConfig scope) throws java.io.IOException {
        // A field whose element is absent keeps the constructor default: "" for most strings, null
        // for parentkeyname.
        Regedit result = new Regedit();
        while (reader.n()) {
            String attrName = reader.t();
            if (scope.a() && !attrName.startsWith("xmlns")) {
                throw new java.io.IOException("Could not map the xml attribute with the name '" + attrName + "'"
                        + " at path " + reader.m() + " to java class. "
                        + "Have you annotated such a field in your java class to map this xml attribute?"
                        + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.G();
        }
        while (true) {
            if (reader.o()) {
                reader.i();
                String tagName = reader.v();
                ChildElementBinder<Regedit> childElementBinder
                        = childElementBinders.get(tagName);
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, scope, result);
                    // Closes the child after its binder has read it, so the loop resumes at the
                    // next sibling.
                    reader.k();
                } else {
                    if (scope.a()) {
                        throw new java.io.IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.m() + "'"
                                + " to java class. "
                                + "Have you annotated such a field in your java class to map this xml attribute?"
                                + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    }
                    // Skips the unmapped element with its whole subtree when errors for unread XML
                    // are off.
                    reader.I();
                }
            } else if (reader.p()) {
                if (scope.a()) {
                    throw new java.io.IOException("Could not map the xml element's text content at path '" + reader.m()
                            + " to java class. "
                            + "Have you annotated such a field in your java class to map the xml element's text content?"
                            + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.J();
            } else {
                break;
            }
        }
        return result;
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig scope, Regedit instance,
                      String elementName) {
        // The whole write sits in one try so checked exceptions from the writer can leave a method
        // that declares none.
        try {
            if (instance == null) {
                return;
            }
            if (elementName == null) {
                // "regedit" is the default root name when the caller passes none.
                writer.j("regedit");
            } else {
                writer.j(elementName);
            }
            // A null string field writes no element; an empty string still writes an empty
            // element, which reads back as "".
            if (instance.parentkeyname != null) {
                writer.j("parentkeyname");
                String attrValue = instance.parentkeyname;
                // Always true given the check above; the value is then passed through the
                // converter before writing.
                if (attrValue != null) {
                    try {
                        writer.r(typeConverter.a(attrValue));
                    } catch (f writerException) {
                        throw writerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                }
                writer.k();
            }
            // The "keys" and "values" wrappers are always written, empty when the list is null or
            // empty, which reads back as an empty list.
            writer.j("keys");
            List<Key> keysItemList = instance.keys;
            if (keysItemList != null) {
                final int keysItemListSize = keysItemList.size();
                for (int i = 0; i < keysItemListSize; i++) {
                    Key keysItem = keysItemList.get(i);
                    scope
                            .b(Key.class)
                            .toXml(writer, scope, keysItem, "k");
                }
            }
            writer.k();
            writer.j("values");
            List<Value> valuesItemList = instance.values;
            if (valuesItemList != null) {
                final int valuesItemListSize = valuesItemList.size();
                for (int i = 0; i < valuesItemListSize; i++) {
                    Value valuesItem = valuesItemList.get(i);
                    scope
                            .b(Value.class)
                            .toXml(writer, scope, valuesItem, "v");
                }
            }
            writer.k();
            if (instance.keyname != null) {
                writer.j("keyname");
                String attrValue = instance.keyname;
                if (attrValue != null) {
                    try {
                        writer.r(typeConverter.a(attrValue));
                    } catch (f writerException) {
                        throw writerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                }
                writer.k();
            }
            if (instance.valuename != null) {
                writer.j("valuename");
                String attrValue = instance.valuename;
                if (attrValue != null) {
                    try {
                        writer.r(typeConverter.a(attrValue));
                    } catch (f writerException) {
                        throw writerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                }
                writer.k();
            }
            if (instance.rootkey != null) {
                writer.j("rootkey");
                String attrValue = instance.rootkey;
                if (attrValue != null) {
                    try {
                        writer.r(typeConverter.a(attrValue));
                    } catch (f writerException) {
                        throw writerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                }
                writer.k();
            }
            if (instance.retcode != null) {
                writer.j("retcode");
                String attrValue = instance.retcode;
                if (attrValue != null) {
                    try {
                        writer.r(typeConverter.a(attrValue));
                    } catch (f writerException) {
                        throw writerException;
                    } catch (Exception unknownException) {
                        throw new IOException(unknownException);
                    }
                }
                writer.k();
            }
            // Closes the root element opened at the start.
            writer.k();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Throws the given Throwable unchanged without declaring it; the return type exists only so
     * callers can write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T)throwable;
    }
}
