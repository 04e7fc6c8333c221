/*
 * Converts a graphics-card record to and from XML for the TikXml library, with each of its nine
 * string fields stored as the text of its own child element. The constructor fills
 * childElementBinders with one binder per tag. fromXml creates a record and walks the card's
 * children in whatever order they arrive, passing each known tag to its binder, which reads the
 * element's text through typeConverter into one field. toXml goes through the fields in a fixed
 * order and writes a child element for each non-null one inside a single outer element. The binder
 * map and the converter are built once per adapter and reused by every call, so no per-call state
 * lives on the adapter.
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

/**
 * Every field this adapter touches is a public String on SystemInfoGraphicsCard, so the binders
 * and toXml read and assign the fields directly instead of going through the getters and setters.
 */
public class SystemInfoGraphicsCard$$TypeAdapter implements TypeAdapter<SystemInfoGraphicsCard> {

    /**
     * Maps a tag name to the binder for that tag and holds nine entries. It is filled only in the
     * constructor and read only by fromXml. A lookup must match the tag exactly, including case,
     * because HashMap.get compares keys with equals, so a child named 'DD' finds no binder.
     */
    private Map<String, ChildElementBinder<SystemInfoGraphicsCard>> childElementBinders;

    /**
     * One converter is used for every field, in both directions: read(...) when reading and write(...)
     * when writing.
     */
    private HtmlEscapeStringConverter typeConverter = new HtmlEscapeStringConverter();

