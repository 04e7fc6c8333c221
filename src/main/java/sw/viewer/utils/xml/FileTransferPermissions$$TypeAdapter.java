package sw.viewer.utils.xml;

import b.b.a.TikXmlConfig;
import b.b.a.XmlReader;
import b.b.a.XmlWriter;
import b.b.a.f;
import b.b.a.i;
import b.b.a.m.a.e_2;
import b.b.a.n.AttributeBinder;
import b.b.a.n.ChildElementBinder;
import b.b.a.n.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps FileTransferPermissions with "value" as an XML attribute and the other fields as child
 * elements.
 */
public class FileTransferPermissions$$TypeAdapter implements TypeAdapter<FileTransferPermissions> {
    private Map<String, AttributeBinder<FileTransferPermissions>> attributeBinders;
    private Map<String, ChildElementBinder<FileTransferPermissions>> childElementBinders;

    private e_2 typeConverter = new e_2();

    public FileTransferPermissions$$TypeAdapter() {
        this.attributeBinders = new HashMap<>();
        this.childElementBinders = new HashMap<>();
        // Attribute values are read as raw strings through reader.u(), with no converter.
        this.attributeBinders.put("value", new AttributeBinder<FileTransferPermissions>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, FileTransferPermissions instance) throws IOException {
                instance.setValue(reader.u());
            }
        });
        this.childElementBinders.put("read_write", new ChildElementBinder<FileTransferPermissions>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, FileTransferPermissions instance) {
                try {
                    while (reader.n()) {
                        String attrName = reader.t();
                        if (!scope.a() || attrName.startsWith("xmlns")) {
                            reader.G();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
                    }
                    try {
                        // AttributeField children go through whichever converter scope.c() returns
                        // for that class, not the local string converter; a failure there surfaces
                        // as IOException unless it is already an f.
                        instance.setRead_write((AttributeField) scope.c(AttributeField.class).b(reader.y()));
                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        this.childElementBinders.put("read_only", new ChildElementBinder<FileTransferPermissions>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, FileTransferPermissions instance) {
                try {
                    while (reader.n()) {
                        String attrName = reader.t();
                        if (!scope.a() || attrName.startsWith("xmlns")) {
                            reader.G();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
                    }
                    try {
                        instance.setRead_only((AttributeField) scope.c(AttributeField.class).b(reader.y()));
                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        this.childElementBinders.put("home_folder", new ChildElementBinder<FileTransferPermissions>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, FileTransferPermissions instance) {
                try {
                    while (reader.n()) {
                        String attrName = reader.t();
                        if (!scope.a() || attrName.startsWith("xmlns")) {
                            reader.G();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
                    }
                    try {
                        if (false) {
                            throw (f) null;
                        }
                        // home_folder is the only child read as a plain string, through the shared
                        // local converter.
                        instance.setHome_folder(FileTransferPermissions$$TypeAdapter.this.typeConverter.b(reader.y()));
                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        this.childElementBinders.put("create_fileshare", new ChildElementBinder<FileTransferPermissions>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, FileTransferPermissions instance) {
                try {
                    while (reader.n()) {
                        String attrName = reader.t();
                        if (!scope.a() || attrName.startsWith("xmlns")) {
                            reader.G();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
                    }
                    try {
                        instance.setCreate_fileshare((AttributeField) scope.c(AttributeField.class).b(reader.y()));
                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
        this.childElementBinders.put("lock_in_home", new ChildElementBinder<FileTransferPermissions>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, FileTransferPermissions instance) {
                try {
                    while (reader.n()) {
                        String attrName = reader.t();
                        if (!scope.a() || attrName.startsWith("xmlns")) {
                            reader.G();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.m());
                    }
                    try {
                        instance.setLock_in_home((AttributeField) scope.c(AttributeField.class).b(reader.y()));
                    } catch (f e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                } catch (Throwable th) {
                    throw rethrow(th);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
                throw (T) t;
            }
        });
    }

    @Override
    public FileTransferPermissions fromXml(XmlReader reader, TikXmlConfig scope) throws IOException {
        String childName;
        ChildElementBinder<FileTransferPermissions> childElementBinder;
        FileTransferPermissions instance = new FileTransferPermissions();
        while (reader.n()) {
            String attrName = reader.t();
            // Mapped attributes are checked before the xmlns and scope.a() rule, so "value" is
            // always bound even when scope.a() is true.
            AttributeBinder<FileTransferPermissions> attributeBinder = this.attributeBinders.get(attrName);
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, scope, instance);
            } else if (!scope.a() || attrName.startsWith("xmlns")) {
                reader.G();
            } else {
                throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
        }
        while (true) {
            if (reader.o()) {
                // Enter, bind and close must stay paired so that the reader stays in step for the
                // next sibling.
                reader.i();
                childName = reader.v();
                childElementBinder = this.childElementBinders.get(childName);
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, scope, instance);
                    reader.k();
                } else if (!scope.a()) {
                    // Unknown child elements are skipped whole only when scope.a() is false.
                    reader.I();
                } else {
                    throw new IOException("Could not map the xml element with the tag name <" + childName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
            } else if (!reader.p()) {
                return instance;
            } else {
                // No field takes the element's own text, so stray text fails when scope.a() is
                // true and is otherwise discarded.
                if (scope.a()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.m() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.J();
            }
        }
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig scope, FileTransferPermissions instance, String rootElementTag) {
        // A null instance produces no output.
        if (instance != null) {
            try {
                if (rootElementTag == null) {
                    // With no tag given, the element name defaults to "fileTransferPermissions".
                    writer.j("fileTransferPermissions");
                } else {
                    writer.j(rootElementTag);
                }
                // The attribute has to be written before any child element is opened, since
                // attributes belong to the start tag.
                if (instance.getValue() != null) {
                    writer.i("value", instance.getValue());
                }
                if (instance.getRead_write() != null) {
                    writer.j("read_write");
                    if (instance.getRead_write() != null) {
                        try {
                            // The converter is looked up through scope for every write, so it must
                            // be registered there for AttributeField or this write fails.
                            writer.r(scope.c(AttributeField.class).a(instance.getRead_write()));
                        } catch (f e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.k();
                }
                if (instance.getRead_only() != null) {
                    writer.j("read_only");
                    if (instance.getRead_only() != null) {
                        try {
                            writer.r(scope.c(AttributeField.class).a(instance.getRead_only()));
                        } catch (f e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.k();
                }
                if (instance.getHome_folder() != null) {
                    writer.j("home_folder");
                    if (instance.getHome_folder() != null) {
                        try {
                            if (false) {
                                throw (f) null;
                            }
                            writer.r(this.typeConverter.a(instance.getHome_folder()));
                        } catch (f e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.k();
                }
                if (instance.getCreate_fileshare() != null) {
                    writer.j("create_fileshare");
                    if (instance.getCreate_fileshare() != null) {
                        try {
                            writer.r(scope.c(AttributeField.class).a(instance.getCreate_fileshare()));
                        } catch (f e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.k();
                }
                if (instance.getLock_in_home() != null) {
                    writer.j("lock_in_home");
                    if (instance.getLock_in_home() != null) {
                        try {
                            writer.r(scope.c(AttributeField.class).a(instance.getLock_in_home()));
                        } catch (f e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.k();
                }
                // Closes the root element; it is paired with the writer.j() call at the top.
                writer.k();
            } catch (Throwable th) {
                // Writer and converter failures leave unchecked through rethrow, since toXml
                // declares no exceptions.
                throw rethrow(th);
            }
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
