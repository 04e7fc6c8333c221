/** Stand-in for ksoap2's SoapObject: a named element with an ordered list of properties. */
package org.ksoap2.serialization;

import java.util.Hashtable;
import java.util.Vector;

public class SoapObject implements KvmSerializable {
    protected String namespace;
    protected String name;
    protected final Vector<PropertyInfo> properties = new Vector<PropertyInfo>();

    public SoapObject() {
        this("", "");
    }

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.setValue(value);
        properties.addElement(info);
        return this;
    }

    @Override
    public Object getProperty(int index) {
        return properties.elementAt(index).getValue();
    }

    /** The first property of that name; throws when there is none. */
    public Object getProperty(String name) {
        for (PropertyInfo info : properties) {
            if (name.equals(info.name)) {
                return info.getValue();
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    @Override
    public int getPropertyCount() {
        return properties.size();
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.elementAt(index);
    }

    @Override
    public void getPropertyInfo(int index, Hashtable table, PropertyInfo info) {
        PropertyInfo own = properties.elementAt(index);
        info.name = own.name;
        info.namespace = own.namespace;
        info.type = own.type;
        info.setValue(own.getValue());
    }

    @Override
    public void setProperty(int index, Object value) {
        properties.elementAt(index).setValue(value);
    }
}
