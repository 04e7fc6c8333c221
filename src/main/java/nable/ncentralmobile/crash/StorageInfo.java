/*
 * Reports free space in bytes, as a decimal string, for the volume chosen below, or an empty
 * string if any step throws.
 */
package nable.ncentralmobile.crash;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import nable.ncentralmobile.util.FileLogger;

public class StorageInfo {
    public static String getFreeStorageBytes() {
        try {
            String data = "";
            String path = "";

            // Uses primary external storage when it is built in and not removable; otherwise it
            // uses the internal data directory.
            if (!Environment.isExternalStorageRemovable())
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            else
                path = Environment.getDataDirectory().getAbsolutePath();


            File file = new File(path);
            StatFs stat = new StatFs(path);

            // getFreeSpace counts every free byte on the file system. The StatFs branch multiplies
            // free blocks by block size, so 1000 blocks of 4096 bytes give 4096000.
            if (Build.VERSION.SDK_INT >= 9) {
                data = String.valueOf(file.getFreeSpace());
            } else {
                long blockSize;
                blockSize = stat.getBlockSize();
                data = String.valueOf(stat.getFreeBlocks() * blockSize);
            }

            return data;
        } catch (Exception e) {
            FileLogger.writeLog("[StorageInfo] - Error getting free space: " + e.getMessage());
        }

        return "";
    }
}
