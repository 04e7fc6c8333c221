/** Stand-in for ksoap2's SoapPrimitive: the text of an element that carries no known type. */
package org.ksoap2.serialization;

public class SoapPrimitive {
    protected final String namespace;
    protected final String name;
    protected final Object value;

    public SoapPrimitive(String namespace, String name, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? null : value.toString();
    }
}
