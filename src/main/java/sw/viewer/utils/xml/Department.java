/*
 * Plain holder for a department's name and id, both starting empty.
 */
package sw.viewer.utils.xml;

public class Department {
    public String name = "";
    public String id = "";
}
