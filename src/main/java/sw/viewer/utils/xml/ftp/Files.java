/*
 * Holds the list of File entries read from a files element; the list starts empty.
 */
package sw.viewer.utils.xml.ftp;

import java.util.ArrayList;
import java.util.List;

public class Files {

    public List<File> files;

    public Files() {
        this.setFiles(new ArrayList<File>());
    }
    public ArrayList<File> getFile(){
        return (ArrayList)this.files;
    }

    public void setFiles(ArrayList<File> file){this.files=file;}

}
