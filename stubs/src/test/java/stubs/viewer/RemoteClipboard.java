package stubs.viewer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in gateway's remote clipboard of files (the viewer's FileClipboardDownload): the
 * files and folders that remote.properties' clipboard lists (remote paths joined by "|") are
 * announced as copied (113, a folder with the files it holds, their relpath the folder's name)
 * once the technician's name (99) arrives; then 336 packets, a 12-byte header (session, length,
 * flags) and a body, all little-endian: 6 opens a file by its full path (after an 8-byte header
 * whose last int is the path's length) and is answered by 6 with the upload flag set and a
 * transfer id (empty when the file is not there); 7 asks for [kind][byte count][offset long]
 * [id length] of a transfer and is answered by 8 with the same 24 bytes and the data.
 */
final class RemoteClipboard {

    private final Gateway gateway;
    private final Map<String, File> transfers = new ConcurrentHashMap<>();

    private RemoteClipboard(Gateway gateway) {
        this.gateway = gateway;
    }

    static void register(Gateway gateway) {
        RemoteClipboard clipboard = new RemoteClipboard(gateway);
        gateway.handle(99, (c, p) -> {
            if (!gateway.settings.getProperty("clipboard", "").isEmpty()) {
                c.send(113, clipboard.files());
            }
        });
        gateway.handle(336, (c, p) -> c.send(336, clipboard.answer(p.payload)));
    }

    private String files() {
        StringBuilder xml = new StringBuilder("<clipboardRemoteFiles>");
        for (String path : gateway.settings.getProperty("clipboard").split("\\|")) {
            File file = file(path);
            add(xml, file, path, null);
            for (File child : file.isDirectory() ? file.listFiles() : new File[0]) {
                if (child.isFile()) {
                    add(xml, child, path + "\\" + child.getName(), file.getName());
                }
            }
        }
        return xml.append("</clipboardRemoteFiles>").toString();
    }

    private static void add(StringBuilder xml, File file, String path, String relpath) {
        long time = (file.lastModified() + 11644473600000L) * 10000;
        xml.append("<file><name>").append(RemoteFiles.escape(file.getName())).append("</name><fullpath>")
                .append(RemoteFiles.escape(path)).append("</fullpath>")
                .append(relpath == null ? "" : "<relpath>" + RemoteFiles.escape(relpath) + "</relpath>")
                .append("<dir>").append(file.isDirectory() ? 1 : 0).append("</dir><sizeh>").append(file.length() >>> 32)
                .append("</sizeh><sizel>").append(file.length() & 0xFFFFFFFFL).append("</sizel><fileattr>")
                .append(file.isDirectory() ? 16 : 32).append("</fileattr><mdfdateh>").append(time >>> 32)
                .append("</mdfdateh><mdfdatel>").append(time & 0xFFFFFFFFL).append("</mdfdatel></file>");
    }

    private byte[] answer(byte[] payload) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        int session = in.getInt();
        in.getInt();
        in.getInt();
        if (session == 6) {
            in.getInt();
            String path = text(in, in.getInt());
            File file = file(path);
            String id = file.isFile() ? "T" + (transfers.size() + 1) : "";
            transfers.put(id, file);
            ByteBuffer out = header(6, 8 + id.length()).put((byte) 1).put((byte) 0).putShort((short) 0).putInt(id.length());
            return out.put(id.getBytes(PacketCodec.TEXT)).array();
        }
        int kind = in.getInt();
        int count = in.getInt();
        long offset = in.getLong();
        int idLength = in.getInt();
        in.getInt();
        File file = transfers.get(text(in, idLength));
        byte[] data = new byte[(int) Math.max(0, Math.min(count, file.length() - offset))];
        try (RandomAccessFile read = new RandomAccessFile(file, "r")) {
            read.seek(offset);
            read.readFully(data);
        }
        return header(8, 24 + data.length).putInt(kind).putInt(count).putLong(offset).putInt(idLength).putInt(0).put(data).array();
    }

    private ByteBuffer header(int session, int length) {
        return ByteBuffer.allocate(12 + length).order(ByteOrder.LITTLE_ENDIAN).putInt(session).putInt(length).putInt(0);
    }

    private File file(String path) {
        return RemoteFileSystem.file(gateway.disk, path);
    }

    private static String text(ByteBuffer in, int length) {
        byte[] bytes = new byte[length];
        in.get(bytes);
        return new String(bytes, PacketCodec.TEXT);
    }
}
