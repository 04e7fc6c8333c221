package sw.viewer.utils.xml.systeminfo;

import b.b.a.TikXmlConfig;
import b.b.a.XmlReader;
import b.b.a.XmlWriter;
import b.b.a.f;
import b.b.a.m.a.e_2;
import b.b.a.n.ChildElementBinder;
import b.b.a.n.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps SystemInfoOS to and from XML, with each field stored as the text of its own child element.
 */
public class SystemInfoOS$$TypeAdapter implements TypeAdapter<SystemInfoOS> {

	private e_2 typeConverter = new e_2();
	private Map<String, ChildElementBinder<SystemInfoOS>> childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoOS>>();

	public SystemInfoOS$$TypeAdapter() {
		// Every field binder follows the same pattern: attributes on the child element are
		// rejected in strict mode (xmlns excepted) or skipped, then the element text goes through
		// the converter into the setter.
		childElementBinders.put("cd", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.n()) {
						String attributeName = reader.t();
						if (xmlScope.a() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
						}
						reader.G();
					}

					try {

						systemInfoOS.setCd(typeConverter.b(reader.y()));

					} catch (f e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		childElementBinders.put("csd", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.n()) {
						String attributeName = reader.t();
						if (xmlScope.a() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
						}
						reader.G();
					}

					try {

						systemInfoOS.setCsd(typeConverter.b(reader.y()));

					} catch (f e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		childElementBinders.put("lb", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.n()) {
						String attributeName = reader.t();
						if (xmlScope.a() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
						}
						reader.G();
					}

					try {

						systemInfoOS.setLb(typeConverter.b(reader.y()));

					} catch (f e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		childElementBinders.put("vst", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.n()) {
						String attributeName = reader.t();
						if (xmlScope.a() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
						}
						reader.G();
					}

					try {

						systemInfoOS.setVst(typeConverter.b(reader.y()));

					} catch (f e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		childElementBinders.put("uac", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.n()) {
						String attributeName = reader.t();
						if (xmlScope.a() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
						}
						reader.G();
					}

					try {

						systemInfoOS.setUac(typeConverter.b(reader.y()));

					} catch (f e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		childElementBinders.put("x64", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.n()) {
						String attributeName = reader.t();
						if (xmlScope.a() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
						}
						reader.G();
					}

					try {

						systemInfoOS.setX64(typeConverter.b(reader.y()));

					} catch (f e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		childElementBinders.put("cn", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.n()) {
						String attributeName = reader.t();
						if (xmlScope.a() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
						}
						reader.G();
					}

					try {

						systemInfoOS.setCn(typeConverter.b(reader.y()));

					} catch (f e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		childElementBinders.put("bn", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.n()) {
						String attributeName = reader.t();
						if (xmlScope.a() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
						}
						reader.G();
					}

					try {

						systemInfoOS.setBn(typeConverter.b(reader.y()));

					} catch (f e) {
						throw (e);
					} catch (Exception e) {
						throw new IOException(e);
					}
			}
		});
		// The name field is bound to the tag "n", not "name", and toXml writes the same tag, so
		// both must change together.
		childElementBinders.put("n", new ChildElementBinder<SystemInfoOS>() {
			@Override
			public void fromXml(XmlReader reader, TikXmlConfig xmlScope, SystemInfoOS systemInfoOS) throws IOException {

					while (reader.n()) {
						String attributeName = reader.t();
						if (xmlScope.a() && !attributeName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
						}
						reader.G();
					}

					try {

						systemInfoOS.setName(typeConverter.b(reader.y()));

					} catch (f e) {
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

		// Attributes on the root element are handled like those on children: an error when strict,
		// skipped otherwise.
		while (reader.n()) {
			String attributeName = reader.t();
			if (xmlScope.a() && !attributeName.startsWith("xmlns")) {
				throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
			}
			reader.G();
		}
		while (true) {

			// Child tags are looked up in the binder map; a repeated tag calls its setter again,
			// so the last occurrence wins.
			if (reader.o()) {
				reader.i();
				String localChildTagName = reader.v();
				ChildElementBinder<SystemInfoOS> childBinder = childElementBinders.get(localChildTagName);
				if (childBinder != null) {
					childBinder.fromXml(reader, xmlScope, systemInfoOS);
					reader.k();
					continue;
				}
				// An unknown child fails in strict mode and is skipped with its subtree otherwise;
				// stray root text is handled the same way below.
				if (xmlScope.a()) {
					throw new IOException("Could not map the xml element with the tag name <" + localChildTagName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
				} else {
					reader.I();
				}
			} else {
				if (reader.p()) {
					if (xmlScope.a()) {
						throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
					} else {
						reader.J();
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

			// A null object produces no output; otherwise the root is named by elementName, or
			// "systemInfoOS" when that is null.
			if (systemInfoOS != null) {
				if (elementName == null) {
					writer.j("systemInfoOS");
				} else {
					writer.j(elementName);
				}

				// A field is written only when it is non-null; an empty string still produces an
				// element with empty text. With the constructor defaults, all nine elements
				// appear.
				if (systemInfoOS.getCd() != null) {
					writer.j("cd");
					if (systemInfoOS.getCd() != null) {
						try {
							// The converter turns the field value into the text written inside the
							// element.
							String tmpListStr  = typeConverter.a(systemInfoOS.getCd());
						    writer.r(tmpListStr);
						} catch (f e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.k();
				}
				if (systemInfoOS.getCsd() != null) {
					writer.j("csd");
					if (systemInfoOS.getCsd() != null) {
						try {
							String tmpListStr  = typeConverter.a(systemInfoOS.getCsd());
						    writer.r(tmpListStr);
						} catch (f e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.k();
				}
				if (systemInfoOS.getLb() != null) {
					writer.j("lb");
					if (systemInfoOS.getLb() != null) {
						try {
							String tmpListStr  = typeConverter.a(systemInfoOS.getLb());
						    writer.r(tmpListStr);
						} catch (f e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.k();
				}
				if (systemInfoOS.getVst() != null) {
					writer.j("vst");
					if (systemInfoOS.getVst() != null) {
						try {
							String tmpListStr  = typeConverter.a(systemInfoOS.getVst());
						    writer.r(tmpListStr);
						} catch (f e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.k();
				}
				if (systemInfoOS.getUac() != null) {
					writer.j("uac");
					if (systemInfoOS.getUac() != null) {
						try {
							String tmpListStr  = typeConverter.a(systemInfoOS.getUac());
						    writer.r(tmpListStr);
						} catch (f e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.k();
				}
				if (systemInfoOS.getX64() != null) {
					writer.j("x64");
					if (systemInfoOS.getX64() != null) {
						try {
							String tmpListStr  = typeConverter.a(systemInfoOS.getX64());
						    writer.r(tmpListStr);
						} catch (f e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.k();
				}
				if (systemInfoOS.getCn() != null) {
					writer.j("cn");
					if (systemInfoOS.getCn() != null) {
						try {
							String tmpListStr  = typeConverter.a(systemInfoOS.getCn());
						    writer.r(tmpListStr);
						} catch (f e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.k();
				}
				if (systemInfoOS.getBn() != null) {
					writer.j("bn");
					if (systemInfoOS.getBn() != null) {
						try {
							String tmpListStr  = typeConverter.a(systemInfoOS.getBn());
						    writer.r(tmpListStr);
						} catch (f e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.k();
				}
				// The field is written under "n" so it matches the reader's binder key.
				if (systemInfoOS.getName() != null) {
					writer.j("n");
					if (systemInfoOS.getName() != null) {
						try {
							String tmpListStr  = typeConverter.a(systemInfoOS.getName());
						    writer.r(tmpListStr);
						} catch (f e) {
								throw (e);
							} catch (Exception e) {
								throw new IOException(e);
							}
					}
					writer.k();
				}

				// Closes the root element after all field elements.
				writer.k();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
