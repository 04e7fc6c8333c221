/*
 * Converts a SystemInfoOS object to and from XML with TikXml, mapping nine text-only child
 * elements to its nine String properties. The tag n maps to name, and every other tag maps to the
 * property of the same name. One HtmlEscapeStringConverter instance is shared by all binders for
 * reading and by toXml for writing. fromXml starts from a fresh SystemInfoOS and lets the binder
 * for each child tag set one property. toXml writes the non-null properties in a fixed order and
 * turns any failure into an undeclared throw through sneakyThrow, since its signature declares no
 * checked exception.
 */
package sw.viewer.utils.xml.systeminfo;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SystemInfoOS$$TypeAdapter implements TypeAdapter<SystemInfoOS> {

	/**
	 * Shared by every binder and by toXml: read converts an element's text before it is stored,
	 * and write converts a stored value back into element text.
	 */
	private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();
	/**
	 * Tag name to binder for the nine text children; filled in the constructor and only read
	 * afterward.
	 */
	private Map<String, ChildElementBinder<SystemInfoOS>> childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoOS>>();

	public SystemInfoOS$$TypeAdapter() {
		// Each binder first consumes the child's own attributes, none of which are mapped, then
		// reads its text through the converter into one property. A tag seen twice overwrites the
		// earlier value, so the last occurrence wins.
		childElementBinders.put("cd", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.hasAttribute()) {
						String attributeName = reader.nextAttributeName();
						// xmlns-prefixed attributes are always skipped; others throw only when
						// exceptionOnUnreadXml is on.
						if (xmlScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
						}
						reader.skipAttributeValue();
					}

					try {

						// Converter failures other than TypeConverterNotFoundException are wrapped
						// in IOException, so they leave through the binder's declared checked
						// exception; TypeConverterNotFoundException is rethrown unwrapped.
						systemInfoOS.setCd(typeConverter.read(reader.nextTextContent()));

					} catch (TypeConverterNotFoundException e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		// Same steps as the cd binder; the converted text is stored with setCsd.
		childElementBinders.put("csd", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.hasAttribute()) {
						String attributeName = reader.nextAttributeName();
						if (xmlScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
						}
						reader.skipAttributeValue();
					}

					try {

						systemInfoOS.setCsd(typeConverter.read(reader.nextTextContent()));

					} catch (TypeConverterNotFoundException e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		// The remaining binders repeat the cd steps unchanged, each storing into the property its
		// tag names.
		childElementBinders.put("lb", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.hasAttribute()) {
						String attributeName = reader.nextAttributeName();
						if (xmlScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
						}
						reader.skipAttributeValue();
					}

					try {

						systemInfoOS.setLb(typeConverter.read(reader.nextTextContent()));

					} catch (TypeConverterNotFoundException e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		childElementBinders.put("vst", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.hasAttribute()) {
						String attributeName = reader.nextAttributeName();
						if (xmlScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
						}
						reader.skipAttributeValue();
					}

					try {

						systemInfoOS.setVst(typeConverter.read(reader.nextTextContent()));

					} catch (TypeConverterNotFoundException e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		childElementBinders.put("uac", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.hasAttribute()) {
						String attributeName = reader.nextAttributeName();
						if (xmlScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
						}
						reader.skipAttributeValue();
					}

					try {

						systemInfoOS.setUac(typeConverter.read(reader.nextTextContent()));

					} catch (TypeConverterNotFoundException e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		// The x64 text is kept as a converted String; nothing here parses it into another type.
		childElementBinders.put("x64", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.hasAttribute()) {
						String attributeName = reader.nextAttributeName();
						if (xmlScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
						}
						reader.skipAttributeValue();
					}

					try {

						systemInfoOS.setX64(typeConverter.read(reader.nextTextContent()));

					} catch (TypeConverterNotFoundException e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		childElementBinders.put("cn", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.hasAttribute()) {
						String attributeName = reader.nextAttributeName();
						if (xmlScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
						}
						reader.skipAttributeValue();
					}

					try {

						systemInfoOS.setCn(typeConverter.read(reader.nextTextContent()));

					} catch (TypeConverterNotFoundException e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		childElementBinders.put("bn", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.hasAttribute()) {
						String attributeName = reader.nextAttributeName();
						if (xmlScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
						}
						reader.skipAttributeValue();
					}

					try {

						systemInfoOS.setBn(typeConverter.read(reader.nextTextContent()));

					} catch (TypeConverterNotFoundException e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		// The short tag n fills the name property; toXml writes name back under the same tag, so a
		// written object reads back into the same fields.
		childElementBinders.put("n", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.hasAttribute()) {
						String attributeName = reader.nextAttributeName();
						if (xmlScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
						}
						reader.skipAttributeValue();
					}

					try {

						systemInfoOS.setName(typeConverter.read(reader.nextTextContent()));

					} catch (TypeConverterNotFoundException e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
	}

	@Override
	public SystemInfoOS fromXml(XmlReader reader, TikXmlConfig xmlScope) throws IOException {
		SystemInfoOS systemInfoOS = new SystemInfoOS();

		// Attributes of the SystemInfoOS element itself are not mapped; xmlns-prefixed ones are
		// skipped, and others throw or are skipped depending on exceptionOnUnreadXml.
		while (reader.hasAttribute()) {
			String attributeName = reader.nextAttributeName();
			if (xmlScope.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
				throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
			}
			reader.skipAttributeValue();
		}
		// Loops over the children until neither an element nor text remains.
		while (true) {

			if (reader.hasElement()) {
				reader.beginElement();
				String localChildTagName = reader.nextElementName();
				ChildElementBinder<SystemInfoOS> childBinder = childElementBinders.get(localChildTagName);
				if (childBinder != null) {
					// The binder reads only the attributes and text; endElement then closes the
					// child so the loop moves on to the next sibling.
					childBinder.fromXml(reader, xmlScope, systemInfoOS);
					reader.endElement();
					continue;
				}
				// Unknown tags abort the parse under exceptionOnUnreadXml; otherwise they are
				// skipped with their whole subtree.
				if (xmlScope.exceptionOnUnreadXml()) {
					throw new IOException("Could not map the xml element with the tag name <" + localChildTagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
				} else {
					reader.skipRemainingElement();
				}
			} else {
				// Loose text between children has no property to go to and is handled by the same
				// flag.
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
		return systemInfoOS;
	}

	@Override
	public void toXml(XmlWriter writer, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS, String elementName){
		try {

			if (systemInfoOS != null) {
				if (elementName == null) {
					// Without an explicit name the outer tag is systemInfoOS.
					writer.beginElement("systemInfoOS");
				} else {
					writer.beginElement(elementName);
				}

				// A property is written only when it is non-null. Because the constructor sets
				// every property to an empty string, a fresh object with only name set to Win
				// still yields all nine elements, eight of them with empty text.
				if (systemInfoOS.getCd() != null) {
					writer.beginElement("cd");
					if (systemInfoOS.getCd() != null) {
						try {
							// Converter errors are wrapped as in the binders, and the outer catch
							// then rethrows them unchecked.
							String tmpListStr  = typeConverter.write(systemInfoOS.getCd());
						    writer.textContent(tmpListStr);
						} catch (TypeConverterNotFoundException e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.endElement();
				}
				if (systemInfoOS.getCsd() != null) {
					writer.beginElement("csd");
					if (systemInfoOS.getCsd() != null) {
						try {
							String tmpListStr  = typeConverter.write(systemInfoOS.getCsd());
						    writer.textContent(tmpListStr);
						} catch (TypeConverterNotFoundException e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.endElement();
				}
				if (systemInfoOS.getLb() != null) {
					writer.beginElement("lb");
					if (systemInfoOS.getLb() != null) {
						try {
							String tmpListStr  = typeConverter.write(systemInfoOS.getLb());
						    writer.textContent(tmpListStr);
						} catch (TypeConverterNotFoundException e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.endElement();
				}
				if (systemInfoOS.getVst() != null) {
					writer.beginElement("vst");
					if (systemInfoOS.getVst() != null) {
						try {
							String tmpListStr  = typeConverter.write(systemInfoOS.getVst());
						    writer.textContent(tmpListStr);
						} catch (TypeConverterNotFoundException e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.endElement();
				}
				if (systemInfoOS.getUac() != null) {
					writer.beginElement("uac");
					if (systemInfoOS.getUac() != null) {
						try {
							String tmpListStr  = typeConverter.write(systemInfoOS.getUac());
						    writer.textContent(tmpListStr);
						} catch (TypeConverterNotFoundException e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.endElement();
				}
				if (systemInfoOS.getX64() != null) {
					writer.beginElement("x64");
					if (systemInfoOS.getX64() != null) {
						try {
							String tmpListStr  = typeConverter.write(systemInfoOS.getX64());
						    writer.textContent(tmpListStr);
						} catch (TypeConverterNotFoundException e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.endElement();
				}
				if (systemInfoOS.getCn() != null) {
					writer.beginElement("cn");
					if (systemInfoOS.getCn() != null) {
						try {
							String tmpListStr  = typeConverter.write(systemInfoOS.getCn());
						    writer.textContent(tmpListStr);
						} catch (TypeConverterNotFoundException e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.endElement();
				}
				if (systemInfoOS.getBn() != null) {
					writer.beginElement("bn");
					if (systemInfoOS.getBn() != null) {
						try {
							String tmpListStr  = typeConverter.write(systemInfoOS.getBn());
						    writer.textContent(tmpListStr);
						} catch (TypeConverterNotFoundException e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.endElement();
				}
				// The name property goes out under tag n, the tag its binder in the constructor
				// reads.
				if (systemInfoOS.getName() != null) {
					writer.beginElement("n");
					if (systemInfoOS.getName() != null) {
						try {
							String tmpListStr  = typeConverter.write(systemInfoOS.getName());
						    writer.textContent(tmpListStr);
						} catch (TypeConverterNotFoundException e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.endElement();
				}

				// Closes the outer element only after all nine optional children are written.
				writer.endElement();
			}
		} catch (Throwable thrown) {
			// T is inferred as RuntimeException here, so the compiler sees no checked exception;
			// the leading throw is never reached at run time but tells the compiler the method
			// ends here.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so no ClassCastException occurs and the original
		// throwable, checked or not, propagates as is.
		throw (T) thrown;
	}
}
