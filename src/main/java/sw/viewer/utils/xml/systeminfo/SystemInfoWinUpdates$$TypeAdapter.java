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
 * Maps a SystemInfoWinUpdates to and from XML using one child element per field; attributes and
 * text content on the block itself are never mapped.
 */
public class SystemInfoWinUpdates$$TypeAdapter implements d_2<SystemInfoWinUpdates> {

    /**
     * Keyed by exact child tag name; a tag not in this map is either rejected or skipped in
     * fromXml, depending on typeConverters.a().
     */
    private Map<String, b_2<SystemInfoWinUpdates>> childElementBinders = new HashMap<>();

    private e_2 stringTypeConverter = new e_2();

    public  SystemInfoWinUpdates$$TypeAdapter() {
        // Each binder reads one child element: it drains the element's attributes, then stores its
        // text through the string converter. Attributes named with an xmlns prefix are always
        // tolerated.
        this.childElementBinders.put("install_day", new b_2<SystemInfoWinUpdates>() {
            public void fromXml(j reader, b.b.a.b_2 typeConverters, SystemInfoWinUpdates value){
                try {
                    while (reader.n()) {
                        String attributeName = reader.t();
                        if (typeConverters.a()) {
                            if (!attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        value.setInstallDay(stringTypeConverter.b(reader.y()));
                    } catch (f wrappedException) {
                        // Exceptions of type f pass through unchanged; any other converter failure
                        // is wrapped in IOException so callers see a single checked type.
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                } catch (Throwable e) {
                    // fromXml here cannot declare IOException, so the generic cast rethrows the
                    // original checked exception without wrapping it.
                    throw sneakyThrow(e);
                }
            }
            // The cast to T is erased at runtime, so the throwable propagates as is; the declared
            // RuntimeException return exists only so callers can write throw sneakyThrow(e).
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
                    throw (T)t;
            }
        });
        this.childElementBinders.put("install_time", new b_2<SystemInfoWinUpdates>() {
            public void fromXml(j reader, b.b.a.b_2 typeConverters, SystemInfoWinUpdates value){
                try {
                    while (reader.n()) {
                        String attributeName = reader.t();
                        if (typeConverters.a()) {
                            if (!attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        value.setInstallTime(stringTypeConverter.b(reader.y()));
                    } catch (f wrappedException) {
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
        this.childElementBinders.put("non_admin_elevated", new b_2<SystemInfoWinUpdates>() {
            public void fromXml(j reader, b.b.a.b_2 typeConverters, SystemInfoWinUpdates value){
                try {
                    while (reader.n()) {
                        String attributeName = reader.t();
                        if (typeConverters.a()) {
                            if (!attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        value.setNonAdminElevated(stringTypeConverter.b(reader.y()));
                    } catch (f wrappedException) {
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
        this.childElementBinders.put("state", new b_2<SystemInfoWinUpdates>() {
            public void fromXml(j reader, b.b.a.b_2 typeConverters, SystemInfoWinUpdates value){
                try {
                    while (reader.n()) {
                        String attributeName = reader.t();
                        if (typeConverters.a()) {
                            if (!attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        value.setState(stringTypeConverter.b(reader.y()));
                    } catch (f wrappedException) {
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
        this.childElementBinders.put("include_recommended", new b_2<SystemInfoWinUpdates>() {
            public void fromXml(j reader, b.b.a.b_2 typeConverters, SystemInfoWinUpdates value){
                try {
                    while (reader.n()) {
                        String attributeName = reader.t();
                        if (typeConverters.a()) {
                            if (!attributeName.startsWith("xmlns")) throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
                        }
                        reader.G();
                    }
                    try {
                        value.setIncludeRecommended(stringTypeConverter.b(reader.y()));
                    } catch (f wrappedException) {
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
     * Builds a new instance, so any field whose tag is absent keeps its empty string default. A
     * repeated tag overwrites the earlier value, and the last occurrence wins.
     */
    public SystemInfoWinUpdates fromXml(j reader, b.b.a.b_2 typeConverters) throws IOException {
        SystemInfoWinUpdates value = new SystemInfoWinUpdates();
        // All attributes must be consumed before child elements can be read; each one is skipped
        // with G() unless strict mode rejects it.
        while (reader.n()) {
            String attributeName = reader.t();
            if (typeConverters.a()) {
                if (!attributeName.startsWith("xmlns")) throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.G();
        }
        while (true) {
            if (reader.o()) {
                // The element's opening must be consumed before its tag name can be read; after a
                // known binder runs, k() closes that child element.
                reader.i();
                String tagName = reader.v();
                b_2<SystemInfoWinUpdates> currentChildElementBinder = this.childElementBinders.get(tagName);
                if (currentChildElementBinder != null) {
                    currentChildElementBinder.fromXml(reader, typeConverters, value);
                    reader.k();
                } else if (typeConverters.a()) {
                    throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    // In non-strict mode the whole unknown element is skipped with I(), including
                    // any nested content, so parsing continues at the next sibling.
                    reader.I();
                }
            } else {
                // The loop ends only when neither a child element nor text remains; stray text
                // throws in strict mode and is otherwise dropped with J().
                if (!reader.p()) {
                    return value;
                }
                if (typeConverters.a()) {
                   throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.J();
            }
        }
    }

    /**
     * Writes nothing when value is null. overridePath replaces the default element name, for use
     * when the block is nested under another tag.
     */
    public void toXml(l writer, b.b.a.b_2 typeConverters, SystemInfoWinUpdates value, String overridePath) {
        try {
            if (value != null) {
                if (overridePath == null) {
                    writer.j("systemInfoWinUpdates");
                } else {
                    writer.j(overridePath);
                }
                // Null fields are omitted entirely, while empty strings are written as empty
                // elements, so after a round trip a field that was null comes back as an empty
                // string.
                if (value.getInstallDay() != null)  {
                    writer.j("install_day");
                    try {
                        writer.r(stringTypeConverter.a(value.getInstallDay()));
                    } catch (f wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                    writer.k();
                }
                if (value.getInstallTime() != null)  {
                    writer.j("install_time");
                    try {
                        writer.r(stringTypeConverter.a(value.getInstallTime()));
                    } catch (f wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                    writer.k();
                }
                if (value.getNonAdminElevated() != null)  {
                    writer.j("non_admin_elevated");
                    try {
                        writer.r(stringTypeConverter.a(value.getNonAdminElevated()));
                    } catch (f wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                    writer.k();
                }
                if (value.getState() != null)  {
                    writer.j("state");
                    try {
                        writer.r(stringTypeConverter.a(value.getState()));
                    } catch (f wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                    writer.k();
                }
                if (value.getIncludeRecommended() != null)  {
                    writer.j("include_recommended");
                    try {
                        writer.r(stringTypeConverter.a(value.getIncludeRecommended()));
                    } catch (f wrappedException) {
                        throw wrappedException;
                    } catch (Exception wrappedException) {
                        throw new IOException(wrappedException);
                    }
                    writer.k();
                }
                // Closes the outer element opened from overridePath or the default name; it must
                // come after every child element has been closed.
                writer.k();

            }
        } catch (Throwable e) {
            // Any IOException raised by the writer leaves toXml unchanged and undeclared.
            throw sneakyThrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
          throw (T)t;
    }
}
