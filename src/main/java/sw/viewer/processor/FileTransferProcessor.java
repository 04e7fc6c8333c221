/*
 * Runs a queue-driven worker for remote file browsing and transfers: enqueuePacket adds received
 * payloads, run takes them one at a time, and routePacket hands each to the file-transfer
 * fragments by type. Browsing is a two-step exchange that shares state across replies. listFolders
 * stores currentPath and requests folders (5); the folder reply is parsed into the folders field
 * and triggers listFiles (6) for the same path. The files reply is then shown together with the
 * saved folders. Upload and download packets go to the transfers fragment with a phase number, and
 * cleanUp stops the worker loop.
 */
package sw.viewer.processor;

import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import sw.viewer.connection.structs.SizedPayload;
import sw.viewer.connection.structs.TcpSession;
import sw.viewer.connection.threads.SessionEvent;
import sw.viewer.connection.threads.TCPWriter;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.XmlProcessor;
import sw.viewer.utils.xml.ftp.Drives;
import sw.viewer.utils.xml.ftp.Files;
import sw.viewer.utils.xml.ftp.Folders;

/**
 * Processes file transfer packets for the Viewer application: drive, folder and file
 * listings, uploads, downloads and file system commands. Runs in a separate thread
 * to process queued packets.
 */
public class FileTransferProcessor implements Runnable {
    /**
     * Holds the last folder reply until the matching file reply arrives, so both can be shown
     * together.
     */
    private Folders folders;
    private Files files;
    private final TcpSession connection;
    private final TCPWriter sender;
    /**
     * Set only by listFolders; listFiles appends "*.*" directly, so "C:\temp\" yields
     * "C:\temp\*.*".
     */
    private String currentPath;
    private boolean terminated;

    private BlockingQueue<SizedPayload> packetQueue;

    public FileTransferProcessor(TcpSession connection, TCPWriter sender) {
        this.connection = connection;
        this.sender = sender;
        currentPath = "";
        terminated = false;
        packetQueue = new LinkedBlockingQueue<>();
    }

    /**
     * Routes the provided data to the appropriate handler based on the operation type.
     * @param data The input data carrying the payload of the packet and other related information.
     * @param type The operation type which determines how the data should be processed.
     */
    private void routePacket(byte[] data, int type) {
        // Payloads become strings in the platform default charset before XML parsing. Upload types
        // 16, 17, 18 and download types 32, 33, 34 map to phases 0, 1 and 2 (request, transfer,
        // end), and an unknown type is dropped.
        if (type == 4) {
            BALogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_LIST_DRIVES");
            Drives drives = XmlProcessor.parseFtpDrives(new String(data));
            connection.viewer.ftpFragment.remoteFilesFragment.onDrivesListed(drives);
        } else if (type == 5) {
            BALogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_LIST_FOLDERS");
            folders = XmlProcessor.parseFtpFolders(new String(data));
            // Files are requested only after the folder reply is parsed, so onFolderListed
            // receives both lists for one path.
            listFiles();
        } else if (type == 6) {
            BALogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_LIST_FILES");
            files = XmlProcessor.parseFtpFiles(new String(data));
            connection.viewer.ftpFragment.remoteFilesFragment.onFolderListed(folders, files);
        } else if (type == 16) {
            BALogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_FILE_UPLOAD_REQ");
            connection.viewer.ftpFragment.transfersFragment.uploads.processPacket(data, 0);
        } else if (type == 17) {
            BALogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_FILE_UPLOAD_TRANSF");
            connection.viewer.ftpFragment.transfersFragment.uploads.processPacket(data, 1);
        } else if (type == 18) {
            BALogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_FILE_UPLOAD_END");
            connection.viewer.ftpFragment.transfersFragment.uploads.processPacket(data, 2);
        } else if (type == 32) {
            BALogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_FILE_DOWNLOAD_REQ");
            connection.viewer.ftpFragment.transfersFragment.downloads.processPacket(data, 0);
        } else if (type == 33) {
            BALogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_FILE_DOWNLOAD_TRANSF");
            connection.viewer.ftpFragment.transfersFragment.downloads.processPacket(data, 1);
        } else if (type == 34) {
            BALogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_FILE_DOWNLOAD_END");
            connection.viewer.ftpFragment.transfersFragment.downloads.processPacket(data, 2);
        } else if (type == 7) {
            BALogger.writeLog("[FileTransferProcessor] - RoutePacket - PCKT_FILE_SYS_CMDS");
            connection.viewer.ftpFragment.remoteFilesFragment.onFileSysResult(data);
        }
    }

    /**
     * Terminates the transfer and cleans up resources.
     */
    public void cleanUp() {
        BALogger.writeLog("[FileTransferProcessor] - cleanUpAndDie");
        // The worker sees the flag on its next loop pass; packets still queued are not processed.
        terminated = true;
    }

    public void enqueuePacket(SizedPayload packet) {
        try {
            packetQueue.put(packet);
        } catch (InterruptedException e) {
            // ignore
        }
    }

    public void listFiles() {
        String data = currentPath + "*.*";
        sender.sendMessage(6, data.getBytes(), true);
    }

    public boolean listFolders(String path) {
        // An empty path sends nothing, leaves currentPath unchanged and returns false.
        if (!path.isEmpty()) {
            currentPath = path;

            BALogger.writeLog("[FileTransferProcessor] - getFolders - Path: " + path);
            String data = path + "*.*";
            sender.sendMessage(5, data.getBytes(), true);
            return true;
        }

        BALogger.writeLog("[FileTransferProcessor] - getFolders - Path is empty");
        return false;
    }

    public void initializeFileTransfer() {
        BALogger.writeLog("[FileTransferProcessor] - initializeFileTransfer");
        connection.recordEvent(SessionEvent.EVENT_200, "", 0, 0, new Date());
    }

    public void listDrives() {
        BALogger.writeLog("[FileTransferProcessor] - listDrives");
        // The drive request always carries "c:\" as its payload.
        sender.sendMessage(4, "c:\\".getBytes(), true);
    }

    public void sendPacket(int type, byte[] data) {
        sender.sendMessage(type, data, true);
    }

    @Override
    public void run() {
        try {
            // Polls rather than blocking: when the queue is empty it sleeps 10 ms and rechecks, so
            // a set terminated flag ends the loop.
            while (!terminated) {
                if (!packetQueue.isEmpty()) {
                    SizedPayload packet = packetQueue.take();

                    // The payload's length field is passed to routePacket as the packet type.
                    routePacket(packet.data, packet.length);
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
            }
        } catch (InterruptedException e) {
            // ignore and exit thread
        }
    }
}
