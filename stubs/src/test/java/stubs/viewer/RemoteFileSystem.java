package stubs.viewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The stand-in gateway's file-system commands and transfers (the viewer's TransferFragment and
 * TransfersFragment) on the disk of RemoteFiles; numbers little-endian, paths UTF-16LE.
 * 7: [command][flags][length][path][length][new path], answered by 7 [result]: 1 delete a file,
 * 2 rename, 3 create a folder, 6 delete a folder, 9 move (1 done, 0 not); 4 and 5 whether a file
 * or folder is there (1 or 0). Upload: 16 [size long][overwrite][path] answered by 16 [0, or 1 when
 * the file is there and not to be replaced], each 17 [data] by 17, then 18 by 18 [0]. Download:
 * 32 [overwrite][path] answered by 32 [0 and the size long, or 1 when missing], each 33 by 33 with
 * the next 64 KiB, 34 by 34 [0].
 */
final class RemoteFileSystem {

    private final File disk;
    private OutputStream upload;
    private InputStream download;

    private RemoteFileSystem(Gateway gateway) {
        disk = gateway.disk;
    }

    static void register(Gateway gateway) {
        RemoteFileSystem files = new RemoteFileSystem(gateway);
        gateway.handle(7, (c, p) -> c.send(7, number(files.command(buffer(p.payload)))));
        gateway.handle(16, (c, p) -> c.send(16, number(files.startUpload(buffer(p.payload)))));
        gateway.handle(17, (c, p) -> {
            files.upload.write(p.payload);
            c.send(17, new byte[0]);
        });
        gateway.handle(18, (c, p) -> {
            files.upload.close();
            c.send(18, number(0));
        });
        gateway.handle(32, (c, p) -> c.send(32, files.startDownload(buffer(p.payload))));
        gateway.handle(33, (c, p) -> {
            byte[] chunk = new byte[65536];
            int read = files.download.read(chunk);
            c.send(33, Arrays.copyOf(chunk, Math.max(read, 0)));
        });
        gateway.handle(34, (c, p) -> {
            files.download.close();
            c.send(34, number(0));
        });
    }

    private int command(ByteBuffer in) {
        int command = in.getInt();
        in.getInt();
        File path = file(text(in));
        File target = file(text(in));
        switch (command) {
            case 1:
                return result(path.isFile() && path.delete());
            case 2:
            case 9:
                return result(path.exists() && !target.exists() && path.renameTo(target));
            case 3:
                return result(path.mkdir());
            case 4:
                return result(path.isFile());
            case 5:
                return result(path.isDirectory());
            case 6:
                return result(path.isDirectory() && delete(path));
            default:
                return 0;
        }
    }

    private int startUpload(ByteBuffer in) throws IOException {
        in.getLong();
        boolean overwrite = in.getInt() == 1;
        File file = file(text(in, in.remaining()));
        if (file.exists() && !overwrite) {
            return 1;
        }
        file.getParentFile().mkdirs();
        upload = new FileOutputStream(file);
        return 0;
    }

    private byte[] startDownload(ByteBuffer in) throws IOException {
        in.getInt();
        File file = file(text(in, in.remaining()));
        if (!file.isFile()) {
            return number(1);
        }
        download = new FileInputStream(file);
        return ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putLong(file.length()).array();
    }

    /** The file under disk that a remote path such as C:\Users\alice\ names (drive letters as folders). */
    private File file(String path) {
        return file(disk, path);
    }

    static File file(File disk, String path) {
        File file = disk;
        for (String part : path.split("\\\\")) {
            if (!part.isEmpty() && !part.equals(".") && !part.equals("..")) {
                file = new File(file, (file == disk) ? part.replace(":", "").toUpperCase() : part);
            }
        }
        return file;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        for (File child : (children == null) ? new File[0] : children) {
            delete(child);
        }
        return file.delete();
    }

    private static int result(boolean done) {
        return done ? 1 : 0;
    }

    private static ByteBuffer buffer(byte[] payload) {
        return ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static String text(ByteBuffer in) {
        return text(in, in.getInt());
    }

    private static String text(ByteBuffer in, int length) {
        byte[] bytes = new byte[length];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_16LE);
    }

    private static byte[] number(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }
}
