package sw.viewer.utils.xml.systeminfo;

import b.b.a.f;
import b.b.a.j;
import b.b.a.l;
import b.b.a.m.a.e_2;
import b.b.a.n.b_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SystemInfoDriver$$TypeAdapter implements d_2<SystemInfoDriver> {

    private Map<String, b_2<SystemInfoDriver>> childElementBinders;
    private e_2 typeConverter;

    public SystemInfoDriver$$TypeAdapter() {
        childElementBinders = new HashMap<String, b_2<SystemInfoDriver>>();
        typeConverter = new e_2();
        // Each binder reads one child element's text into one field; later duplicates of the same
        // element overwrite earlier ones.
        childElementBinders.put("t", new b_2<SystemInfoDriver>() {

            public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoDriver value) {
                try {
                    // Attributes on the child element are not mapped: with strict mode on, any one
                    // not starting with "xmlns" fails the read, otherwise it is skipped.
                    while (reader.n()) {
                        String attrName = reader.t();
                        if (scope.a() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
                        } else {
                            reader.G();
                        }
                    }
                    try {
                        // Only the f exception passes through as is; any other converter failure
                        // is wrapped in an IOException.
                        value._type = typeConverter.b(reader.y());
                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable e) {
                    // Rethrown unchecked so the checked IOException can leave a method that
                    // declares no throws.
                    rethrow(e);
                }
            }
        });
        childElementBinders.put("x", new b_2<SystemInfoDriver>() {

            public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoDriver value) {
                try {
                    while (reader.n()) {
                        String attrName = reader.t();
                        if (scope.a() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
                        } else {
                            reader.G();
                        }
                    }
                    try {
                        value._x = typeConverter.b(reader.y());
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
        childElementBinders.put("i", new b_2<SystemInfoDriver>() {

            public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoDriver value) {
                try {
                    while (reader.n()) {
                        String attrName = reader.t();
                        if (scope.a() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
                        } else {
                            reader.G();
                        }
                    }
                    try {
                        value._file = typeConverter.b(reader.y());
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
        childElementBinders.put("n", new b_2<SystemInfoDriver>() {

            public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoDriver value) {
                try {
                    while (reader.n()) {
                        String attrName = reader.t();
                        if (scope.a() && !attrName.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
                        } else {
                            reader.G();
                        }
                    }
                    try {
                        value._name = typeConverter.b(reader.y());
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
     * Builds a fresh driver per element; fields whose child element is absent stay null.
     */
    public SystemInfoDriver fromXml(j reader, b.b.a.b_2 scope) throws IOException {
        SystemInfoDriver value = new SystemInfoDriver();
        // Attributes of the driver element itself are never mapped, so in strict mode any
        // non-xmlns attribute is an error.
        while (reader.n()) {
            String attrName = reader.t();
            if (scope.a() && !attrName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.G();
            }
        }
        while (true) {
            if (reader.o()) {
                reader.i();
                String childName = reader.v();
                // Child tags are matched by exact name: "t", "x", "i" and "n".
                b_2<SystemInfoDriver> childElementBinder = childElementBinders.get(childName);
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, scope, value);
                    // Closes the child element after its binder has read the content, so the next
                    // loop pass sees the following sibling.
                    reader.k();
                } else {
                    // Unknown tags fail only in strict mode; otherwise the whole subtree is
                    // skipped.
                    if (scope.a()) {
                        throw new IOException("Could not map the xml element with the tag name <" + childName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    } else {
                        reader.I();
                    }
                }
            } else if (reader.p()) {
                // Loose text between child elements is likewise an error in strict mode and
                // discarded otherwise.
                if (scope.a()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.J();
                }
            } else {
                // Neither a child element nor text remains, so the driver element is finished.
                break;
            }
        }
        return value;
    }

    /**
     * A null value writes nothing at all; a null element name falls back to "systemInfoDriver".
     */
    public void toXml(l writer, b.b.a.b_2 scope, SystemInfoDriver value, String elementName) {
        try {
            if (value != null) {
                if (elementName == null) {
                    writer.j("systemInfoDriver");
                } else {
                    writer.j(elementName);
                }
                // Null fields are omitted rather than written as empty elements, so a round trip
                // keeps them null.
                if (value._type != null) {
                    writer.j("t");
                    String attributeValue = value._type;
                    if (attributeValue != null) {
                        try {
                            writer.r(typeConverter.a(attributeValue));
                        } catch (f e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    // Each opened child element is closed right after its text, keeping begin and
                    // end calls paired.
                    writer.k();
                }
                if (value._x != null) {
                    writer.j("x");
                    String attributeValue = value._x;
                    if (attributeValue != null) {
                        try {
                            writer.r(typeConverter.a(attributeValue));
                        } catch (f e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.k();
                }
                if (value._file != null) {
                    writer.j("i");
                    String attributeValue = value._file;
                    if (attributeValue != null) {
                        try {
                            writer.r(typeConverter.a(attributeValue));
                        } catch (f e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.k();
                }
                if (value._name != null) {
                    writer.j("n");
                    String attributeValue = value._name;
                    if (attributeValue != null) {
                        try {
                            writer.r(typeConverter.a(attributeValue));
                        } catch (f e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.k();
                }
                // Closes the outer element opened above.
                writer.k();
            }
        } catch (Throwable e) {
            rethrow(e);
        }
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
