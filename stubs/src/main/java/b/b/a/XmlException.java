package b.b.a;

/** Bridge: the name one XML adapter gives tikxml's TypeConverterNotFoundException. */
public class XmlException extends TypeConverterNotFoundException {

    public XmlException(String message) {
        super(message);
    }
}
