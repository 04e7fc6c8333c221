package b.b.a;

/**
 * Bridge: a name one XML adapter gives tikxml's TikXmlConfig (tikxml's TikXml itself is
 * {@link a_2}); the config the bridge makes, see {@link b_2}.
 */
public class TikXml extends XmlScope {

    public TikXml(com.tickaroo.tikxml.TikXmlConfig real) {
        super(real);
    }
}
