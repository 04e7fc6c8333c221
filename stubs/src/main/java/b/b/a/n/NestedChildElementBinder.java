package b.b.a.n;

/** Bridge: tikxml's NestedChildElementBinder as the XML adapters name it under b.b.a.n; see {@link c_2}. */
public abstract class NestedChildElementBinder<T> extends c_2<T> {

    public NestedChildElementBinder(boolean readTextContent) {
        super(readTextContent);
    }
}
