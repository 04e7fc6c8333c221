package sw.viewer.processor;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import sw.viewer.connection.structs.FileClipboardDownload;
import sw.viewer.connection.structs.FileClipboardUpload;
import sw.viewer.connection.structs.TcpSession;
import sw.viewer.connection.threads.TCPWriter;
import sw.viewer.fragments.j.header.ClipboardIpcHeader;
import sw.viewer.fragments.j.header.FileTransferHeader;
import sw.viewer.utils.BALogger;

/**
 * Manages file clipboard data transfer over a session.
 */
public class FileClipboardProcessor implements Runnable {
    /**
     * This flag is not volatile and is set from cleanUp on another thread, so the loop in run may
     * notice it late.
     */
    private boolean terminated;

    public FileClipboardDownload download;
    private FileClipboardUpload upload;

    private BlockingQueue<byte[]> dataQueue;

    public FileClipboardProcessor(TcpSession connection, TCPWriter sender) {
        download = new FileClipboardDownload(connection, sender);
        upload = new FileClipboardUpload(connection, sender);
        dataQueue = new LinkedBlockingDeque<>();
    }

    /**
     * Terminates the transfer and cleans up resources.
     */
    public void cleanUp() {
        BALogger.writeLog("[FileClipboardProcessor] - cleanUpAndDie");

        try {
            // The flag is set before the transfers are cleaned up, so packets still queued are
            // dropped instead of reaching closed transfers.
            terminated = true;
            download.cleanUp();
            upload.cleanUp();
        } catch (Exception e) {
            BALogger.writeLog("[FileClipboardProcessor] - cleanUpAndDie - Error: " + e.getLocalizedMessage());
        }

    }

    public void enqueueData(byte[] data) {
        try {
            dataQueue.put(data);
        } catch (InterruptedException e) {
            // ignore error
        }
    }

    /**
     * Processes an incoming packet associated with a clipboard streaming module.
     * The method inspects the session ID in the packet, decodes the payload, and
     * routes the data to the appropriate handler based on its session type.
     * @param data the raw byte array received from the network or internal system.
     *             It is expected to contain both a {@link ClipboardIpcHeader} and,
     *             depending on the session type, a serialized {@link FileTransferHeader}
     *             or other payload structure specific to the clipboard file transfer.
     */
    public void processModuleData(byte[] data) {
        BALogger.writeLog("[FileClipboardProcessor] - processClipboardModuleData");

        try {
            if (!terminated) {
                ClipboardIpcHeader header = new ClipboardIpcHeader();
                // Bytes 0 to 11 hold the IPC header. For session id 6, the transfer header starts
                // at offset 12.
                header.fromBytes(data);

                if (header.sessionId == 6) {
                    FileTransferHeader header2 = new FileTransferHeader();
                    header2.fromBytes(Arrays.copyOfRange(data, 12, data.length));

                    // When the transfer header's upload flag is set, the response is sent to the
                    // download handler, and otherwise to the upload handler.
                    if (header2.upload) {
                        download.processOpenResponse(data, header2);
                    } else {
                        upload.processOpenResponse(data, header2);
                    }
                } else if (header.sessionId == 8) {
                    download.processChunk(data);
                } else if (header.sessionId == 7) {
                    upload.processTransferPacket(data);
                }
            } else {
                BALogger.writeLog("[FileClipboardProcessor] - processClipboardModuleData - Die");
            }
        } catch (Exception e) {
            BALogger.writeLog("[FileClipboardProcessor] - processClipboardModuleData - Error: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void run() {
        try {
            upload.start();

            while (!terminated) {
                // The queue is polled with a 10 ms sleep instead of blocking on take(). This lets
                // the loop recheck the terminated flag.
                if (!dataQueue.isEmpty()) {
                    byte[] data = dataQueue.take();

                    processModuleData(data);
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        } catch (InterruptedException e) {
            // ignore and exit thread
        }
    }
}
