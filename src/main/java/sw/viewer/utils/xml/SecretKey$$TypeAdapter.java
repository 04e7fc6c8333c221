package sw.viewer.utils.xml;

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
 * Maps a SecretKey to and from XML with child elements "secretName" and "secretValue"; tag lookup
 * is case-sensitive through the HashMap.
 */
public class SecretKey$$TypeAdapter implements TypeAdapter<SecretKey> {
    private Map<String, ChildElementBinder<SecretKey>> childElementBinders = new HashMap<String, ChildElementBinder<SecretKey>>();
    {

        // Keys must match the child tag name exactly as read by reader.v(), otherwise the element
        // is treated as unmapped.
        childElementBinders.put("secretName", new ChildElementBinder<SecretKey>() {
            @Override()
            public void fromXml(XmlReader reader, TikXmlConfig scope, SecretKey object) {
                try {
                    while (reader.n()) {
                        final String attribute = reader.t();
                        // Attributes whose names start with "xmlns" are always skipped, even when
                        // scope.a() demands failure on unread XML.
                        if (scope.a() && !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        } else {
                            reader.G();
                        }
                    }

                    try {
                        // Overwrites the field default of "", so a repeated tag leaves the last
                        // value read.
                        object.secretName = typeConverter.b(reader.y());
                    } catch (f e) {
                        // Exceptions of type f pass through unchanged; anything else is wrapped in
                        // an IOException.
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable t) {
                    // Lets the checked IOException escape fromXml, which declares no checked
                    // exceptions.
                    throw sneakyThrow(t);
                }
            }
        });

        childElementBinders.put("secretValue", new ChildElementBinder<SecretKey>() {
            @Override()
            public void fromXml(XmlReader reader, TikXmlConfig scope, SecretKey object) {
                try {
                    while (reader.n()) {
                        final String attribute = reader.t();
                        if (scope.a() && !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        } else {
                            reader.G();
                        }
                    }

                    try {
                        object.secretValue = typeConverter.b(reader.y());
                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }
        });

    }

    /**
     * Converter used in both directions: b() on read, a() on write.
     */
    private e_2 typeConverter = new e_2();

    @Override()
    public SecretKey fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
        // Fields start as "", so a missing child element leaves "" rather than null.
        SecretKey object = new SecretKey();
        while (reader.n()) {
            final String attribute = reader.t();
            if (scope.a() && !attribute.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '"+attribute+"' at path "+reader.m()+" to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.G();
            }
        }

        while (true) {
            if (reader.o()) {
                // Must run before reader.v() so the tag name belongs to the child just entered.
                reader.i();
                final String tagName = reader.v();
                final ChildElementBinder<SecretKey> childElementBinder = childElementBinders.get(tagName);
                if (childElementBinder!=null) {
                    childElementBinder.fromXml(reader, scope, object);
                    // Closes the child element after its binder read the body, keeping the reader
                    // aligned for the next sibling.
                    reader.k();
                    continue;
                } else {
                    if (scope.a()) {
                        throw new IOException("Could not map the xml element with the tag name <"+tagName+"> at path '"+reader.m()+"' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    }
                    // Skips the whole unknown element so reading can continue with the next
                    // sibling.
                    reader.I();
                }

            } else if (reader.p()) {
                if (scope.a()) {
                    throw new IOException("Could not map the xml element's text content at path '"+reader.m()+" to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                // Discards stray text content when unread XML is tolerated.
                reader.J();
            } else {
                break;
            }
        }

        return object;
    }

    @Override()
    public void toXml(XmlWriter writer, TikXmlConfig scope, SecretKey object, String elementName) {
        try {
            if (object==null) {
                return;
            }

            if (elementName==null) {
                writer.j("secretKey");
            } else {
                writer.j(elementName);
            }

            // Null fields are left out entirely, so a read back yields "" for them, not null.
            if (object.secretName!=null) {
                writer.j("secretName");
                try {
                    writer.r(typeConverter.a(object.secretName));
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
                writer.k();
            }

            if (object.secretValue!=null) {
                writer.j("secretValue");
                try {
                    writer.r(typeConverter.a(object.secretValue));
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
                writer.k();
            }

            // Closes the outer element opened above; must stay after all child elements.
            writer.k();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions from methods that do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
