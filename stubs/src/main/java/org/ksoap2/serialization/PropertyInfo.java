/** Stand-in for ksoap2's PropertyInfo: the name, namespace, type and value of one property. */
package org.ksoap2.serialization;

public class PropertyInfo {
    public String name;
    public String namespace;
    public Object type = Object.class;
    protected Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
