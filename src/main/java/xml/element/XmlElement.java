package xml.element;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class XmlElement extends XmlNode {
    protected String namespace;
    protected String name;
    protected Vector attributes;
    protected Vector namespaces;

    protected XmlNode parent;

    @Override
    public XmlElement createChild(String namespace, String name) {
        return parent == null ? super.createChild(namespace, name) : parent.createChild(namespace, name);
    }

    @Override
    public void readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        int start = parser.getNamespaceCount(depth - 1);
        int end = parser.getNamespaceCount(depth);
        for (int i = start; i < end; i++)
            addNamespace(parser.getNamespacePrefix(i), parser.getNamespaceUri(i));

        for (int i = 0; i < parser.getAttributeCount(); i++)
            addAttribute(parser.getAttributeNamespace(i), parser.getAttributeName(i), parser.getAttributeValue(i));

        onReadStart();

        if (parser.isEmptyElementTag())
            parser.nextToken();
        else {
            parser.nextToken();
            super.readElement(parser);
            if (getChildCount() == 0)
                addChild(7, "");
        }
        parser.require(3, getNamespace(), getName());
        parser.nextToken();
    }

    /**
     * Returns the number of XML attribtes
     */
    public int getAttributeCount() {
        return attributes == null ? 0 : attributes.size();
    }

    public String getAttributeName(int i) {
        return ((String[]) attributes.elementAt(i))[1];
    }

    public String getAttributeNamespace(int i) {
        return ((String[]) attributes.elementAt(i))[0];
    }

    public String getAttributeValue(int i) {
        return ((String[]) attributes.elementAt(i))[2];
    }

    /**
     * Returns the element name
     */
    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getNamespacePrefix(int index) {
        return ((String[]) namespaces.elementAt(index))[0];
    }

    public String getNamespaceUri(int index) {
        return ((String[]) namespaces.elementAt(index))[1];
    }

    public void addAttribute(String namespace, String name, String value) {
        if (attributes == null)
            attributes = new Vector();

        if (namespace == null)
            namespace = "";

        for (int i = attributes.size() - 1; i >= 0; i--) {
            String[] cmp = (String[]) attributes.elementAt(i);
            if (cmp[0].equals(namespace) && cmp[1].equals(name)) {
                if (value == null)
                    attributes.removeElementAt(i);
                else
                    cmp[2] = value;
                return;
            }
        }

        attributes.addElement(new String[] {namespace, name, value });
    }

    protected void setParent(XmlNode parent) {
        this.parent = parent;
    }

    public void addNamespace(String prefix, String url) {
        if (namespaces == null)
            namespaces = new Vector();
        namespaces.addElement(new String[] {prefix, url });
    }

    public void write(XmlSerializer writer) throws IOException {
        if (namespaces != null)
            for (int i = 0; i < namespaces.size(); i++)
                writer.setPrefix(getNamespacePrefix(i), getNamespaceUri(i));

        writer.startTag(getNamespace(), getName());

        int cnt = getAttributeCount();
        for (int i = 0; i < cnt; i++)
            writer.attribute(getAttributeNamespace(i), getAttributeName(i), getAttributeValue(i));

        writeChildren(writer);

        writer.endTag(getNamespace(), getName());
    }

    /**
     * method will be called immediately before splitting out the contents of the
     * element. At this point the att (read so far) are available for inspection.
     */
    public void onReadStart() {
    }
}
