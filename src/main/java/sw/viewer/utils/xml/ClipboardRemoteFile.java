package sw.viewer.utils.xml;

/**
 * Represents a remote file on the clipboard
 */
public class ClipboardRemoteFile {
    /**
     * Remote file size high 32 bits
     */
    public String sizeh;
    /**
     * Remote file attributes
     */
    public String fileattr;
    /**
     * Remote file modification time low 32 bits
     */
    public String mdfdatel;
    /**
     * Remote file full path
     */
    public String fullpath;
    /**
     * Remote file modification time high 32 bits
     */
    public String mdfdateh;
    /**
     * Remote file name
     */
    public String name;
    /**
     * Relative path
     */
    public String relpath;
    public String dir;
    /**
     * Remote file size low 32 bits
     */
    public String sizel;

    /**
     * The high and low strings must each parse as a long, or this throws NumberFormatException.
     * The low half is ORed in as is, so it must hold only the low 32 bits; a negative value there
     * overwrites the high half.
     */
    public long getFileSize() {
        return ((Long.parseLong(sizeh)<<32) | Long.parseLong(sizel));
    }
    public void setFileSize(long size) {
        sizeh = String.valueOf(size>>32);
        // Writes only the low 32 bits, so getFileSize can OR it back with the high half.
        // For example 5 GB gives sizeh "1" and sizel "1073741824".
        sizel = String.valueOf(size & 0xFFFFFFFFL);
    }

    public void setLastModified(long dateTime) {
        // Like setFileSize, the low string keeps only the lower 32 bits of the value.
        mdfdateh = String.valueOf(dateTime>>32);
        mdfdatel = String.valueOf(dateTime & 0xFFFFFFFFL);
    }
}
