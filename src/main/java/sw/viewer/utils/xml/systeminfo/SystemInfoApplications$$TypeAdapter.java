package sw.viewer.utils.xml.systeminfo;

import b.b.a.j;
import b.b.a.l;
import b.b.a.n.b_2;
import b.b.a.n.c_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps a wrapper whose single "apps" child holds any number of "app" elements.
 */
public class SystemInfoApplications$$TypeAdapter implements d_2<SystemInfoApplications> {
    private Map<String, b_2<SystemInfoApplications>> childElementBinders = new HashMap<String, b_2<SystemInfoApplications>>();

    {
        // Registers "apps" as a grouping element; the nested map shown here takes over for its
        // children, and only "app" is bound inside it.
        childElementBinders.put("apps", new c_2<SystemInfoApplications>(false) {
            {
                childElementBinders = new HashMap<>();
                childElementBinders.put("app", new b_2<SystemInfoApplications>() {

                    @Override public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoApplications object)
                        throws IOException {

                        // Restores a list if the setter left the field null, so entries can still
                        // be appended.
                        if (object.app == null) object.app = new ArrayList<SystemInfoApplication>();
                        // The element adapter is looked up from scope on each entry; entries are
                        // appended in document order, and duplicates are kept.
                        object.app.add((SystemInfoApplication) scope.b(SystemInfoApplication.class).fromXml(reader, scope));

                    }
                });
            }
        });
    }

    /**
     * Reads attributes and then child elements of the wrapper tag; the "apps" grouping is resolved
     * through childElementBinders.
     */
    @Override public SystemInfoApplications fromXml(j reader, b.b.a.b_2 scope)
        throws IOException {

        SystemInfoApplications object = new SystemInfoApplications();
        String name;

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

        while (true) {
            if (reader.o()) {
                reader.i();
                name = reader.v();

                b_2<SystemInfoApplications> binder = childElementBinders.get(name);
                if (binder != null) {
                    binder.fromXml(reader, scope, object);
                    // Closes the element whose binder just ran, which here is the "apps" wrapper.
                    reader.k();
                    continue;
                }

                if (scope.a()) {
                    throw new IOException("Could not map the xml element with the tag name <" + name
                        + "> at path '" + reader.m() + "' to java class. Have you annotated such a field"
                        + " in your java class to map this xml attribute? Otherwise you can turn this"
                        + " error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }

                reader.I();
            } else if (reader.p()) {
                if (scope.a()) {
                    throw new IOException("Could not map the xml element's text content at path '"
                        + reader.m() + " to java class. Have you annotated such a field"
                        + " in your java class to map the xml element's text content? Otherwise you can turn this"
                        + " error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.J();
            } else {
                return object;
            }
        }

    }

    @Override public void toXml(l writer, b.b.a.b_2 scope, SystemInfoApplications object,
        String name) throws IOException {

        if (object != null) {

            if (name == null) {
                writer.j("systemInfoApplications");
            } else {
                writer.j(name);
            }

            // "apps" is always written, even when the list is null or empty, so the output keeps
            // the same nesting that fromXml expects.
            writer.j("apps");

            if (object.app != null) {
                int size = object.app.size();
                // The size is read once before the loop; a null entry is passed on, and the
                // element adapter skips it without writing anything.
                for (int i = 0; i < size; i++) {
                    SystemInfoApplication nestedObject = object.app.get(i);

                    scope.b(SystemInfoApplication.class).toXml(writer, scope, nestedObject, "app");

                }
            }

            // The first call closes "apps" and the second closes the outer element; the order
            // matters.
            writer.k();
            writer.k();
        }

    }
}
