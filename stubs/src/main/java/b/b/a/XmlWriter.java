package b.b.a;

/** Bridge: tikxml's XmlWriter as the XML adapters name it under b.b.a; see {@link l}. */
public class XmlWriter extends l {

    public XmlWriter(com.tickaroo.tikxml.XmlWriter real) {
        super(real);
    }
}
