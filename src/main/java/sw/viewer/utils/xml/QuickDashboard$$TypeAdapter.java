/*
 * Maps a quickDashboard XML element to a QuickDashboard object and back. A map from child tag to
 * binder drives reading; the constructor fills it once. fromXml creates the result, skips the
 * element's attributes, then hands each child element to the binder registered for its tag. Those
 * binders delegate to the adapters the config returns for Memory, OS, Drv, CPU,
 * SystemInfoGraphicsCard and NetAdapter. The four list fields sit inside wrapper elements, and
 * each wrapper's binder holds an inner map for its item tag. toXml writes the same structure back
 * in a fixed order.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sw.viewer.utils.xml.systeminfo.SystemInfoGraphicsCard;

public class QuickDashboard$$TypeAdapter implements TypeAdapter<QuickDashboard> {

    /**
     * Keyed by the tag name of a direct child of the dashboard element. The constructor fills it
     * with six entries (memory, os and the four list wrappers), and after that it is only read.
     */
    private Map<String, ChildElementBinder<QuickDashboard>> childElementBinders =
            new HashMap<>();

    public QuickDashboard$$TypeAdapter() {
        // A memory child is parsed whole by the Memory adapter and replaces the object the
        // QuickDashboard constructor created, so when the element appears twice the last one wins.
        childElementBinders.put("memory", new ChildElementBinder<QuickDashboard>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope,
                                QuickDashboard instance) throws IOException {
                Memory item
                        = (Memory) scope
                        .getTypeAdapter(Memory.class)
                        .fromXml(reader, scope);
                instance.memory = item;
            }
        });
        // Same as memory: the OS adapter's result replaces the default OS instance.
        childElementBinders.put("os", new ChildElementBinder<QuickDashboard>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope,
                                QuickDashboard instance) throws IOException {
                OS item
                        = (OS) scope
                        .getTypeAdapter(OS.class)
                        .fromXml(reader, scope);
                instance.os = item;
            }
        });
        // Wrapper for the drive list: the nested binder matches its children against its own inner
        // map, so a drv tag is recognised only inside drvs, not as a direct child of the
        // dashboard.
        childElementBinders.put("drvs", new NestedChildElementBinder<QuickDashboard>(false) {{
            // Inside this initializer the name resolves to the nested binder's inherited map,
            // which takes precedence over the adapter's field of the same name, so the outer map
            // is left untouched.
            childElementBinders = new HashMap<>();
            childElementBinders.put("drv", new ChildElementBinder<QuickDashboard>() {
                @Override
                public void fromXml(XmlReader reader, TikXmlConfig scope,
                                    QuickDashboard instance) throws IOException {
                    Drv item
                            = (Drv) scope
                            .getTypeAdapter(Drv.class)
                            .fromXml(reader, scope);
                    // Items are appended, so several drvs wrappers in one document merge into one
                    // list; for a result built by fromXml the list already exists from the
                    // QuickDashboard constructor, and this branch only runs when the field is
                    // null.
                    if (instance.drvs == null) {
                        instance.drvs = new ArrayList<>();
                    }
                    instance.drvs.add(item);
                }
            });
        }});
        // Same pattern as drvs: cpu items inside a cpus wrapper are appended in document order.
        childElementBinders.put("cpus", new NestedChildElementBinder<QuickDashboard>(false) {{
            childElementBinders = new HashMap<>();
            childElementBinders.put("cpu", new ChildElementBinder<QuickDashboard>() {
                @Override
                public void fromXml(XmlReader reader, TikXmlConfig scope,
                                    QuickDashboard instance) throws IOException {
                    CPU item
                            = (CPU) scope
                            .getTypeAdapter(CPU.class)
                            .fromXml(reader, scope);
                    if (instance.cpus == null) {
                        instance.cpus = new ArrayList<>();
                    }
                    instance.cpus.add(item);
                }
            });
        }});
        // Graphics card items come from the vc tag inside vcs and are parsed by the
        // SystemInfoGraphicsCard adapter.
        childElementBinders.put("vcs", new NestedChildElementBinder<QuickDashboard>(false) {{
            childElementBinders = new HashMap<>();
            childElementBinders.put("vc", new ChildElementBinder<QuickDashboard>() {
                @Override
                public void fromXml(XmlReader reader, TikXmlConfig scope,
                                    QuickDashboard instance) throws IOException {
                    SystemInfoGraphicsCard item
                            = (SystemInfoGraphicsCard) scope
                            .getTypeAdapter(SystemInfoGraphicsCard.class)
                            .fromXml(reader, scope);
                    if (instance.vcs == null) {
                        instance.vcs = new ArrayList<>();
                    }
                    instance.vcs.add(item);
                }
            });
        }});
        // Network adapters use netadapters as wrapper and netad as item tag; the two names differ,
        // and both must match what toXml writes.
        childElementBinders.put("netadapters", new NestedChildElementBinder<QuickDashboard>(false) {{
            childElementBinders = new HashMap<>();
            childElementBinders.put("netad", new ChildElementBinder<QuickDashboard>() {
                @Override
                public void fromXml(XmlReader reader, TikXmlConfig scope,
                                    QuickDashboard instance) throws IOException {
                    NetAdapter item
                            = (NetAdapter) scope
                            .getTypeAdapter(NetAdapter.class)
                            .fromXml(reader, scope);
                    if (instance.netadapters == null) {
                        instance.netadapters = new ArrayList<>();
                    }
                    instance.netadapters.add(item);
                }
            });
        }});
    }

    /**
     * Expects the reader positioned just after the dashboard element's name, as left by the
     * caller's beginElement and nextElementName; it consumes attributes and children but leaves
     * closing the element to the caller.
     */
    @Override
    public QuickDashboard fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
        QuickDashboard result = new QuickDashboard();
        while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            // Namespace declarations are always tolerated; any other attribute fails only when the
            // config asks for errors on unread XML, otherwise it is skipped.
            if (scope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attrName + "'"
                        + " at path " + reader.getPath() + " to java class. "
                        + "Have you annotated such a field in your java class to map this xml attribute?"
                        + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
            reader.skipAttributeValue();
        }
        // Children may come in any order because each is looked up by tag; the loop ends once the
        // reader reports neither another element nor text, that is, at the end of this element's
        // content.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement();
                String tagName = reader.nextElementName();
                ChildElementBinder<QuickDashboard> childElementBinder
                        = childElementBinders.get(tagName);
                if (childElementBinder != null) {
                    // The binder reads the child's content and this loop closes the child
                    // afterwards, keeping beginElement and endElement paired here.
                    childElementBinder.fromXml(reader, scope, result);
                    reader.endElement();
                } else {
                    if (scope.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "'"
                                + " to java class. "
                                + "Have you annotated such a field in your java class to map this xml attribute?"
                                + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    }
                    // skipRemainingElement consumes the unknown child through its end, which is
                    // why endElement is not called on this path.
                    reader.skipRemainingElement();
                }
            } else if (reader.hasTextContent()) {
                if (scope.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath()
                            + " to java class. "
                            + "Have you annotated such a field in your java class to map the xml element's text content?"
                            + " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                // Loose text between children maps to no field, so it is dropped unless strict
                // mode turns it into an error.
                reader.skipTextContent();
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Writes nothing for a null instance; otherwise emits one element, named quickDashboard unless
     * the caller passes a name, with memory and os first and then the four list wrappers.
     */
    @Override
    public void toXml(XmlWriter writer, TikXmlConfig scope, QuickDashboard instance,
                      String elementName) throws IOException {
        if (instance == null) {
            return;
        }
        if (elementName == null) {
            writer.beginElement("quickDashboard");
        } else {
            writer.beginElement(elementName);
        }
        // Single objects are omitted when null, whereas the list wrappers below are always
        // written.
        if (instance.memory != null) {
            scope
                    .getTypeAdapter(Memory.class)
                    .toXml(writer, scope, instance.memory, "memory");
        }
        if (instance.os != null) {
            scope
                    .getTypeAdapter(OS.class)
                    .toXml(writer, scope, instance.os, "os");
        }
        // The drvs wrapper is opened even for a null or empty list, so such a dashboard yields an
        // empty drvs element, which reads back as the constructor's empty list.
        writer.beginElement("drvs");
        List<sw.viewer.utils.xml.Drv> drvsItemList = instance.drvs;
        if (drvsItemList != null) {
            final int drvsItemListSize = drvsItemList.size();
            // Size is taken once before the loop; each item is written by the Drv adapter under
            // the drv tag that the reading binder expects.
            for (int i = 0; i < drvsItemListSize; i++) {
                sw.viewer.utils.xml.Drv drvsItem = drvsItemList.get(i);
                scope
                        .getTypeAdapter(Drv.class)
                        .toXml(writer, scope, drvsItem, "drv");
            }
        }
        // Closes drvs; every beginElement in this method has exactly one matching endElement, and
        // a new field must keep that pairing.
        writer.endElement();
        writer.beginElement("cpus");
        List<sw.viewer.utils.xml.CPU> cpusItemList = instance.cpus;
        if (cpusItemList != null) {
            final int cpusItemListSize = cpusItemList.size();
            for (int i = 0; i < cpusItemListSize; i++) {
                sw.viewer.utils.xml.CPU cpusItem = cpusItemList.get(i);
                scope
                        .getTypeAdapter(CPU.class)
                        .toXml(writer, scope, cpusItem, "cpu");
            }
        }
        writer.endElement();
        writer.beginElement("vcs");
        List<SystemInfoGraphicsCard> vcsItemList = instance.vcs;
        if (vcsItemList != null) {
            final int vcsItemListSize = vcsItemList.size();
            for (int i = 0; i < vcsItemListSize; i++) {
                SystemInfoGraphicsCard vcsItem = vcsItemList.get(i);
                scope
                        .getTypeAdapter(SystemInfoGraphicsCard.class)
                        .toXml(writer, scope, vcsItem, "vc");
            }
        }
        // Closes vcs before netadapters opens, so the wrappers are siblings rather than nested.
        writer.endElement();
        writer.beginElement("netadapters");
        List<sw.viewer.utils.xml.NetAdapter> netadaptersItemList = instance.netadapters;
        if (netadaptersItemList != null) {
            final int netadaptersItemListSize = netadaptersItemList.size();
            for (int i = 0; i < netadaptersItemListSize; i++) {
                sw.viewer.utils.xml.NetAdapter netadaptersItem = netadaptersItemList.get(i);
                scope
                        .getTypeAdapter(NetAdapter.class)
                        .toXml(writer, scope, netadaptersItem, "netad");
            }
        }
        writer.endElement();
        // Closes the dashboard element opened at the start.
        writer.endElement();
    }
}
