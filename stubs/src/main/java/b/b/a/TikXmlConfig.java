package b.b.a;

/** Bridge: tikxml's TikXmlConfig as the XML adapters name it under b.b.a; see {@link b_2}. */
public class TikXmlConfig extends b_2 {

    TikXmlConfig(com.tickaroo.tikxml.TikXmlConfig real) {
        super(real);
    }
}
