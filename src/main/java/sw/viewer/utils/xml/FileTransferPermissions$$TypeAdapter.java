/*
 * Reads and writes a FileTransferPermissions as an XML element with one attribute, value, and five
 * child elements. The constructor fills two maps once, one from attribute names to binders and one
 * from child tag names to binders. fromXml creates the object, binds, skips or rejects each
 * attribute, then dispatches each child by name. Four children hold AttributeField values
 * converted by whatever converter the TikXmlConfig supplies for that class, while home_folder uses
 * the adapter's own HtmlEscapeStringConverter. toXml writes the attribute first, then each
 * non-null child in a fixed order, and checked exceptions in both directions leave through rethrow
 * unchanged.
 */
package sw.viewer.utils.xml;

import com.tickaroo.tikxml.TikXmlConfig;
import com.tickaroo.tikxml.TypeConverterNotFoundException;
import com.tickaroo.tikxml.XmlDataException;
import com.tickaroo.tikxml.XmlReader;
import com.tickaroo.tikxml.XmlWriter;
import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;
import com.tickaroo.tikxml.typeadapter.AttributeBinder;
import com.tickaroo.tikxml.typeadapter.ChildElementBinder;
import com.tickaroo.tikxml.typeadapter.TypeAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileTransferPermissions$$TypeAdapter implements TypeAdapter<FileTransferPermissions> {
    /**
     * Holds only "value"; any other attribute name on this element falls to the skip-or-throw rule
     * in fromXml.
     */
    private Map<String, AttributeBinder<FileTransferPermissions>> attributeBinders;
    /**
     * Maps five tags: read_write, read_only, create_fileshare and lock_in_home go through the
     * config's AttributeField converter, and home_folder goes through typeConverter.
     */
    private Map<String, ChildElementBinder<FileTransferPermissions>> childElementBinders;

    /**
     * Used only for home_folder, on both read and write; the AttributeField children never touch
     * it.
     */
    private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

    public FileTransferPermissions$$TypeAdapter() {
        this.attributeBinders = new HashMap<>();
        this.childElementBinders = new HashMap<>();
        // Attribute values are read as raw strings through reader.nextAttributeValue(), with no converter.
        this.attributeBinders.put("value", new AttributeBinder<FileTransferPermissions>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, FileTransferPermissions instance) throws IOException {
                // Called with the reader at this attribute's value, right after fromXml has read
                // its name; reading the value here is what moves the attribute loop on to the next
                // attribute.
                instance.setValue(reader.nextAttributeValue());
            }
        });
        // Handles <read_write>: it skips or rejects the child's attributes, then reads its text
        // through the config's AttributeField converter.
        this.childElementBinders.put("read_write", new ChildElementBinder<FileTransferPermissions>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, FileTransferPermissions instance) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (!scope.exceptionOnUnreadXml() || attrName.startsWith("xmlns")) {
                            reader.skipAttributeValue();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                    }
                    try {
                        // AttributeField children go through whichever converter scope.getTypeConverter() returns
                        // for that class, not the local string converter; a failure there surfaces
                        // as IOException unless it is already an f.
                        instance.setRead_write((AttributeField) scope.getTypeConverter(AttributeField.class).read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException e) {
                        // If the config has no converter for AttributeField, this exception
                        // propagates unwrapped, so the caller sees it as its own type rather than
                        // as an IOException.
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
        // Works like read_write but stores through setRead_only; the converter is looked up in the
        // config again on every read.
        this.childElementBinders.put("read_only", new ChildElementBinder<FileTransferPermissions>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, FileTransferPermissions instance) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (!scope.exceptionOnUnreadXml() || attrName.startsWith("xmlns")) {
                            reader.skipAttributeValue();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                    }
                    try {
                        instance.setRead_only((AttributeField) scope.getTypeConverter(AttributeField.class).read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException e) {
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
        // The only child that is read with this adapter's own typeConverter instead of the
        // config's AttributeField converter.
        this.childElementBinders.put("home_folder", new ChildElementBinder<FileTransferPermissions>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, FileTransferPermissions instance) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (!scope.exceptionOnUnreadXml() || attrName.startsWith("xmlns")) {
                            reader.skipAttributeValue();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                    }
                    try {
                        if (false) {
                            throw (TypeConverterNotFoundException) null;
                        }
                        instance.setHome_folder(FileTransferPermissions$$TypeAdapter.this.typeConverter.read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException e) {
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
        // Stores through setCreate_fileshare, with the same attribute check and AttributeField
        // conversion as read_write.
        this.childElementBinders.put("create_fileshare", new ChildElementBinder<FileTransferPermissions>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, FileTransferPermissions instance) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (!scope.exceptionOnUnreadXml() || attrName.startsWith("xmlns")) {
                            reader.skipAttributeValue();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                    }
                    try {
                        instance.setCreate_fileshare((AttributeField) scope.getTypeConverter(AttributeField.class).read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException e) {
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
        // Stores through setLock_in_home; this is the last of the five mapped child tags.
        this.childElementBinders.put("lock_in_home", new ChildElementBinder<FileTransferPermissions>() {
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig scope, FileTransferPermissions instance) {
                try {
                    while (reader.hasAttribute()) {
                        String attrName = reader.nextAttributeName();
                        if (!scope.exceptionOnUnreadXml() || attrName.startsWith("xmlns")) {
                            reader.skipAttributeValue();
                            continue;
                        }
                        throw new IOException("Unread attribute '" + attrName + "' at path " + reader.getPath());
                    }
                    try {
                        instance.setLock_in_home((AttributeField) scope.getTypeConverter(AttributeField.class).read(reader.nextTextContent()));
                    } catch (TypeConverterNotFoundException e) {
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
        // A new instance already holds fresh AttributeField objects and empty strings, so anything
        // the XML leaves out keeps those defaults rather than becoming null.
        FileTransferPermissions instance = new FileTransferPermissions();
        while (reader.hasAttribute()) {
            String attrName = reader.nextAttributeName();
            // Mapped attributes are checked before the xmlns and scope.exceptionOnUnreadXml() rule, so "value" is
            // always bound even when scope.exceptionOnUnreadXml() is true.
            AttributeBinder<FileTransferPermissions> attributeBinder = this.attributeBinders.get(attrName);
            if (attributeBinder != null) {
                // The binder reads the value itself, which advances the loop to the next
                // attribute.
                attributeBinder.fromXml(reader, scope, instance);
            } else if (!scope.exceptionOnUnreadXml() || attrName.startsWith("xmlns")) {
                reader.skipAttributeValue();
            } else {
                throw new IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            }
        }
        // Same child loop as for Drv: children come in any order, a repeat overwrites, and the
        // method returns once neither a child nor text is left. Example: <fileTransferPermissions
        // value="v"><home_folder>h</home_folder></fileTransferPermissions> yields value "v" and
        // home_folder set from the converter's reading of "h", with the four AttributeField
        // defaults untouched.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement();
                childName = reader.nextElementName();
                // Tag names are matched exactly, so <readWrite> does not find the read_write
                // binder.
                childElementBinder = this.childElementBinders.get(childName);
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, scope, instance);
                    reader.endElement();
                } else if (!scope.exceptionOnUnreadXml()) {
                    // Unknown child elements are skipped whole only when scope.exceptionOnUnreadXml() is false.
                    reader.skipRemainingElement();
                } else {
                    throw new IOException("Could not map the xml element with the tag name <" + childName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
            } else if (!reader.hasTextContent()) {
                return instance;
            } else {
                // No field takes the element's own text, so stray text fails when scope.exceptionOnUnreadXml() is
                // true and is otherwise discarded.
                if (scope.exceptionOnUnreadXml()) {
                    throw new IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                }
                reader.skipTextContent();
            }
        }
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig scope, FileTransferPermissions instance, String rootElementTag) {
        // A null instance produces no output.
        if (instance != null) {
            try {
                // The root tag defaults to "fileTransferPermissions" when the caller passes none.
                if (rootElementTag == null) {
                    writer.beginElement("fileTransferPermissions");
                } else {
                    writer.beginElement(rootElementTag);
                }
                // The attribute is written right after the root element opens and before any child
                // element, since attributes belong to the start tag. A fresh instance has value
                // "", so value="" is written unless the field was set to null.
                if (instance.getValue() != null) {
                    writer.attribute("value", instance.getValue());
                }
                // Children are written in the order read_write, read_only, home_folder,
                // create_fileshare, lock_in_home, whatever order they were read in; a null field
                // is left out entirely.
                if (instance.getRead_write() != null) {
                    writer.beginElement("read_write");
                    if (instance.getRead_write() != null) {
                        try {
                            // The AttributeField converter is fetched from the config on each
                            // write; a missing registration surfaces as a
                            // TypeConverterNotFoundException.
                            writer.textContent(scope.getTypeConverter(AttributeField.class).write(instance.getRead_write()));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }
                if (instance.getRead_only() != null) {
                    writer.beginElement("read_only");
                    if (instance.getRead_only() != null) {
                        try {
                            writer.textContent(scope.getTypeConverter(AttributeField.class).write(instance.getRead_only()));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }
                if (instance.getHome_folder() != null) {
                    writer.beginElement("home_folder");
                    if (instance.getHome_folder() != null) {
                        try {
                            if (false) {
                                throw (TypeConverterNotFoundException) null;
                            }
                            // home_folder goes through the adapter's own converter, just as on
                            // read, so its text passes through the same converter in both
                            // directions.
                            writer.textContent(this.typeConverter.write(instance.getHome_folder()));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }
                if (instance.getCreate_fileshare() != null) {
                    writer.beginElement("create_fileshare");
                    if (instance.getCreate_fileshare() != null) {
                        try {
                            writer.textContent(scope.getTypeConverter(AttributeField.class).write(instance.getCreate_fileshare()));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }
                if (instance.getLock_in_home() != null) {
                    writer.beginElement("lock_in_home");
                    if (instance.getLock_in_home() != null) {
                        try {
                            writer.textContent(scope.getTypeConverter(AttributeField.class).write(instance.getLock_in_home()));
                        } catch (TypeConverterNotFoundException e) {
                            throw e;
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                    writer.endElement();
                }
                // Closes the root element; it is paired with the writer.beginElement() call at the top.
                writer.endElement();
            } catch (Throwable th) {
                // Any Throwable, checked or not, leaves through rethrow unchanged, because toXml
                // declares no checked exceptions.
                throw rethrow(th);
            }
        }
    }

    /**
     * Works like the rethrow in Drv$$TypeAdapter: T is inferred as RuntimeException at the call
     * site and erased at runtime, so the original exception is thrown as it is, and the return
     * type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
