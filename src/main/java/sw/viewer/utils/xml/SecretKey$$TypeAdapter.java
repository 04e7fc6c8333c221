/*
 * Maps a SecretKey to and from an XML element with two text-only children, secretName and
 * secretValue. Reading creates a fresh SecretKey, skips or rejects its attributes, then loops over
 * its child nodes, and each known tag is handed to the binder stored under that name in
 * childElementBinders, which fills one field through the shared HtmlEscapeStringConverter. Writing
 * opens an outer element and emits each non-null field as a child, secretName always before
 * secretValue, whatever order they were read in. The flag scope.exceptionOnUnreadXml() alone
 * decides whether unknown attributes, tags and stray text are skipped or raise IOException.
 */
package sw.viewer.utils.xml;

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

public class SecretKey$$TypeAdapter implements TypeAdapter<SecretKey> {
    /**
     * Filled once per adapter by the instance initializer below and only read afterwards. The
     * binders use typeConverter only when called, after construction, so declaring that field
     * after this block does not leave them with a null converter.
     */
    private Map<String, ChildElementBinder<SecretKey>> childElementBinders = new HashMap<String, ChildElementBinder<SecretKey>>();
    {

        // Keys must match the child tag name exactly as read by reader.nextElementName(), otherwise the element
        // is treated as unmapped.
        childElementBinders.put("secretName", new ChildElementBinder<SecretKey>() {
            // Entered with the reader just inside a <secretName> child; it consumes only the
            // child's attributes and text, and the caller's endElement() closes the child.
            @Override()
            public void fromXml(XmlReader reader, TikXmlConfig scope, SecretKey object) {
                try {
                    while (reader.hasAttribute()) {
                        final String attribute = reader.nextAttributeName();
                        // Attributes whose names start with "xmlns" are always skipped, even when
                        // scope.exceptionOnUnreadXml() demands failure on unread XML.
                        if (scope.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                        } else {
                            reader.skipAttributeValue();
                        }
                    }

                    try {
                        // A second <secretName> under the same parent overwrites the first value;
                        // with no such child the field keeps its empty-string default from
                        // SecretKey.
                        object.secretName = typeConverter.read(reader.nextTextContent());
                    } catch (TypeConverterNotFoundException e) {
                        // Rethrown unwrapped so a missing converter keeps its own exception type,
                        // while any other conversion failure becomes an IOException carrying it as
                        // cause.
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable t) {
                    // This override declares no checked exceptions, so the IOException leaves
                    // through sneakyThrow unchanged instead of being wrapped.
                    throw sneakyThrow(t);
                }
            }
        });

        // Same attribute handling and conversion as the secretName binder, but assigns
        // secretValue.
        childElementBinders.put("secretValue", new ChildElementBinder<SecretKey>() {
            @Override()
            public void fromXml(XmlReader reader, TikXmlConfig scope, SecretKey object) {
                try {
                    while (reader.hasAttribute()) {
                        final String attribute = reader.nextAttributeName();
                        if (scope.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                        } else {
                            reader.skipAttributeValue();
                        }
                    }

                    try {
                        object.secretValue = typeConverter.read(reader.nextTextContent());
                    } catch (TypeConverterNotFoundException e) {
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
     * Converter used in both directions: read() on read, write() on write.
     */
    private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

    /**
     * Expects the reader at a SecretKey element with its attributes unread; it reads the
     * attributes and every child but never closes this element itself, leaving endElement() to the
     * caller.
     */
    @Override()
    public SecretKey fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
        // Starts from the class defaults, so an element with no children returns both fields as
        // empty strings, not null.
        SecretKey object = new SecretKey();
        while (reader.hasAttribute()) {
            final String attribute = reader.nextAttributeName();
            if (scope.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '"+attribute+"' at path "+reader.getPath()+" to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.skipAttributeValue();
            }
        }

        // Each pass consumes one child node; the loop ends when the reader reports neither another
        // element nor text, which is the end of this element's content.
        while (true) {
            if (reader.hasElement()) {
                // Must run before reader.nextElementName() so the tag name belongs to the child just entered.
                reader.beginElement();
                final String tagName = reader.nextElementName();
                final ChildElementBinder<SecretKey> childElementBinder = childElementBinders.get(tagName);
                if (childElementBinder!=null) {
                    childElementBinder.fromXml(reader, scope, object);
                    // The binder read only attributes and text, so this closes the child and lets
                    // the next pass reach its sibling.
                    reader.endElement();
                    continue;
                } else {
                    if (scope.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element with the tag name <"+tagName+"> at path '"+reader.getPath()+"' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    }
                    // No endElement() follows, so skipRemainingElement() must also take the reader
                    // past the unknown child's close for the loop to continue at its sibling.
                    reader.skipRemainingElement();
                }

            } else if (reader.hasTextContent()) {
                if (scope.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '"+reader.getPath()+" to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.skipTextContent();
            } else {
                break;
            }
        }

        return object;
    }

    /**
     * Example: elementName null, secretName "db", secretValue null writes
     * <secretKey><secretName>db</secretName></secretKey>; a null field is omitted, while an empty
     * string still yields an empty child.
     */
    @Override()
    public void toXml(XmlWriter writer, TikXmlConfig scope, SecretKey object, String elementName) {
        try {
            // A null object produces no output at all, not even an empty element.
            if (object==null) {
                return;
            }

            if (elementName==null) {
                writer.beginElement("secretKey");
            } else {
                writer.beginElement(elementName);
            }

            if (object.secretName!=null) {
                writer.beginElement("secretName");
                try {
                    writer.textContent(typeConverter.write(object.secretName));
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
                writer.endElement();
            }

            if (object.secretValue!=null) {
                writer.beginElement("secretValue");
                try {
                    writer.textContent(typeConverter.write(object.secretValue));
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
                writer.endElement();
            }

            // Closes the outer element; each child was already closed in its own branch, so begin
            // and end calls stay balanced.
            writer.endElement();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions from methods that do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is erased, so the cast is never checked at runtime; because T appears only in the
        // throws clause, callers infer it as RuntimeException, letting a checked IOException pass
        // the compiler, and the caller's throw marks that path as ending.
        throw (T) throwable;
    }
}
