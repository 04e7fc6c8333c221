package sw.viewer.fragments.localfiles.upload;

/**
 * One file of the transfer queue. Downloads (mode 1, the default) copy the remote file
 * remotePath + name into the local folder localPath; uploads (mode 0) copy localPath + name into
 * the remote folder remotePath. Folder paths end with their separator ("\" remote, "/" local).
 */
public class TransferItem {

    public static final int QUEUED = 0;
    public static final int RUNNING = 1;
    public static final int DONE = 2;
    public static final int FAILED = 3;
    public static final int SKIPPED = 4;
    /** Waits for the user's choice on a file that exists at the target. */
    public static final int CONFLICT = 5;

    /** The listing entry it came from: an ftp.File for a download, a java.io.File for an upload. */
    public Object item;
    public String name;
    public String localPath;
    public String remotePath;
    public String parentPath;
    public String originPath;
    public int status;
    public int parentId;
    public int mode = 1;
    /** Replace the file at the target when it exists. */
    public boolean overwrite;
}
