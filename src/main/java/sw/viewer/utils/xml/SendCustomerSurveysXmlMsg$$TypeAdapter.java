/*
 * Reads and writes a message element whose five text-only children, erroryesurl, errortype,
 * errornourl, errorokurl and errormsg, fill the matching String fields of
 * SendCustomerSurveysXmlMsg. fromXml builds an empty object, handles its attributes, then sends
 * each child tag through childElementBinders to a binder that converts the child's text with the
 * shared HtmlEscapeStringConverter. toXml opens the outer element and writes each non-null field
 * as a child in a fixed order. The single flag scope.exceptionOnUnreadXml() decides whether
 * unmapped attributes, tags and text fail with IOException or are skipped, and checked exceptions
 * reach callers through sneakyThrow.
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

public class SendCustomerSurveysXmlMsg$$TypeAdapter implements TypeAdapter<SendCustomerSurveysXmlMsg> {
    /**
     * Keys are all lower case while the fields are camel case, so a child written as <errorYesURL>
     * misses this map and is treated as unmapped. The binders reach typeConverter only when
     * called, after construction, so its later declaration does not leave them a null converter.
     */
    private Map<String, ChildElementBinder<SendCustomerSurveysXmlMsg>> childElementBinders = new HashMap<String, ChildElementBinder<SendCustomerSurveysXmlMsg>>();
    {

        // Entered with the reader just inside the child; it reads only the child's attributes and
        // text, and the caller's endElement() closes the child.
        childElementBinders.put("erroryesurl", new ChildElementBinder<SendCustomerSurveysXmlMsg>() {
            @Override()
            public void fromXml(XmlReader reader, TikXmlConfig scope, SendCustomerSurveysXmlMsg object) {
                try {
                    while (reader.hasAttribute()) {
                        final String attribute = reader.nextAttributeName();
                        // Attributes starting with "xmlns" are always skipped, even when scope.exceptionOnUnreadXml()
                        // demands failure on unread XML.
                        if (scope.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.getPath());
                        } else {
                            reader.skipAttributeValue();
                        }
                    }

                    try {
                        // A repeated <erroryesurl> overwrites the earlier value; an absent one
                        // leaves the field null.
                        object.errorYesURL = typeConverter.read(reader.nextTextContent());
                    } catch (TypeConverterNotFoundException e) {
                        // Kept unwrapped so a missing converter surfaces as its own type; any
                        // other converter failure is wrapped in an IOException with it as cause.
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable t) {
                    // The override declares no checked exceptions, so the IOException is rethrown
                    // unchanged through sneakyThrow rather than wrapped.
                    throw sneakyThrow(t);
                }
            }
        });

        // Same attribute handling and conversion as the erroryesurl binder, assigning errorType.
        childElementBinders.put("errortype", new ChildElementBinder<SendCustomerSurveysXmlMsg>() {
            @Override()
            public void fromXml(XmlReader reader, TikXmlConfig scope, SendCustomerSurveysXmlMsg object) {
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
                        object.errorType = typeConverter.read(reader.nextTextContent());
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

        // Same steps again, assigning errorNoURL.
        childElementBinders.put("errornourl", new ChildElementBinder<SendCustomerSurveysXmlMsg>() {
            @Override()
            public void fromXml(XmlReader reader, TikXmlConfig scope, SendCustomerSurveysXmlMsg object) {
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
                        object.errorNoURL = typeConverter.read(reader.nextTextContent());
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

        // Same steps again, assigning errorOkURL.
        childElementBinders.put("errorokurl", new ChildElementBinder<SendCustomerSurveysXmlMsg>() {
            @Override()
            public void fromXml(XmlReader reader, TikXmlConfig scope, SendCustomerSurveysXmlMsg object) {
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
                        object.errorOkURL = typeConverter.read(reader.nextTextContent());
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

        // Same steps again, assigning errorMsg.
        childElementBinders.put("errormsg", new ChildElementBinder<SendCustomerSurveysXmlMsg>() {
            @Override()
            public void fromXml(XmlReader reader, TikXmlConfig scope, SendCustomerSurveysXmlMsg object) {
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
                        object.errorMsg = typeConverter.read(reader.nextTextContent());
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
     * The reader must sit at this message's element with its attributes unread; the method stops
     * after the last child without closing that element, leaving endElement() to its caller.
     */
    @Override()
    public SendCustomerSurveysXmlMsg fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
        // Every field starts null, so an element with no children yields an object whose five
        // fields are all null.
        SendCustomerSurveysXmlMsg object = new SendCustomerSurveysXmlMsg();
        while (reader.hasAttribute()) {
            final String attribute = reader.nextAttributeName();
            // Example: an attribute named xmlns:a is skipped in both modes, while one named id
            // throws when exceptionOnUnreadXml() is true and is skipped otherwise.
            if (scope.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '"+attribute+"' at path "+reader.getPath()+" to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.skipAttributeValue();
            }
        }

        // Each pass consumes exactly one child element or one run of text.
        while (true) {
            if (reader.hasElement()) {
                // Must run before reader.nextElementName() so the tag name belongs to the child just entered.
                reader.beginElement();
                final String tagName = reader.nextElementName();
                final ChildElementBinder<SendCustomerSurveysXmlMsg> childElementBinder = childElementBinders.get(tagName);
                if (childElementBinder!=null) {
                    childElementBinder.fromXml(reader, scope, object);
                    // Closes the child the binder was reading, so the next pass sees its sibling
                    // and not the child's own end.
                    reader.endElement();
                    continue;
                } else {
                    // With scope.exceptionOnUnreadXml() set, any unknown child tag aborts the whole read.
                    if (scope.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element with the tag name <"+tagName+"> at path '"+reader.getPath()+"' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    }
                    // No endElement() follows, so skipRemainingElement() must also move the reader
                    // past the unknown child's close before the loop goes on.
                    reader.skipRemainingElement();
                }

            } else if (reader.hasTextContent()) {
                if (scope.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '"+reader.getPath()+" to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                // Text directly inside this element maps to no field, so in lenient mode it is
                // simply dropped.
                reader.skipTextContent();
            } else {
                // Neither a child nor text remains, so this element's content is finished.
                break;
            }
        }

        return object;
    }

    /**
     * Example: elementName "msg" with only errorType "x" and errorMsg "y" set writes
     * <msg><errortype>x</errortype><errormsg>y</errormsg></msg>; null fields produce no child, and
     * the order comes from these blocks, not from the order the fields were read.
     */
    @Override()
    public void toXml(XmlWriter writer, TikXmlConfig scope, SendCustomerSurveysXmlMsg object, String elementName) {
        try {
            // A null object writes nothing, not even an empty element.
            if (object==null) {
                return;
            }

            if (elementName==null) {
                // Used when the caller supplies no element name.
                writer.beginElement("sendCustomerSurveysXmlMsg");
            } else {
                writer.beginElement(elementName);
            }

            if (object.errorYesURL!=null) {
                writer.beginElement("erroryesurl");
                try {
                    writer.textContent(typeConverter.write(object.errorYesURL));
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
                writer.endElement();
            }

            if (object.errorType!=null) {
                writer.beginElement("errortype");
                try {
                    writer.textContent(typeConverter.write(object.errorType));
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
                writer.endElement();
            }

            if (object.errorNoURL!=null) {
                writer.beginElement("errornourl");
                try {
                    writer.textContent(typeConverter.write(object.errorNoURL));
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
                writer.endElement();
            }

            if (object.errorOkURL!=null) {
                writer.beginElement("errorokurl");
                try {
                    writer.textContent(typeConverter.write(object.errorOkURL));
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
                writer.endElement();
            }

            if (object.errorMsg!=null) {
                writer.beginElement("errormsg");
                try {
                    writer.textContent(typeConverter.write(object.errorMsg));
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
                writer.endElement();
            }

            // Closes the outer element; each child was closed in its own branch, so begin and end
            // calls stay balanced.
            writer.endElement();
        } catch (Throwable t) {
            // Any IOException from the writer or the converter leaves through sneakyThrow because
            // this override declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions from methods that do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is erased, so the cast does nothing at runtime; with T only in the throws clause,
        // callers infer RuntimeException, so the compiler accepts rethrowing a checked
        // IOException.
        throw (T) throwable;
    }
}
