package b.b.a.n;

import java.io.IOException;
import java.util.Map;

/**
 * Bridge: tikxml's NestedChildElementBinder under its obfuscated name {@code c_2}: the adapters
 * fill {@code childElementBinders}, and reading hands on to tikxml's own nested binder. The map is
 * raw because the adapters give it as a map of {@link b_2}, of {@link ChildElementBinder} or of
 * tikxml's own binders; all of them are tikxml ChildElementBinders.
 */
public abstract class c_2<T> implements ChildElementBinder<T> {
    @SuppressWarnings("rawtypes")
    public Map childElementBinders;
    private final boolean readTextContent;

    public c_2(boolean readTextContent) {
        this.readTextContent = readTextContent;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void fromXml(com.tickaroo.tikxml.XmlReader reader, com.tickaroo.tikxml.TikXmlConfig config,
            T value) throws IOException {
        com.tickaroo.tikxml.typeadapter.NestedChildElementBinder<T> nested =
                new com.tickaroo.tikxml.typeadapter.NestedChildElementBinder<T>(readTextContent) { };
        nested.childElementBinders = childElementBinders;
        nested.fromXml(reader, config, value);
    }
}
