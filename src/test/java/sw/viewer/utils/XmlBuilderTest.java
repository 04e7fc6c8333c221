package sw.viewer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The chat and command-line processors read the gateway's messages through these rules. */
public class XmlBuilderTest {

    @Test
    public void builtMessageReadsBackTagByTagIgnoringCase() {
        XmlBuilder chat = new XmlBuilder();
        chat.appendOpenTag("chat");
        chat.appendTagWithContent("name", "Tech One");
        chat.appendTagWithContent("MSG", "hello");
        chat.appendEmptyTag("typing");
        chat.appendCloseTag("chat");

        assertEquals("<chat><name>Tech One</name><MSG>hello</MSG><typing/></chat>", chat.xml);
        assertEquals("Tech One", XmlBuilder.extractTagContent(chat.xml, "NAME"));
        assertEquals("hello", XmlBuilder.extractTagContent(chat.xml, "msg"));
        assertTrue(XmlBuilder.hasTag(chat.xml, "typing"));
    }

    @Test
    public void missingSelfClosedOrUnclosedTagGivesEmptyContent() {
        assertEquals("", XmlBuilder.extractTagContent("<a>1</a>", "magicid"));
        assertEquals("", XmlBuilder.extractTagContent("<magicid/>", "magicid"));
        assertEquals("", XmlBuilder.extractTagContent("<magicid>7", "magicid"));
        assertFalse(XmlBuilder.hasTag("<magicid>7", "magicid"));
    }
}
