/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the body object's properties with
 * xsi:type from the type mappings, and reads the reply into SoapObject, SoapPrimitive, Vector and
 * the mapped scalar types.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Set by callers; replies are read inline either way (no href/multiRef elements). */
    public boolean multiRef;

    // "namespace name" -> class and marshal, and class -> {namespace, name}
    private final Hashtable<String, Class> classes = new Hashtable<String, Class>();
    private final Hashtable<String, Marshal> marshals = new Hashtable<String, Marshal>();
    private final Hashtable<Class, String[]> qNames = new Hashtable<Class, String[]>();

    public SoapSerializationEnvelope(int version) {
        super(version);
        addMapping(enc, "Array", Vector.class);
        addMapping(xsd, "int", Integer.class);
        addMapping(xsd, "long", Long.class);
        addMapping(xsd, "string", String.class);
        addMapping(xsd, "boolean", Boolean.class);
    }

    public void addMapping(String namespace, String name, Class clazz) {
        addMapping(namespace, name, clazz, null);
    }

    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        classes.put(namespace + " " + name, clazz);
        qNames.put(clazz, new String[] {namespace, name});
        if (marshal != null) {
            marshals.put(namespace + " " + name, marshal);
        }
    }

    /** The reply's result: null for none, the value for one, a Vector of them for more. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject result = (SoapObject) bodyIn;
        if (result == null || result.getPropertyCount() == 0) {
            return null;
        }
        if (result.getPropertyCount() == 1) {
            return result.getProperty(0);
        }
        Vector<Object> values = new Vector<Object>();
        for (int i = 0; i < result.getPropertyCount(); i++) {
            values.addElement(result.getProperty(i));
        }
        return values;
    }

    @Override
    public void writeBody(XmlSerializer writer) throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        writer.startTag(body.getNamespace(), body.getName());
        writeProperties(writer, body);
        writer.endTag(body.getNamespace(), body.getName());
    }

    private void writeProperties(XmlSerializer writer, KvmSerializable object) throws IOException {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            object.getPropertyInfo(i, null, info);
            writeElement(writer, info.namespace, info.name, object.getProperty(i));
        }
    }

    private void writeElement(XmlSerializer writer, String namespace, String name, Object value) throws IOException {
        String[] type = value == null ? null : qNames.get(value instanceof Vector ? Vector.class : value.getClass());
        if (value != null && type == null && !(value instanceof KvmSerializable)) {
            throw new RuntimeException("Cannot serialize: " + value);
        }
        if (type != null && writer.getPrefix(type[0], false) == null) {
            writer.setPrefix("n" + writer.getDepth(), type[0]);
        }
        writer.startTag(namespace, name);
        if (value == null) {
            writer.attribute(xsi, "null", "true");
        } else {
            if (type != null) {
                writer.attribute(xsi, "type", writer.getPrefix(type[0], false) + ":" + type[1]);
            }
            if (value instanceof Vector) {
                Vector<?> items = (Vector<?>) value;
                writer.attribute(enc, "arrayType", writer.getPrefix(xsd, false) + ":anyType[" + items.size() + "]");
                for (Object item : items) {
                    if (item != null) {
                        writeElement(writer, null, "item", item);
                    }
                }
            } else if (value instanceof KvmSerializable) {
                writeProperties(writer, (KvmSerializable) value);
            } else if (marshals.containsKey(type[0] + " " + type[1])) {
                marshals.get(type[0] + " " + type[1]).writeInstance(writer, value);
            } else {
                writer.text(value.toString());
            }
        }
        writer.endTag(namespace, name);
    }

    /** At the Body's START_TAG: a Fault becomes a SoapFault, else the first child a SoapObject. */
    @Override
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        if (env.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            SoapFault fault = new SoapFault();
            fault.parse(parser);
            bodyIn = fault;
        } else {
            bodyIn = read(parser, null);
        }
    }

    /** From an element's START_TAG to its END_TAG; defaultType types an element without xsi:type. */
    private Object read(XmlPullParser parser, String[] defaultType) throws IOException, XmlPullParserException {
        String nil = parser.getAttributeValue(xsi, "nil");
        if (nil == null) {
            nil = parser.getAttributeValue(xsi, "null");
        }
        if ("true".equals(nil) || "1".equals(nil)) {
            skip(parser);
            return null;
        }
        String[] type = qName(parser, parser.getAttributeValue(xsi, "type"));
        if (type == null) {
            type = defaultType;
        }
        String arrayType = parser.getAttributeValue(enc, "arrayType");
        String key = type == null ? "" : type[0] + " " + type[1];
        Class clazz = classes.get(key);
        if (clazz == Vector.class || arrayType != null) {
            String[] itemType = arrayType == null ? null : qName(parser, arrayType.substring(0, arrayType.indexOf('[')));
            Vector<Object> items = new Vector<Object>();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                items.addElement(read(parser, itemType));
            }
            return items;
        }
        if (marshals.containsKey(key)) {
            return marshals.get(key).readInstance(parser, parser.getNamespace(), parser.getName(), null);
        }
        if (clazz == String.class) {
            return parser.nextText();
        } else if (clazz == Integer.class) {
            return Integer.valueOf(parser.nextText().trim());
        } else if (clazz == Long.class) {
            return Long.valueOf(parser.nextText().trim());
        } else if (clazz == Boolean.class) {
            String text = parser.nextText().trim();
            return "true".equals(text) || "1".equals(text);
        }
        // no known type: child elements make a SoapObject, text a SoapPrimitive
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String child = parser.getName();
                object.addProperty(child, read(parser, null));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (object == null && text.length() > 0) {
            return new SoapPrimitive(namespace, name, text.toString());
        }
        return object != null ? object : new SoapObject(namespace, name);
    }

    private static String[] qName(XmlPullParser parser, String value) {
        if (value == null) {
            return null;
        }
        int colon = value.indexOf(':');
        String prefix = colon < 0 ? "" : value.substring(0, colon);
        return new String[] {parser.getNamespace(prefix), value.substring(colon + 1)};
    }
}
