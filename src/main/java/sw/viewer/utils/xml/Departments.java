/*
 * Holds the parsed Department entries, starting as an empty list.
 */
package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

public class Departments {
    public List<Department> departments = new ArrayList<>();
}
