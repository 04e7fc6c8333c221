/*
 * Maps a list of application records between XML and SystemInfoApplications, where the records sit
 * inside an apps wrapper element under the root. Reading sends the apps tag to a nested binder
 * whose own inner map recognises app. Each app element is handed to the SystemInfoApplication
 * adapter taken from the scope, so that adapter's parsing rules and exceptionOnUnreadXml checks
 * apply to every entry. Writing mirrors this: root, then the apps wrapper, then one app element
 * per list entry.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SystemInfoApplications$$TypeAdapter implements TypeAdapter<SystemInfoApplications> {
    private Map<String, ChildElementBinder<SystemInfoApplications>> childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoApplications>>();

    {
        childElementBinders.put("apps", new NestedChildElementBinder<SystemInfoApplications>(false) {
            {
                childElementBinders = new HashMap<>();
                // Each <app> appends a new record, so records keep document order and repeated
                // entries stay separate. The list is created here only if a setter left it null,
                // since the class otherwise starts with an empty list.
                childElementBinders.put("app", new ChildElementBinder<SystemInfoApplications>() {

                    @Override public void fromXml(XmlReader reader, TikXmlConfig scope, SystemInfoApplications object)
                        throws IOException {

                        if (object.app == null) object.app = new ArrayList<SystemInfoApplication>();
                        object.app.add((SystemInfoApplication) scope.getTypeAdapter(SystemInfoApplication.class).fromXml(reader, scope));

                    }
                });
            }
        });
    }

    /**
     * Uses the same handling of attributes, unknown tags and loose text as the single-record
     * adapter. If the input has no apps element, the returned object keeps the empty list from its
     * initializer.
     */
    @Override public SystemInfoApplications fromXml(XmlReader reader, TikXmlConfig scope)
        throws IOException {

        SystemInfoApplications object = new SystemInfoApplications();
        String name;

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

        while (true) {
            if (reader.hasElement()) {
                reader.beginElement();
                name = reader.nextElementName();

                ChildElementBinder<SystemInfoApplications> binder = childElementBinders.get(name);
                if (binder != null) {
                    binder.fromXml(reader, scope, object);
                    reader.endElement();
                    continue;
                }

                if (scope.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element with the tag name <" + name
                        + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field"
                        + " in your java class to map this xml attribute? Otherwise you can turn this"
                        + " error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }

                reader.skipRemainingElement();
            } else if (reader.hasTextContent()) {
                if (scope.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '"
                        + reader.getPath() + " to java class. Have you annotated such a field"
                        + " in your java class to map the xml element's text content? Otherwise you can turn this"
                        + " error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.skipTextContent();
            } else {
                return object;
            }
        }

    }

    @Override public void toXml(XmlWriter writer, TikXmlConfig scope, SystemInfoApplications object,
        String name) throws IOException {

        if (object != null) {

            if (name == null) {
                writer.beginElement("systemInfoApplications");
            } else {
                writer.beginElement(name);
            }

            // Whenever the object is non-null, the apps wrapper is written, even for a null or
            // empty list, so the output keeps the root, apps, app nesting that fromXml expects.
            writer.beginElement("apps");

            if (object.app != null) {
                int size = object.app.size();
                // Each entry is written under the tag app; a null entry writes nothing, because
                // the single-record adapter skips null objects.
                for (int i = 0; i < size; i++) {
                    SystemInfoApplication nestedObject = object.app.get(i);

                    scope.getTypeAdapter(SystemInfoApplication.class).toXml(writer, scope, nestedObject, "app");

                }
            }

            // The first endElement closes apps and the second closes the root, matching the two
            // beginElement calls in reverse order.
            writer.endElement();
            writer.endElement();
        }

    }
}
