package b.b.a;

/** Bridge: a name one XML adapter gives tikxml's TikXmlConfig; see {@link b_2}. */
public class XmlScope extends TikXmlConfig {

    XmlScope(com.tickaroo.tikxml.TikXmlConfig real) {
        super(real);
    }
}
