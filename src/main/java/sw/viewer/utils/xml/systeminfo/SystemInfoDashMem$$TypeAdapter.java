/*
 * Maps an XML element to a SystemInfoDashMem and back, using the tikxml reader and writer. An
 * instance initializer builds a map from nine child tag names to binders. fromXml looks up each
 * child tag in that map, and the matching binder reads the child's text through one shared string
 * converter into one setter. toXml goes the other way: for each non-null getter it writes one
 * child, in a fixed order, inside an element named by paramName or a default name. Unmapped
 * attributes, elements or text either raise an IOException or are skipped, depending on
 * exceptionOnUnreadXml in the config.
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

public class SystemInfoDashMem$$TypeAdapter implements TypeAdapter<SystemInfoDashMem> {
	/**
	 * Keyed by child tag name. It is filled once per adapter instance in the initializer below and
	 * after that is only read, by fromXml.
	 */
	private Map<String, ChildElementBinder<SystemInfoDashMem>> childElementBinders;

	{
		childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoDashMem>>();
		// Every binder below has this shape: reject or skip the child's attributes, then pass its
		// whole text content through typeConverter1 into one setter. "tpm" goes to setTotal, and
		// only the tag and setter differ between the binders.
		childElementBinders.put("tpm", new ChildElementBinder<SystemInfoDashMem>() {
			@Override
			@SuppressWarnings("unchecked")
			public void fromXml(XmlReader reader, TikXmlConfig parentXmlScope,
			                                     SystemInfoDashMem body) {
				try {
					// Attributes on a child element are never stored. With exceptionOnUnreadXml
					// on, any attribute whose name does not start with "xmlns" aborts the parse;
					// otherwise each value is skipped so the reader can reach the text.
					while(reader.hasAttribute()) {
						String attrName = reader.nextAttributeName();
						if (parentXmlScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
						} else {
							reader.skipAttributeValue();
						}
					}
					try {
						// typeConverter1 is read when the binder runs, not when it is built. So
						// although the field is declared and set after this initializer, it is
						// already assigned by the time any fromXml call reaches here.
						body.setTotal(typeConverter1.read(reader.nextTextContent()));
					} catch (TypeConverterNotFoundException tikXmlThrownException) {
						throw tikXmlThrownException;
					} catch (Exception exceptionNoTikXml) {
						throw new IOException(exceptionNoTikXml);
					}
				} catch (Throwable throw2Recover) {
					// This fromXml declares no checked exceptions, so rethrow lets the IOException
					// raised above leave the method without being wrapped again.
					throw rethrow(throw2Recover);
				}
			}
		});
		childElementBinders.put("fcm", new ChildElementBinder<SystemInfoDashMem>() {
			@Override
			@SuppressWarnings("unchecked")
			public void fromXml(XmlReader reader, TikXmlConfig parentXmlScope,
			                                     SystemInfoDashMem body) {
				try {
					while(reader.hasAttribute()) {
						String attrName = reader.nextAttributeName();
						if (parentXmlScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
						} else {
							reader.skipAttributeValue();
						}
					}
					try {
						// "fcm" fills setFreeConsolidated. As with every binder, a second "fcm" in
						// the same parent simply overwrites the value set by the first.
						body.setFreeConsolidated(typeConverter1.read(reader.nextTextContent()));
					} catch (TypeConverterNotFoundException tikXmlThrownException) {
						throw tikXmlThrownException;
					} catch (Exception exceptionNoTikXml) {
						throw new IOException(exceptionNoTikXml);
					}
				} catch (Throwable throw2Recover) {
					throw rethrow(throw2Recover);
				}
			}
		});
		childElementBinders.put("fpm", new ChildElementBinder<SystemInfoDashMem>() {
			@Override
			@SuppressWarnings("unchecked")
			public void fromXml(XmlReader reader, TikXmlConfig parentXmlScope,
			                                     SystemInfoDashMem body) {
				try {
					while(reader.hasAttribute()) {
						String attrName = reader.nextAttributeName();
						if (parentXmlScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
						} else {
							reader.skipAttributeValue();
						}
					}
					try {
						body.setFree(typeConverter1.read(reader.nextTextContent()));
					} catch (TypeConverterNotFoundException tikXmlThrownException) {
						throw tikXmlThrownException;
					} catch (Exception exceptionNoTikXml) {
						throw new IOException(exceptionNoTikXml);
					}
				} catch (Throwable throw2Recover) {
					throw rethrow(throw2Recover);
				}
			}
		});
		childElementBinders.put("upm", new ChildElementBinder<SystemInfoDashMem>() {
			@Override
			@SuppressWarnings("unchecked")
			public void fromXml(XmlReader reader, TikXmlConfig parentXmlScope,
			                                     SystemInfoDashMem body) {
				try {
					while(reader.hasAttribute()) {
						String attrName = reader.nextAttributeName();
						if (parentXmlScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
						} else {
							reader.skipAttributeValue();
						}
					}
					try {
						body.setUsed(typeConverter1.read(reader.nextTextContent()));
					} catch (TypeConverterNotFoundException tikXmlThrownException) {
						throw tikXmlThrownException;
					} catch (Exception exceptionNoTikXml) {
						throw new IOException(exceptionNoTikXml);
					}
				} catch (Throwable throw2Recover) {
					throw rethrow(throw2Recover);
				}
			}
		});
		childElementBinders.put("tvm", new ChildElementBinder<SystemInfoDashMem>() {
			@Override
			@SuppressWarnings("unchecked")
			public void fromXml(XmlReader reader, TikXmlConfig parentXmlScope,
			                                     SystemInfoDashMem body) {
				try {
					while(reader.hasAttribute()) {
						String attrName = reader.nextAttributeName();
						if (parentXmlScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
						} else {
							reader.skipAttributeValue();
						}
					}
					try {
						body.setTotalVirtual(typeConverter1.read(reader.nextTextContent()));
					} catch (TypeConverterNotFoundException tikXmlThrownException) {
						throw tikXmlThrownException;
					} catch (Exception exceptionNoTikXml) {
						throw new IOException(exceptionNoTikXml);
					}
				} catch (Throwable throw2Recover) {
					throw rethrow(throw2Recover);
				}
			}
		});
		childElementBinders.put("fvm", new ChildElementBinder<SystemInfoDashMem>() {
			@Override
			@SuppressWarnings("unchecked")
			public void fromXml(XmlReader reader, TikXmlConfig parentXmlScope,
			                                     SystemInfoDashMem body) {
				try {
					while(reader.hasAttribute()) {
						String attrName = reader.nextAttributeName();
						if (parentXmlScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
						} else {
							reader.skipAttributeValue();
						}
					}
					try {
						body.setFreeVirtual(typeConverter1.read(reader.nextTextContent()));
					} catch (TypeConverterNotFoundException tikXmlThrownException) {
						throw tikXmlThrownException;
					} catch (Exception exceptionNoTikXml) {
						throw new IOException(exceptionNoTikXml);
					}
				} catch (Throwable throw2Recover) {
					throw rethrow(throw2Recover);
				}
			}
		});
		childElementBinders.put("uvm", new ChildElementBinder<SystemInfoDashMem>() {
			@Override
			@SuppressWarnings("unchecked")
			public void fromXml(XmlReader reader, TikXmlConfig parentXmlScope,
			                                     SystemInfoDashMem body) {
				try {
					while(reader.hasAttribute()) {
						String attrName = reader.nextAttributeName();
						if (parentXmlScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
						} else {
							reader.skipAttributeValue();
						}
					}
					try {
						body.setUsedVirtual(typeConverter1.read(reader.nextTextContent()));
					} catch (TypeConverterNotFoundException tikXmlThrownException) {
						throw tikXmlThrownException;
					} catch (Exception exceptionNoTikXml) {
						throw new IOException(exceptionNoTikXml);
					}
				} catch (Throwable throw2Recover) {
					throw rethrow(throw2Recover);
				}
			}
		});
		childElementBinders.put("ucm", new ChildElementBinder<SystemInfoDashMem>() {
			@Override
			@SuppressWarnings("unchecked")
			public void fromXml(XmlReader reader, TikXmlConfig parentXmlScope,
			                                     SystemInfoDashMem body) {
				try {
					while(reader.hasAttribute()) {
						String attrName = reader.nextAttributeName();
						if (parentXmlScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
						} else {
							reader.skipAttributeValue();
						}
					}
					try {
						body.setUsedConsolidated(typeConverter1.read(reader.nextTextContent()));
					} catch (TypeConverterNotFoundException tikXmlThrownException) {
						throw tikXmlThrownException;
					} catch (Exception exceptionNoTikXml) {
						throw new IOException(exceptionNoTikXml);
					}
				} catch (Throwable throw2Recover) {
					throw rethrow(throw2Recover);
				}
			}
		});
		// "tcm" is the ninth tag, giving one binder per field of SystemInfoDashMem.
		childElementBinders.put("tcm", new ChildElementBinder<SystemInfoDashMem>() {
			@Override
			@SuppressWarnings("unchecked")
			public void fromXml(XmlReader reader, TikXmlConfig parentXmlScope,
			                                     SystemInfoDashMem body) {
				try {
					while(reader.hasAttribute()) {
						String attrName = reader.nextAttributeName();
						if (parentXmlScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
							throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
						} else {
							reader.skipAttributeValue();
						}
					}
					try {
						body.setTotalConsolidated(typeConverter1.read(reader.nextTextContent()));
					} catch (TypeConverterNotFoundException tikXmlThrownException) {
						throw tikXmlThrownException;
					} catch (Exception exceptionNoTikXml) {
						throw new IOException(exceptionNoTikXml);
					}
				} catch (Throwable throw2Recover) {
					throw rethrow(throw2Recover);
				}
			}
		});
	}
	/**
	 * One converter instance serves every field in both directions, so toXml writes values through
	 * the same converter whose read fromXml uses.
	 */
	private HtmlEscapeStringConverter typeConverter1 = new HtmlEscapeStringConverter();

	/**
	 * Expects the caller to have already begun the element. It consumes that element's attributes,
	 * then loops over its children, and returns the filled object once nothing readable remains at
	 * this level. Fields whose tags are absent keep the empty strings set by the SystemInfoDashMem
	 * constructor, not null.
	 */
	@Override
	public SystemInfoDashMem fromXml(XmlReader reader, TikXmlConfig parentXmlScope) throws IOException {
		SystemInfoDashMem body = new SystemInfoDashMem();
		while(reader.hasAttribute()) {
			String attrName = reader.nextAttributeName();
			// As in the binders, namespace declarations are always skipped, even when
			// exceptionOnUnreadXml is on.
			if (parentXmlScope.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
				throw new IOException("Could not map the xml attribute " +
						"with the name '" + attrName + "' at path " + reader.getPath() +
						" to java class. Have you annotated such a field in your java class " +
						"to map this xml attribute? Otherwise you can turn this error message off with " +
						"TikXml.Builder().exceptionOnUnreadXml(false).build().");
			} else {
				reader.skipAttributeValue();
			}
		}
		// Each pass handles one child element or one run of text. Child order does not matter
		// because lookup is by name, so "fpm" before "tpm" fills the same fields as the reverse
		// order.
		while (true) {
			if(reader.hasElement()) {
				reader.beginElement();
				String xmlElementName = reader.nextElementName();
				ChildElementBinder<SystemInfoDashMem> childElementBinder = childElementBinders.get(xmlElementName);
				if (childElementBinder != null) {
					childElementBinder.fromXml(reader, parentXmlScope, body);
					// The binder consumes only the child's attributes and text, so the child
					// opened above must be closed here before the next pass.
					reader.endElement();
				} else {
					if (parentXmlScope.exceptionOnUnreadXml()) {
						throw new IOException("Could not map the xml element " +
								"with the tag name <" + xmlElementName + "> at path '"
								+ reader.getPath() + "' to java class. Have you annotated such a " +
								"field in your java class to map this xml attribute? Otherwise you can turn this error message off with " +
								"TikXml.Builder().exceptionOnUnreadXml(false).build().");
					} else {
						// skipRemainingElement consumes the unknown child through its end, so this
						// branch needs no endElement call.
						reader.skipRemainingElement();
					}
				}
			} else if(reader.hasTextContent()) {
				// Text directly inside this element has no field to go to, so it is treated like
				// an unknown child: an error in strict mode, otherwise skipped.
				if (parentXmlScope.exceptionOnUnreadXml()) {
					throw new IOException("Could not map the xml element's text content at path '"
							+ reader.getPath() + " to java class. Have you annotated such a " +
							"field in your java class to map the xml element's text content? Otherwise you can turn this error message off with " +
							"TikXml.Builder().exceptionOnUnreadXml(false).build().");
				} else {
					reader.skipTextContent();
				}
			} else {
				// Reached when the reader has neither a child nor text left at this level. The
				// closing tag itself is left for the caller to consume.
				return body;
			}
		}
	}

	/**
	 * A null body writes nothing at all, not even an empty element. Otherwise the wrapper element
	 * is named paramName, or "systemInfoDashMem" when paramName is null. Children follow in the
	 * fixed order tpm, fcm, fpm, upm, tvm, fvm, uvm, ucm, tcm, whatever order they were read in.
	 */
	@Override
	public void toXml(XmlWriter writer, TikXmlConfig parentXmlScope, SystemInfoDashMem body, String paramName) {
		try {
			if(body == null) {
			} else {
				if(paramName == null) {
					writer.beginElement("systemInfoDashMem");
				} else {
					writer.beginElement(paramName);
				}
				// Only null fields are left out. An empty string still produces its element, so an
				// object straight from the constructor writes all nine children.
				if(body.getTotal() != null) {
					writer.beginElement("tpm");
					if (body.getTotal() != null) {
						try {
							// Converter failures are handled as in the binders: the not-found
							// exception passes through, and anything else becomes an IOException.
							writer.textContent(typeConverter1.write(body.getTotal()));
						} catch (TypeConverterNotFoundException tikXmlThrownException) {
							throw tikXmlThrownException;
						} catch (Exception exceptionNoTikXml) {
							throw new IOException(exceptionNoTikXml);
						}
					}
					writer.endElement();
				}
				if(body.getFreeConsolidated() != null) {
					writer.beginElement("fcm");
					if (body.getFreeConsolidated() != null) {
						try {
							writer.textContent(typeConverter1.write(body.getFreeConsolidated()));
						} catch (TypeConverterNotFoundException tikXmlThrownException) {
							throw tikXmlThrownException;
						} catch (Exception exceptionNoTikXml) {
							throw new IOException(exceptionNoTikXml);
						}
					}
					writer.endElement();
				}
				if(body.getFree() != null) {
					writer.beginElement("fpm");
					if (body.getFree() != null) {
						try {
							writer.textContent(typeConverter1.write(body.getFree()));
						} catch (TypeConverterNotFoundException tikXmlThrownException) {
							throw tikXmlThrownException;
						} catch (Exception exceptionNoTikXml) {
							throw new IOException(exceptionNoTikXml);
						}
					}
					writer.endElement();
				}
				if(body.getUsed() != null) {
					writer.beginElement("upm");
					if (body.getUsed() != null) {
						try {
							writer.textContent(typeConverter1.write(body.getUsed()));
						} catch (TypeConverterNotFoundException tikXmlThrownException) {
							throw tikXmlThrownException;
						} catch (Exception exceptionNoTikXml) {
							throw new IOException(exceptionNoTikXml);
						}
					}
					writer.endElement();
				}
				if(body.getTotalVirtual() != null) {
					writer.beginElement("tvm");
					if (body.getTotalVirtual() != null) {
						try {
							writer.textContent(typeConverter1.write(body.getTotalVirtual()));
						} catch (TypeConverterNotFoundException tikXmlThrownException) {
							throw tikXmlThrownException;
						} catch (Exception exceptionNoTikXml) {
							throw new IOException(exceptionNoTikXml);
						}
					}
					writer.endElement();
				}
				if(body.getFreeVirtual() != null) {
					writer.beginElement("fvm");
					if (body.getFreeVirtual() != null) {
						try {
							writer.textContent(typeConverter1.write(body.getFreeVirtual()));
						} catch (TypeConverterNotFoundException tikXmlThrownException) {
							throw tikXmlThrownException;
						} catch (Exception exceptionNoTikXml) {
							throw new IOException(exceptionNoTikXml);
						}
					}
					writer.endElement();
				}
				if(body.getUsedVirtual() != null) {
					writer.beginElement("uvm");
					if (body.getUsedVirtual() != null) {
						try {
							writer.textContent(typeConverter1.write(body.getUsedVirtual()));
						} catch (TypeConverterNotFoundException tikXmlThrownException) {
							throw tikXmlThrownException;
						} catch (Exception exceptionNoTikXml) {
							throw new IOException(exceptionNoTikXml);
						}
					}
					writer.endElement();
				}
				if(body.getUsedConsolidated() != null) {
					writer.beginElement("ucm");
					if (body.getUsedConsolidated() != null) {
						try {
							writer.textContent(typeConverter1.write(body.getUsedConsolidated()));
						} catch (TypeConverterNotFoundException tikXmlThrownException) {
							throw tikXmlThrownException;
						} catch (Exception exceptionNoTikXml) {
							throw new IOException(exceptionNoTikXml);
						}
					}
					writer.endElement();
				}
				if(body.getTotalConsolidated() != null) {
					writer.beginElement("tcm");
					if (body.getTotalConsolidated() != null) {
						try {
							writer.textContent(typeConverter1.write(body.getTotalConsolidated()));
						} catch (TypeConverterNotFoundException tikXmlThrownException) {
							throw tikXmlThrownException;
						} catch (Exception exceptionNoTikXml) {
							throw new IOException(exceptionNoTikXml);
						}
					}
					writer.endElement();
				}
				// Closes the wrapper element opened with paramName or the default name; it has to
				// come after all nine optional children.
				writer.endElement();
			}
		} catch (Throwable throw2Recover) {
			// toXml declares no checked exceptions, so writer IOExceptions and wrapped converter
			// errors escape through rethrow.
			throw rethrow(throw2Recover);
		}
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so no check happens at run time and the original
		// throwable, checked or not, is thrown as it is. The RuntimeException return type only
		// lets callers write "throw rethrow(x)", so the compiler sees that branch end.
		throw (T) thrown;
	}
}
