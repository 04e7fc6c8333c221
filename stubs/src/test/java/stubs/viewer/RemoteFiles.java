package stubs.viewer;

import java.io.File;
import java.util.Arrays;

/**
 * The stand-in gateway's file transfer listings (the viewer's FileTransferProcessor): drives (4,
 * asked with "c:\"), folders (5) and files (6) of a path such as {@code C:\Users\*.*}, from the
 * remote computer's disk in stubs/data/viewer/disk, one folder per drive letter. Dates are the
 * high and low halves of a Windows file time; attr is 16 for a folder, 32 for a file.
 */
final class RemoteFiles {

    private RemoteFiles() {
    }

    static void register(Gateway gateway) {
        File disk = gateway.disk;
        gateway.handle(4, (c, p) -> {
            StringBuilder xml = new StringBuilder("<drives>");
            for (File drive : sorted(disk)) {
                if (drive.isDirectory()) {
                    xml.append("<drive name=\"").append(drive.getName()).append(":\"/>");
                }
            }
            c.send(4, xml.append("</drives>").toString());
        });
        gateway.handle(5, (c, p) -> c.send(5, listing(local(disk, p.text()), true)));
        gateway.handle(6, (c, p) -> c.send(6, listing(local(disk, p.text()), false)));
    }

    /** The folder under disk that a remote path names, or null when there is none. */
    static File local(File disk, String path) {
        File folder = disk;
        for (String part : path.replace("*.*", "").split("\\\\")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                return null;
            }
            folder = new File(folder, (folder == disk) ? part.replace(":", "").toUpperCase() : part);
        }
        return (folder != disk && folder.isDirectory()) ? folder : null;
    }

    /** The remote path of a folder under disk, such as C:\Users\alice. */
    static String remote(File disk, File folder) {
        String relative = disk.toURI().relativize(folder.toURI()).getPath().replaceAll("/$", "").replace('/', '\\');
        int drive = relative.indexOf('\\');
        return (drive < 0) ? relative + ":\\" : relative.substring(0, drive) + ":" + relative.substring(drive);
    }

    private static String listing(File folder, boolean folders) {
        String list = folders ? "folders" : "files";
        StringBuilder xml = new StringBuilder("<" + list + ">");
        for (File entry : (folder == null) ? new File[0] : sorted(folder)) {
            if (entry.isDirectory() != folders) {
                continue;
            }
            long time = (entry.lastModified() + 11644473600000L) * 10000;
            xml.append(folders ? "<folder" : "<file").append(" name=\"").append(escape(entry.getName())).append('"');
            if (!folders) {
                xml.append(" size=\"").append(entry.length()).append('"');
            }
            xml.append(" hdate=\"").append(time >>> 32).append("\" ldate=\"").append(time & 0xFFFFFFFFL)
                    .append("\" attr=\"").append(folders ? 16 : 32).append("\"/>");
        }
        return xml.append("</").append(list).append(">").toString();
    }

    private static File[] sorted(File folder) {
        File[] entries = folder.listFiles();
        entries = (entries == null) ? new File[0] : entries;
        Arrays.sort(entries);
        return entries;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
