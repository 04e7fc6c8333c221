package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * One vault of the vault list reply: its uid and name, and the secrets it holds. As a secret's
 * parent (Secret.parent) it carries only uid and name.
 */
public class Vault {
    public String uid = "";
    public String name = "";
    public List<Secret> secrets = new ArrayList<>();
}
