package b.b.a.m.a;

import com.tickaroo.tikxml.converter.htmlescape.HtmlEscapeStringConverter;

/**
 * Bridge: the obfuscated name of tikxml's {@link HtmlEscapeStringConverter}, for the XML adapters
 * that keep their obfuscated text; {@code b} reads, {@code a} writes.
 */
public class e_2 extends HtmlEscapeStringConverter implements b.b.a.e<String> {
}
