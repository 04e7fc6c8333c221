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
 * Maps the short tags d, v, id, dd, hr, vr, bpp, ram and md to and from SystemInfoGraphicsCard.
 * The tag names here must match the ones noted in the class comments.
 */
public class SystemInfoGraphicsCard$$TypeAdapter implements TypeAdapter<SystemInfoGraphicsCard> {

    /**
     * Keyed by child tag name; the map is filled once in the constructor and only read after that.
     */
    private Map<String, ChildElementBinder<SystemInfoGraphicsCard>> childElementBinders;

    /**
     * One converter is used for every field, in both directions: b(...) when reading and a(...)
     * when writing.
     */
    private e_2 typeConverter = new e_2();

    public SystemInfoGraphicsCard$$TypeAdapter() {
        childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoGraphicsCard>>();
        // 'dd' binder
        childElementBinders.put("dd", new ChildElementBinder<SystemInfoGraphicsCard>() {

            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                // Attributes on a 'dd' element are not mapped. When config.a() is true, any
                // attribute other than an xmlns declaration fails the read. Otherwise reader.G()
                // is called and reading goes on.
                while (reader.n()) {
                    String attributeName = reader.t();
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }

                // Exception f is rethrown as is, and anything else is wrapped in an IOException.
                // That way the caller only ever sees IOException or f.
                try {
                	final String text = reader.y();
                	
                	// If 'dd' appears more than once, the last one read wins.
                	instance.driverDate = typeConverter.b(text);
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'bpp' binder
        childElementBinders.put("bpp", new ChildElementBinder<SystemInfoGraphicsCard>() {

            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                // Same attribute rule as the 'dd' binder: only xmlns attributes are allowed when
                // config.a() is true.
                while (reader.n()) {
                    String attributeName = reader.t();
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }

                try {
                	final String text = reader.y();
                	
                	// If 'bpp' appears more than once, the last value overwrites the earlier ones.
                	instance.bpp = typeConverter.b(text);
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'd' binder
        childElementBinders.put("d", new ChildElementBinder<SystemInfoGraphicsCard>() {

            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                // Same attribute rule as the 'dd' binder.
                while (reader.n()) {
                    String attributeName = reader.t();
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }

                try {
                	final String text = reader.y();
                	
                	// The tag is 'd', but it fills name.
                	instance.name = typeConverter.b(text);
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'v' binder
        childElementBinders.put("v", new ChildElementBinder<SystemInfoGraphicsCard>() {

            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                // Same attribute rule as the 'dd' binder.
                while (reader.n()) {
                    String attributeName = reader.t();
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }

                try {
                	final String text = reader.y();
                	
                	instance.version = typeConverter.b(text);
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'md' binder
        childElementBinders.put("md", new ChildElementBinder<SystemInfoGraphicsCard>() {

            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                // Same attribute rule as the 'dd' binder.
                while (reader.n()) {
                    String attributeName = reader.t();
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }

                try {
                	final String text = reader.y();
                	
                	// The tag is 'md', but the comment on the field calls it the manufacturer.
                	instance.md = typeConverter.b(text);
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'hr' binder
        childElementBinders.put("hr", new ChildElementBinder<SystemInfoGraphicsCard>() {

            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                // Same attribute rule as the 'dd' binder.
                while (reader.n()) {
                    String attributeName = reader.t();
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }

                try {
                	final String text = reader.y();
                	
                	// The value stays a string and is not checked as a number.
                	instance.hResolution = typeConverter.b(text);
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'id' binder
        childElementBinders.put("id", new ChildElementBinder<SystemInfoGraphicsCard>() {

            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                // Same attribute rule as the 'dd' binder.
                while (reader.n()) {
                    String attributeName = reader.t();
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }

                try {
                	final String text = reader.y();
                	
                	instance.id = typeConverter.b(text);
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'vr' binder
        childElementBinders.put("vr", new ChildElementBinder<SystemInfoGraphicsCard>() {

            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                // Same attribute rule as the 'dd' binder.
                while (reader.n()) {
                    String attributeName = reader.t();
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }

                try {
                	final String text = reader.y();
                	
                	// The value stays a string and is not checked as a number.
                	instance.vResolution = typeConverter.b(text);
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'ram' binder
        childElementBinders.put("ram", new ChildElementBinder<SystemInfoGraphicsCard>() {

            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                // Same attribute rule as the 'dd' binder.
                while (reader.n()) {
                    String attributeName = reader.t();
                    if (config.a() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.m());
                    } else {
                        reader.G();
                    }
                }

                try {
                	final String text = reader.y();
                	
                	// The value is kept exactly as the converter returns it; no unit is parsed.
                	instance.ram = typeConverter.b(text);
                } catch (f e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
    }

    @Override
    public SystemInfoGraphicsCard fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        // Elements missing from the input leave their field as the empty string set by the
        // constructor, not null.
        SystemInfoGraphicsCard instance = new SystemInfoGraphicsCard();


        // The card element itself takes no attributes. When config.a() is true, any attribute
        // except an xmlns declaration is an error.
        while (reader.n()) {
            String attributeName = reader.t();
            if (config.a() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.m() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.G();
            }
        }

        // Child elements may come in any order. Each one is looked up by tag name, and the loop
        // ends only when neither reader.o() nor reader.p() holds.
        while(true) {
            if (reader.o()) {
                reader.i();
                String nextName = reader.v();
                ChildElementBinder<SystemInfoGraphicsCard> binder = childElementBinders.get(nextName);
                // A binder reads only its own element's attributes and text. The reader.k() call
                // after it pairs with the reader.i() call made before the tag name was read.
                if (binder != null) {
                    binder.fromXml(reader, config, instance);
                    reader.k();
                } else {
                    // With config.a() false, unknown tags go to reader.I() and reading continues.
                    // This lets input with extra tags still load.
                    if (config.a()) {
                        throw new IOException("Could not map the xml element with the tag name <" + nextName + "> at path '" + reader.m() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    } else {
                        reader.I();
                    }
                }
            } else {
                // Text placed directly in the card element has no field. It is an error when
                // config.a() is true, and is otherwise handed to reader.J().
                if (reader.p()) {
                    if (config.a()){
                         throw new IOException("Could not map the xml element's text content at path '" + reader.m()
                        + " to java class. Have you annotated such a field in your java class to map the xml element's text content?" +
                        " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    } else {
                        reader.J();
                    }
                } else {
                    break;
                }
            }
        }

        return instance;
    }

    @Override
    public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoGraphicsCard instance, String overridePath) throws IOException
    {


        // A null card writes nothing at all, not even an empty element.
        if (instance == null) {
            return;
        }

        // overridePath replaces the default outer tag name "systemInfoGraphicsCard".
        if (overridePath == null) {
            writer.j("systemInfoGraphicsCard");
        } else {
            writer.j(overridePath);
        }

        // 'dd' property
        if (instance.driverDate != null) {
            writer.j("dd");

            String text = instance.driverDate;
            if (text != null) {
            	try {
                // Converter exceptions are handled the same way as when reading: f is passed
                // through, and others are wrapped in IOException.
                String value = typeConverter.a(text);

                writer.r(value);
            } catch (f e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.k();
        }
        // 'bpp' property
        if (instance.bpp != null) {
            writer.j("bpp");

            String text = instance.bpp;
            if (text != null) {
            	try {
                String value = typeConverter.a(text);

                writer.r(value);
            } catch (f e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.k();
        }
        // 'd' property
        if (instance.name != null) {
            writer.j("d");

            String text = instance.name;
            if (text != null) {
            	try {
                String value = typeConverter.a(text);

                writer.r(value);
            } catch (f e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.k();
        }
        // 'v' property
        if (instance.version != null) {
            writer.j("v");

            String text = instance.version;
            if (text != null) {
            	try {
                String value = typeConverter.a(text);

                writer.r(value);
            } catch (f e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.k();
        }
        // 'md' property
        if (instance.md != null) {
            writer.j("md");

            String text = instance.md;
            if (text != null) {
            	try {
                String value = typeConverter.a(text);

                writer.r(value);
            } catch (f e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.k();
        }
        // 'hr' property
        if (instance.hResolution != null) {
            writer.j("hr");

            String text = instance.hResolution;
            if (text != null) {
            	try {
                String value = typeConverter.a(text);

                writer.r(value);
            } catch (f e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.k();
        }
        // 'id' property
        if (instance.id != null) {
            writer.j("id");

            String text = instance.id;
            if (text != null) {
            	try {
                String value = typeConverter.a(text);

                writer.r(value);
            } catch (f e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.k();
        }
        // 'vr' property
        if (instance.vResolution != null) {
            writer.j("vr");

            String text = instance.vResolution;
            if (text != null) {
            	try {
                String value = typeConverter.a(text);

                writer.r(value);
            } catch (f e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.k();
        }
        // 'ram' property
        if (instance.ram != null) {
            writer.j("ram");

            String text = instance.ram;
            if (text != null) {
            	try {
                String value = typeConverter.a(text);

                writer.r(value);
            } catch (f e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.k();
        }
        // Matches the writer.j(...) call for the outer tag at the start of toXml. It must run
        // after every child element.
        writer.k();
    }
}
