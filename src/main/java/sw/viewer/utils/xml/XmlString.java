/*
 * Holds one text value that starts as the empty string, not null.
 */
package sw.viewer.utils.xml;

public class XmlString {

        public String string = "";

    }
