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

/**
 * Maps an app element to SystemInfoApplication field by field; the tag-to-field pairing here must
 * match the one in toXml or values swap on a round trip.
 */
public class SystemInfoApplication$$TypeAdapter implements d_2<SystemInfoApplication> {
    /**
     * Keyed by child tag name; a tag absent from this map is either rejected or skipped, depending
     * on scope.a().
     */
    private Map<String, b_2<SystemInfoApplication>> childElementBinders = new HashMap<String, b_2<SystemInfoApplication>>();
    private e_2 stringTypeConverter = new e_2();

    {
        // Each binder fills exactly one field; a repeated tag overwrites the earlier value, so the
        // last occurrence wins.
        childElementBinders.put("p", new b_2<SystemInfoApplication>() {

            @Override public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoApplication object)
            throws IOException {

                String name;
                try {
                    while (reader.n()) {
                        name = reader.t();
                        // When scope.a() is set, any attribute on a child tag is an error, except
                        // namespace declarations starting with "xmlns".
                        if (scope.a() && !name.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + name
                                + "' at path " + reader.m());
                        }
                        // The attribute value is discarded either way; it is skipped only so the
                        // reader moves past it.
                        reader.G();
                    }

                    try {
                        // reader.y() reads the element's text content; the converter's own
                        // exception type f passes through unchanged, while anything else is
                        // wrapped as an IOException.
                        object._producer = stringTypeConverter.b(reader.y());
                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }


                } finally {
                }

            }
        });
        childElementBinders.put("s", new b_2<SystemInfoApplication>() {

            @Override public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoApplication object)
            throws IOException {

                String name;
                try {
                    while (reader.n()) {
                        name = reader.t();
                        if (scope.a() && !name.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + name
                                + "' at path " + reader.m());
                        }
                        reader.G();
                    }

                    try {
                        object._usage = stringTypeConverter.b(reader.y());
                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }


                } finally {
                }

            }
        });
        childElementBinders.put("d", new b_2<SystemInfoApplication>() {

            @Override public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoApplication object)
            throws IOException {

                String name;
                try {
                    while (reader.n()) {
                        name = reader.t();
                        if (scope.a() && !name.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + name
                                + "' at path " + reader.m());
                        }
                        reader.G();
                    }

                    try {
                        object._description = stringTypeConverter.b(reader.y());
                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }


                } finally {
                }

            }
        });
        childElementBinders.put("v", new b_2<SystemInfoApplication>() {

            @Override public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoApplication object)
            throws IOException {

                String name;
                try {
                    while (reader.n()) {
                        name = reader.t();
                        if (scope.a() && !name.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + name
                                + "' at path " + reader.m());
                        }
                        reader.G();
                    }

                    try {
                        object._version = stringTypeConverter.b(reader.y());
                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }


                } finally {
                }

            }
        });
        // Tag "i" fills _path, not an id; keep it in step with the "i" written in toXml.
        childElementBinders.put("i", new b_2<SystemInfoApplication>() {

            @Override public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoApplication object)
            throws IOException {

                String name;
                try {
                    while (reader.n()) {
                        name = reader.t();
                        if (scope.a() && !name.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + name
                                + "' at path " + reader.m());
                        }
                        reader.G();
                    }

                    try {
                        object._path = stringTypeConverter.b(reader.y());
                    } catch (f e) {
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
     * Builds a new object, so any field whose tag is missing keeps its constructor default of an
     * empty string.
     */
    @Override public SystemInfoApplication fromXml(j reader, b.b.a.b_2 scope)
    throws IOException {

        SystemInfoApplication object = new SystemInfoApplication();
        String name;

        // Attributes come before child content, so they are all consumed before the loop over
        // children starts.
        while (reader.n()) {
            name = reader.t();
            if (scope.a() && !name.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + name
                    + "' at path " + reader.m() + " to java class. Have you annotated such a field"
                    + " in your java class to map this xml attribute? Otherwise you can turn this"
                    + " error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.G();
        }

        // Loops until the reader reports neither a child element nor text, which means the
        // parent's closing tag is next; the caller consumes that tag.
        while (true) {
            if (reader.o()) {
                // The element is opened before its name is read, so the binder sees the reader
                // already inside the child.
                reader.i();
                name = reader.v();

                b_2<SystemInfoApplication> binder = childElementBinders.get(name);
                if (binder != null) {
                    binder.fromXml(reader, scope, object);
                    // Closes the child after its binder returns; a binder must not consume the end
                    // tag itself.
                    reader.k();
                    continue;
                }

                if (scope.a()) {
                    throw new IOException("Could not map the xml element with the tag name <" + name
                        + "> at path '" + reader.m() + "' to java class. Have you annotated such a field"
                        + " in your java class to map this xml attribute? Otherwise you can turn this"
                        + " error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }

                // With strict checking off, an unknown element is skipped whole, including any
                // nested content.
                reader.I();
            } else if (reader.p()) {
                if (scope.a()) {
                    throw new IOException("Could not map the xml element's text content at path '"
                        + reader.m() + " to java class. Have you annotated such a field"
                        + " in your java class to map the xml element's text content? Otherwise you can turn this"
                        + " error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                // Text between child elements, such as whitespace, is skipped when strict checking
                // is off.
                reader.J();
            } else {
                return object;
            }
        }

    }

    /**
     * A null object writes nothing at all, not even an empty element; a null name falls back to
     * "systemInfoApplication".
     */
    @Override public void toXml(l writer, b.b.a.b_2 scope, SystemInfoApplication object,
    String name)
    {

        try {
            if (object != null) {

                if (name == null) {
                    writer.j("systemInfoApplication");
                } else {
                    writer.j(name);
                }


                // Null fields are left out entirely, while empty strings still produce an empty
                // element.
                if (object._producer != null) {
                    writer.j("p");
                    if (object._producer != null) {
                        try {
                            writer.r(stringTypeConverter.a(object._producer));
                        } catch (f e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.k();
                }


                if (object._usage != null) {
                    writer.j("s");
                    if (object._usage != null) {
                        try {
                            writer.r(stringTypeConverter.a(object._usage));
                        } catch (f e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.k();
                }


                if (object._description != null) {
                    writer.j("d");
                    if (object._description != null) {
                        try {
                            writer.r(stringTypeConverter.a(object._description));
                        } catch (f e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.k();
                }


                if (object._version != null) {
                    writer.j("v");
                    if (object._version != null) {
                        try {
                            writer.r(stringTypeConverter.a(object._version));
                        } catch (f e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.k();
                }


                if (object._path != null) {
                    writer.j("i");
                    if (object._path != null) {
                        try {
                            writer.r(stringTypeConverter.a(object._path));
                        } catch (f e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.k();
                }


                // Closes the outer element opened at the start of this method.
                writer.k();
            }
        } catch (Throwable thrown) {
            // Checked exceptions escape without being declared, because toXml here declares none.
            throw rethrow(thrown);
        }

    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original Throwable propagates unchanged; the
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
