/*
 * Holds the list of Folder entries read from a folders element; the list starts empty rather than
 * null.
 */
package sw.viewer.utils.xml.ftp;

import java.util.ArrayList;
import java.util.List;

public class Folders {

    public List<Folder> folders;

    public Folders() {
        this.setFolders(new ArrayList<Folder>());
    }

    public ArrayList<Folder> getFolders(){
        return (ArrayList)this.folders;
    }

    public void setFolders(ArrayList<Folder> folders){this.folders=folders;}

}
