/*
 * Holds one named secret; both fields start as empty strings.
 */
package sw.viewer.utils.xml;

public class SecretKey {
    public String secretName = "";

    public String secretValue = "";
}
