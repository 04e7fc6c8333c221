/*
 * Holds one secret's identifiers and last-use and last-update fields, each starting as an empty
 * string, plus a parent Vault.
 */
package sw.viewer.utils.xml;

public class Secret {
    public String uid = "";

    public String name = "";

    public String type = "";

    public String lastusedby = "";

    public String lastused = "";

    public String lastupdated = "";

    public String lastupdatedby = "";

    public Vault parent = new Vault();
}
