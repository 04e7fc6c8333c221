package sw.viewer.utils.xml.systeminfo;

import b.b.a.j;
import b.b.a.l;
import b.b.a.n.b_2;
import b.b.a.n.c_2;
import b.b.a.n.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemInfoDrivers$$TypeAdapter implements d_2<SystemInfoDrivers> {

    private Map<String, b_2<SystemInfoDrivers>> childElementBinders;

    public SystemInfoDrivers$$TypeAdapter() {
        childElementBinders = new HashMap<String, b_2<SystemInfoDrivers>>();
        // The "drvs" wrapper has its own binder map, so "drv" elements are recognised only inside
        // it.
        childElementBinders.put("drvs", new c_2<SystemInfoDrivers>(false) {
            {
                // the nested binder's own map of child elements inside <drvs>
                childElementBinders = new HashMap<String, b_2<SystemInfoDrivers>>();
                childElementBinders.put("drv", new b_2<SystemInfoDrivers>() {

                    // The list is created lazily on the first "drv", so a document without any
                    // stays null.
                    public void fromXml(j reader, b.b.a.b_2 scope, SystemInfoDrivers value) throws IOException {
                        if (value.drv == null) {
                            value.drv = new ArrayList<SystemInfoDriver>();
                        }
                        // Each "drv" is read by the adapter registered in scope for
                        // SystemInfoDriver, in document order.
                        value.drv.add(((SystemInfoDriver) scope.b(SystemInfoDriver.class).fromXml(reader, scope)));
                    }
                });
            }
        });
    }

    /**
     * Same strict-mode rules as the driver adapter: unmapped attributes, tags or text fail or are
     * skipped.
     */
    public SystemInfoDrivers fromXml(j reader, b.b.a.b_2 scope) throws IOException {
        SystemInfoDrivers value = new SystemInfoDrivers();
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
                b_2<SystemInfoDrivers> childElementBinder = childElementBinders.get(childName);
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, scope, value);
                    reader.k();
                } else {
                    if (scope.a()) {
                        throw new IOException("Could not map the xml element with the tag name <" + childName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    } else {
                        reader.I();
                    }
                }
            } else if (reader.p()) {
                if (scope.a()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.J();
                }
            } else {
                break;
            }
        }
        return value;
    }

    public void toXml(l writer, b.b.a.b_2 scope, SystemInfoDrivers value, String elementName) throws IOException {
        if (value != null) {
            if (elementName == null) {
                writer.j("systemInfoDrivers");
            } else {
                writer.j(elementName);
            }
            // The "drvs" wrapper is always written, even when the list is null or empty, so the
            // output may not match the input exactly.
            writer.j("drvs");
            List<SystemInfoDriver> list = value.drv;
            if (list != null) {
                // Size is read once; the list must not change while it is written.
                for (int i = 0, N = list.size(); i < N; i++) {
                    SystemInfoDriver item = list.get(i);
                    // Items go through the scope's driver adapter, which writes nothing for a null
                    // item.
                    scope.b(SystemInfoDriver.class).toXml(writer, scope, item, "drv");
                }
            }
            // First call closes "drvs", the second the outer element; their order must match the
            // openings.
            writer.k();
            writer.k();
        }
    }
}
