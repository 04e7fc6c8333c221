package sw.viewer.utils.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a list of {@link ClipboardRemoteFile} accompanied with a notification ID.
 * The notification ID defaults to the creation time in milliseconds.
 */
public class ClipboardRemoteFiles {
    /**
     * The list may be any List, but the copy constructor assumes it is an ArrayList.
     */
    public List<ClipboardRemoteFile> files;
    public String notificationID;
    public boolean skipAll;
    public boolean replaceAll;

    public ClipboardRemoteFiles() {
        files = new ArrayList<>();
        // Sets the default notification ID, which is the creation time in milliseconds. Two
        // instances made in the same millisecond get equal IDs.
        notificationID = String.valueOf(System.currentTimeMillis());
    }

    public ClipboardRemoteFiles(ArrayList<ClipboardRemoteFile> files) {
        // Keeps the caller's list as it is given, not a copy, so later changes to it show here.
        this.files = files;
        notificationID = String.valueOf(System.currentTimeMillis());
    }

    public ClipboardRemoteFiles(ClipboardRemoteFiles org) {
        // Makes a shallow copy. The list is new but the ClipboardRemoteFile objects are shared.
        // This throws ClassCastException if org.files is not an ArrayList, and skipAll and
        // replaceAll are not copied.
        this.files = (List<ClipboardRemoteFile>) ((ArrayList<ClipboardRemoteFile>)org.files).clone();
        this.notificationID = org.notificationID;
    }
}
