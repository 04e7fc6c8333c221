/*
 * Holds the list of Drive entries read from a drives element; the list starts empty.
 */
package sw.viewer.utils.xml.ftp;

import java.util.ArrayList;
import java.util.List;

public class Drives {

    public List<Drive> drives;

    public Drives() {
        this.setDrives(new ArrayList<Drive>());
    }

    public ArrayList<Drive> getDrives(){
        return (ArrayList)this.drives;
    }

    public void setDrives(ArrayList<Drive> drives){this.drives=drives;}

}
