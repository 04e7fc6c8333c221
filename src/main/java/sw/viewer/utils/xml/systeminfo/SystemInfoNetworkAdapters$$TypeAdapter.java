/*
 * Converts a SystemInfoNetworkAdapters object to and from XML with the TikXml reader and writer.
 * The constructor fills a tag-to-binder map with two wrapper binders. Children named adapter
 * inside adapters go to the adapter list, and children named net inside nets go to the adapterMac
 * list. Each child is parsed by the SystemInfoNetworkAdapter type adapter fetched from the config.
 * fromXml walks the element's attributes and children against that map, and toXml writes both
 * wrappers back in the same layout.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeAdapterNotFoundException;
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

public class SystemInfoNetworkAdapters$$TypeAdapter implements TypeAdapter<SystemInfoNetworkAdapters> {

	/**
	 * Keyed by the direct child tag name; filled once in the constructor and then only read by
	 * fromXml.
	 */
	private Map<String, ChildElementBinder<SystemInfoNetworkAdapters>> childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoNetworkAdapters>>();

	public SystemInfoNetworkAdapters$$TypeAdapter() {
		childElementBinders.put("adapters", new NestedChildElementBinder<SystemInfoNetworkAdapters>(false) {
			{
				// Inside this initializer block, childElementBinders is the nested binder's own
				// inherited map, not the outer field, so adapter is matched only inside an
				// adapters wrapper.
				childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoNetworkAdapters>>();
				childElementBinders.put("adapter", new ChildElementBinder<SystemInfoNetworkAdapters>() {
					@Override
					public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoNetworkAdapters systemInfoNetworkAdapters) throws IOException {
						// The model starts with an empty list, but setAdapter can store null, so a
						// list is created before the first add.
						if (systemInfoNetworkAdapters.getAdapter() == null) {
							systemInfoNetworkAdapters.setAdapter(new ArrayList<SystemInfoNetworkAdapter>());
						}

						// Each adapter element becomes one entry appended in document order;
						// repeated elements all add, and entries already in the list are kept.
						systemInfoNetworkAdapters.getAdapter().add(xmlScope.getTypeAdapter(SystemInfoNetworkAdapter.class).fromXml(reader, xmlScope));
					}
				});

			}

		});
		childElementBinders.put("nets", new NestedChildElementBinder<SystemInfoNetworkAdapters>(false) {
			{
				childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoNetworkAdapters>>();
				childElementBinders.put("net", new ChildElementBinder<SystemInfoNetworkAdapters>() {
					@Override
					public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoNetworkAdapters systemInfoNetworkAdapters) throws IOException {
						if (systemInfoNetworkAdapters.getAdapterMac() == null) {
							systemInfoNetworkAdapters.setAdapterMac(new ArrayList<SystemInfoNetworkAdapter>());
						}

						// net elements are parsed by the same SystemInfoNetworkAdapter adapter but
						// land in the separate adapterMac list.
						systemInfoNetworkAdapters.getAdapterMac().add(xmlScope.getTypeAdapter(SystemInfoNetworkAdapter.class).fromXml(reader, xmlScope));
					}
				});

			}

		});

	}

	@Override
	public SystemInfoNetworkAdapters fromXml(XmlReader reader, TikXmlConfig xmlScope) throws IOException {
		SystemInfoNetworkAdapters systemInfoNetworkAdapters = new SystemInfoNetworkAdapters();

		// No attribute is mapped: names starting with xmlns are always skipped, and any other
		// throws when exceptionOnUnreadXml is on and is skipped otherwise.
		while (reader.hasAttribute()) {
			String attributeName = reader.nextAttributeName();
			if (xmlScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
				throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
			}
			reader.skipAttributeValue();
		}
		// Runs until the reader has neither a child element nor text left, which is the end of
		// this element's content.
		while (true) {

			if (reader.hasElement()) {
				reader.beginElement();
				String localChildTagName = reader.nextElementName();
				ChildElementBinder<SystemInfoNetworkAdapters> childBinder = childElementBinders.get(localChildTagName);
				if (childBinder != null) {
					childBinder.fromXml(reader, xmlScope, systemInfoNetworkAdapters);
					// Closes the child opened by beginElement after its binder has consumed the
					// content, so the next pass sees the following sibling.
					reader.endElement();
					continue;
				}
				// An unknown tag either aborts the whole parse or is skipped with all its content,
				// depending on the config flag.
				if (xmlScope.exceptionOnUnreadXml()) {
					throw new IOException("Could not map the xml element with the tag name <" + localChildTagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
				} else {
					reader.skipRemainingElement();
				}
			} else {
				if (reader.hasTextContent()) {
					if (xmlScope.exceptionOnUnreadXml()) {
						throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
					} else {
						reader.skipTextContent();
					}
				} else {
					break;
				}
			}
		}
		return systemInfoNetworkAdapters;
	}

	@Override
	public void toXml(XmlWriter writer, TikXmlConfig xmlScope, SystemInfoNetworkAdapters systemInfoNetworkAdapters, String elementName) throws IOException {
		if (systemInfoNetworkAdapters != null) {
			if (elementName == null) {
				writer.beginElement("systemInfoNetworkAdapters");
			} else {
				writer.beginElement(elementName);
			}

			// Both wrappers are written even when a list is null or empty; for two adapters and no
			// nets the result is an adapters element with two adapter children followed by an
			// empty nets element.
			writer.beginElement("adapters");

			if (systemInfoNetworkAdapters.getAdapter() != null) {

				List<SystemInfoNetworkAdapter> adapterList = systemInfoNetworkAdapters.getAdapter();
				for (int i = 0, size = adapterList.size(); i < size; i++) {
					SystemInfoNetworkAdapter adapter = (SystemInfoNetworkAdapter) adapterList.get(i);
					xmlScope.getTypeAdapter(SystemInfoNetworkAdapter.class).toXml(writer, xmlScope, adapter, "adapter");
				}
			}

			writer.endElement();

			writer.beginElement("nets");

			if (systemInfoNetworkAdapters.getAdapterMac() != null) {
				List<SystemInfoNetworkAdapter> adapterMacList = systemInfoNetworkAdapters.getAdapterMac();
				for (int i = 0, size = adapterMacList.size(); i < size; i++) {
					SystemInfoNetworkAdapter adapterMac = (SystemInfoNetworkAdapter) adapterMacList.get(i);
					xmlScope.getTypeAdapter(SystemInfoNetworkAdapter.class).toXml(writer, xmlScope, adapterMac, "net");
				}
			}

			writer.endElement();

			writer.endElement();
		}
	}
}
