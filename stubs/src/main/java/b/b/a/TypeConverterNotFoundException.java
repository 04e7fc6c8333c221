package b.b.a;

/** Bridge: tikxml's TypeConverterNotFoundException as the XML adapters name it under b.b.a. */
public class TypeConverterNotFoundException extends f {

    public TypeConverterNotFoundException(String message) {
        super(message);
    }
}
