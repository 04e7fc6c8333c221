package b.b.a.m.a;

/** Bridge: a second name that one XML adapter gives tikxml's HtmlEscapeStringConverter. */
public class StringTypeConverter extends e_2 {
}
