package b.b.a;

/** Bridge: tikxml's XmlReader as the XML adapters name it under b.b.a; see {@link j}. */
public class XmlReader extends j {

    public XmlReader(com.tickaroo.tikxml.XmlReader real) {
        super(real);
    }
}
