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
 * Maps SendCustomerSurveysXmlMsg to and from XML using the lowercase child tags "erroryesurl",
 * "errortype", "errornourl", "errorokurl" and "errormsg".
 */
public class SendCustomerSurveysXmlMsg$$TypeAdapter implements TypeAdapter<SendCustomerSurveysXmlMsg> {
    private Map<String, ChildElementBinder<SendCustomerSurveysXmlMsg>> childElementBinders = new HashMap<String, ChildElementBinder<SendCustomerSurveysXmlMsg>>();
    {

        // Tag keys are all lowercase and matched case-sensitively, so for example "errorYesURL" in
        // the input is not bound to errorYesURL.
        childElementBinders.put("erroryesurl", new ChildElementBinder<SendCustomerSurveysXmlMsg>() {
            @Override()
            public void fromXml(XmlReader reader, TikXmlConfig scope, SendCustomerSurveysXmlMsg object) {
                try {
                    while (reader.n()) {
                        final String attribute = reader.t();
                        // Attributes starting with "xmlns" are always skipped, even when scope.a()
                        // demands failure on unread XML.
                        if (scope.a() && !attribute.startsWith("xmlns")) {
                            throw new IOException("Unread attribute '" + attribute + "' at path " + reader.m());
                        } else {
                            reader.G();
                        }
                    }

                    try {
                        // A repeated tag overwrites the earlier value; the last one read wins.
                        object.errorYesURL = typeConverter.b(reader.y());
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

        childElementBinders.put("errortype", new ChildElementBinder<SendCustomerSurveysXmlMsg>() {
            @Override()
            public void fromXml(XmlReader reader, TikXmlConfig scope, SendCustomerSurveysXmlMsg object) {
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
                        object.errorType = typeConverter.b(reader.y());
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

        childElementBinders.put("errornourl", new ChildElementBinder<SendCustomerSurveysXmlMsg>() {
            @Override()
            public void fromXml(XmlReader reader, TikXmlConfig scope, SendCustomerSurveysXmlMsg object) {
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
                        object.errorNoURL = typeConverter.b(reader.y());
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

        childElementBinders.put("errorokurl", new ChildElementBinder<SendCustomerSurveysXmlMsg>() {
            @Override()
            public void fromXml(XmlReader reader, TikXmlConfig scope, SendCustomerSurveysXmlMsg object) {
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
                        object.errorOkURL = typeConverter.b(reader.y());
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

        childElementBinders.put("errormsg", new ChildElementBinder<SendCustomerSurveysXmlMsg>() {
            @Override()
            public void fromXml(XmlReader reader, TikXmlConfig scope, SendCustomerSurveysXmlMsg object) {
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
                        object.errorMsg = typeConverter.b(reader.y());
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
    public SendCustomerSurveysXmlMsg fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
        // Fields start as null, so any child element absent from the input stays null.
        SendCustomerSurveysXmlMsg object = new SendCustomerSurveysXmlMsg();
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
                final ChildElementBinder<SendCustomerSurveysXmlMsg> childElementBinder = childElementBinders.get(tagName);
                if (childElementBinder!=null) {
                    childElementBinder.fromXml(reader, scope, object);
                    // Closes the child element after its binder read the body, keeping the reader
                    // aligned for the next sibling.
                    reader.k();
                    continue;
                } else {
                    // With scope.a() set, any unknown child tag aborts the whole read.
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
    public void toXml(XmlWriter writer, TikXmlConfig scope, SendCustomerSurveysXmlMsg object, String elementName) {
        try {
            if (object==null) {
                return;
            }

            if (elementName==null) {
                writer.j("sendCustomerSurveysXmlMsg");
            } else {
                writer.j(elementName);
            }

            // Null fields are left out, so a round trip keeps them null.
            if (object.errorYesURL!=null) {
                // Written tag names match the lowercase read keys, so output can be read back by
                // fromXml.
                writer.j("erroryesurl");
                try {
                    writer.r(typeConverter.a(object.errorYesURL));
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
                writer.k();
            }

            if (object.errorType!=null) {
                writer.j("errortype");
                try {
                    writer.r(typeConverter.a(object.errorType));
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
                writer.k();
            }

            if (object.errorNoURL!=null) {
                writer.j("errornourl");
                try {
                    writer.r(typeConverter.a(object.errorNoURL));
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
                writer.k();
            }

            if (object.errorOkURL!=null) {
                writer.j("errorokurl");
                try {
                    writer.r(typeConverter.a(object.errorOkURL));
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
                writer.k();
            }

            if (object.errorMsg!=null) {
                writer.j("errormsg");
                try {
                    writer.r(typeConverter.a(object.errorMsg));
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