    public SystemInfoGraphicsCard$$TypeAdapter() {
        // The lookup table is complete before the first fromXml call. The order of the put calls
        // has no effect on reading, because fromXml looks up each tag as it reaches it.
        childElementBinders = new HashMap<String, ChildElementBinder<SystemInfoGraphicsCard>>();
        // 'dd' binder
        childElementBinders.put("dd", new ChildElementBinder<SystemInfoGraphicsCard>() {

            // Stores the element's text in driverDate. If 'dd' appears twice in one card, the
            // later text replaces the earlier one, because each call simply assigns the field.
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                // Attributes on a 'dd' element are not mapped. When config.exceptionOnUnreadXml() is true, any
                // attribute other than an xmlns declaration fails the read. Otherwise reader.skipAttributeValue()
                // is called and reading goes on.
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    // startsWith accepts both a default declaration named 'xmlns' and a prefixed
                    // one such as 'xmlns:x'. In strict mode those attributes reach the else
                    // branch, so their values are skipped just like every attribute in lenient
                    // mode.
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                // TypeConverterNotFoundException is caught first, so it propagates unchanged. Any
                // other exception from reading or converting, checked or unchecked, is wrapped in
                // an IOException, and callers therefore see a single failure type.
                try {
                	final String text = reader.nextTextContent();
                	
                	// The field receives whatever typeConverter.read returns, not the raw element
                	// content.
                	instance.driverDate = typeConverter.read(text);
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'bpp' binder
        childElementBinders.put("bpp", new ChildElementBinder<SystemInfoGraphicsCard>() {

            // Assigns the converted text to bpp. The attribute handling and exception wrapping
            // work as in the 'dd' binder.
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                // Same attribute rule as the 'dd' binder: only xmlns attributes are allowed when
                // config.exceptionOnUnreadXml() is true.
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                try {
                	final String text = reader.nextTextContent();
                	
                	instance.bpp = typeConverter.read(text);
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'd' binder
        childElementBinders.put("d", new ChildElementBinder<SystemInfoGraphicsCard>() {

            // The 'd' tag fills the name field, and toXml writes name back under the same tag.
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                try {
                	final String text = reader.nextTextContent();
                	
                	instance.name = typeConverter.read(text);
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'v' binder
        childElementBinders.put("v", new ChildElementBinder<SystemInfoGraphicsCard>() {

            // The 'v' tag fills version. A repeated 'v' element overwrites the earlier value.
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                try {
                	final String text = reader.nextTextContent();
                	
                	instance.version = typeConverter.read(text);
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'md' binder
        childElementBinders.put("md", new ChildElementBinder<SystemInfoGraphicsCard>() {

            // The 'md' tag fills the field of the same name.
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                try {
                	final String text = reader.nextTextContent();
                	
                	instance.md = typeConverter.read(text);
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'hr' binder
        childElementBinders.put("hr", new ChildElementBinder<SystemInfoGraphicsCard>() {

            // The 'hr' tag fills hResolution, stored as text with no numeric parsing, so a value
            // such as '1920' stays a String.
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                try {
                	final String text = reader.nextTextContent();
                	
                	instance.hResolution = typeConverter.read(text);
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'id' binder
        childElementBinders.put("id", new ChildElementBinder<SystemInfoGraphicsCard>() {

            // The 'id' tag fills the id field.
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                try {
                	final String text = reader.nextTextContent();
                	
                	instance.id = typeConverter.read(text);
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'vr' binder
        childElementBinders.put("vr", new ChildElementBinder<SystemInfoGraphicsCard>() {

            // The 'vr' tag fills vResolution, paired with 'hr' above and likewise kept as unparsed
            // text.
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                try {
                	final String text = reader.nextTextContent();
                	
                	instance.vResolution = typeConverter.read(text);
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
        // 'ram' binder
        childElementBinders.put("ram", new ChildElementBinder<SystemInfoGraphicsCard>() {

            // The 'ram' tag fills ram, again as plain converted text.
            @Override
            public void fromXml(XmlReader reader, TikXmlConfig config, SystemInfoGraphicsCard instance) throws IOException {
                while (reader.hasAttribute()) {
                    String attributeName = reader.nextAttributeName();
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw new IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath());
                    } else {
                        reader.skipAttributeValue();
                    }
                }

                try {
                	final String text = reader.nextTextContent();
                	
                	instance.ram = typeConverter.read(text);
                } catch (TypeConverterNotFoundException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
             
            }

        });
    }

    /**
     * Starts from a record whose constructor has set every field to an empty string. A tag missing
     * from the input therefore leaves its field as "" rather than null.
     */
    @Override
    public SystemInfoGraphicsCard fromXml(XmlReader reader, TikXmlConfig config) throws IOException {
        SystemInfoGraphicsCard instance = new SystemInfoGraphicsCard();


        // The card element itself takes no attributes. When config.exceptionOnUnreadXml() is true, any attribute
        // except an xmlns declaration is an error.
        while (reader.hasAttribute()) {
            // Attribute names are checked one at a time. In strict mode the first unmapped name
            // stops the read before any child element is looked at.
            String attributeName = reader.nextAttributeName();
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw new IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.skipAttributeValue();
            }
        }

        // Child elements may come in any order. Each one is looked up by tag name, and the loop
        // ends only when neither reader.hasElement() nor reader.hasTextContent() holds.
        while(true) {
            // Example: for <dd>x</dd><foo/> with exceptionOnUnreadXml false, 'dd' finds its binder
            // and sets driverDate to the converted 'x', and 'foo' finds none and is skipped. After
            // that neither an element nor text remains, so the loop breaks and the record is
            // returned.
            if (reader.hasElement()) {
                // beginElement enters the child before its name can be read. From then on, either
                // the binder plus endElement or the skip path has to consume the rest of that
                // child.
                reader.beginElement();
                String nextName = reader.nextElementName();
                ChildElementBinder<SystemInfoGraphicsCard> binder = childElementBinders.get(nextName);
                // A binder reads only its own element's attributes and text. The reader.endElement() call
                // after it pairs with the reader.beginElement() call made before the tag name was read.
                if (binder != null) {
                    binder.fromXml(reader, config, instance);
                    // Only the matched branch calls endElement. The unknown-tag branch relies on
                    // skipRemainingElement instead.
                    reader.endElement();
                } else {
                    // With config.exceptionOnUnreadXml() false, unknown tags go to reader.skipRemainingElement() and reading continues.
                    // This lets input with extra tags still load.
                    if (config.exceptionOnUnreadXml()) {
                        throw new IOException("Could not map the xml element with the tag name <" + nextName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    } else {
                        // No binder runs for the skipped element, so none of its content reaches
                        // the record.
                        reader.skipRemainingElement();
                    }
                }
            } else {
                // Text placed directly in the card element has no field. It is an error when
                // config.exceptionOnUnreadXml() is true, and is otherwise handed to reader.skipTextContent().
                if (reader.hasTextContent()) {
                    if (config.exceptionOnUnreadXml()){
                         throw new IOException("Could not map the xml element's text content at path '" + reader.getPath()
                        + " to java class. Have you annotated such a field in your java class to map the xml element's text content?" +
                        " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                    } else {
                        reader.skipTextContent();
                    }
                } else {
                    // Reached once the card has no more children or text. This method never calls
                    // reader.endElement() for the card element itself.
                    break;
                }
            }
        }

        // The record is returned even when no child matched. In that case every field keeps its
        // empty-string default.
        return instance;
    }

    /**
     * Fields that are null are left out entirely. Because the model's constructor sets all fields
     * to "", a record that is freshly made or read from XML writes all nine child elements unless
     * a setter has stored null in a field.
     */
    @Override
    public void toXml(XmlWriter writer, TikXmlConfig config, SystemInfoGraphicsCard instance, String overridePath) throws IOException
    {


        // A null record writes nothing, not even the outer element.
        if (instance == null) {
            return;
        }

        // overridePath replaces the default tag name. For example, passing "card" produces
        // <card>…</card> instead of <systemInfoGraphicsCard>…</systemInfoGraphicsCard>.
        if (overridePath == null) {
            writer.beginElement("systemInfoGraphicsCard");
        } else {
            writer.beginElement(overridePath);
        }

        // 'dd' property
        if (instance.driverDate != null) {
            writer.beginElement("dd");

            String text = instance.driverDate;
            if (text != null) {
            	// Uses the same exception rule as the binders: TypeConverterNotFoundException
            	// passes through and anything else becomes an IOException. On failure no
            	// endElement runs after this point, so the 'dd' element and the outer element are
            	// left open on the writer.
            	try {
                String value = typeConverter.write(text);

                // The text written is the converter's output, not the field value itself. Reading
                // it back through typeConverter.read is what restores the field.
                writer.textContent(value);
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.endElement();
        }
        // 'bpp' property
        if (instance.bpp != null) {
            // bpp is written under its own tag with the same null check and converter call as
            // 'dd'.
            writer.beginElement("bpp");

            String text = instance.bpp;
            if (text != null) {
            	try {
                String value = typeConverter.write(text);

                writer.textContent(value);
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.endElement();
        }
        // 'd' property
        if (instance.name != null) {
            // name is written under the tag 'd', the tag its binder reads.
            writer.beginElement("d");

            String text = instance.name;
            if (text != null) {
            	try {
                String value = typeConverter.write(text);

                writer.textContent(value);
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.endElement();
        }
        // 'v' property
        if (instance.version != null) {
            // version is written under 'v'.
            writer.beginElement("v");

            String text = instance.version;
            if (text != null) {
            	try {
                String value = typeConverter.write(text);

                writer.textContent(value);
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.endElement();
        }
        // 'md' property
        if (instance.md != null) {
            // md is written under the tag of the same name.
            writer.beginElement("md");

            String text = instance.md;
            if (text != null) {
            	try {
                String value = typeConverter.write(text);

                writer.textContent(value);
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.endElement();
        }
        // 'hr' property
        if (instance.hResolution != null) {
            // hResolution is written under 'hr' as its stored text, exactly as read, with no
            // number formatting.
            writer.beginElement("hr");

            String text = instance.hResolution;
            if (text != null) {
            	try {
                String value = typeConverter.write(text);

                writer.textContent(value);
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.endElement();
        }
        // 'id' property
        if (instance.id != null) {
            // id is written under 'id'.
            writer.beginElement("id");

            String text = instance.id;
            if (text != null) {
            	try {
                String value = typeConverter.write(text);

                writer.textContent(value);
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.endElement();
        }
        // 'vr' property
        if (instance.vResolution != null) {
            // vResolution is written under 'vr', directly after id and not next to 'hr'.
            writer.beginElement("vr");

            String text = instance.vResolution;
            if (text != null) {
            	try {
                String value = typeConverter.write(text);

                writer.textContent(value);
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.endElement();
        }
        // 'ram' property
        if (instance.ram != null) {
            // ram is the last child written, so it appears last inside the outer element.
            writer.beginElement("ram");

            String text = instance.ram;
            if (text != null) {
            	try {
                String value = typeConverter.write(text);

                writer.textContent(value);
            } catch (TypeConverterNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
            }
            writer.endElement();
        }
        // Matches the writer.beginElement(...) call for the outer tag at the start of toXml. It must run
        // after every child element.
        writer.endElement();
    }
}
