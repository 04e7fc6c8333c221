package b.b.a;

import java.io.IOException;

import b.b.a.n.TypeAdapter;

/**
 * Bridge: tikxml's TikXmlConfig as the XML adapters name it under b.b.a, with the real method
 * names added to {@link b_2}'s obfuscated ones.
 */
public class TikXmlConfig extends b_2 {

    TikXmlConfig(com.tickaroo.tikxml.TikXmlConfig real) {
        super(real);
    }

    public boolean exceptionOnUnreadXml() {
        return real.exceptionOnUnreadXml();
    }

    public <T> TypeAdapter<T> getTypeAdapter(Class<T> type) throws IOException {
        return b(type);
    }
}
