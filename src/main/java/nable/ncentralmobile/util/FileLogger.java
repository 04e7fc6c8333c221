package nable.ncentralmobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * Helper class for writing log files
 */

@SuppressWarnings("ResultOfMethodCallIgnored")
public class FileLogger {

    /**
     * Number of log files kept after a trim pass; the oldest files beyond this many are removed.
     */
    private static final int MAX_LOG_FILES = 15;

    // Private method for deleting old log files
    private static void trimOldLogs() {
        try {
            String path = Environment.getExternalStorageDirectory() + "/N-Central/Logs/";
            File logDir = new File(path);

            // Get list of files if name starts with the app's log prefix - only ones we want to delete
            File[] listOfFiles = logDir.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    // Only files carrying the log name prefix are counted or deleted, so other
                    // files in the folder are left alone.
                    return name.startsWith("N-Central Android");
                }
            });

            // Make sure there's more log files than our max
            if (listOfFiles.length > MAX_LOG_FILES) {
                // Sort oldest first, since the listing order of listFiles is not guaranteed
                Arrays.sort(listOfFiles, new Comparator<File>() {
                    public int compare(File a, File b) {
                        long diff = a.lastModified() - b.lastModified();
                        return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
                    }
                });
                // Delete the oldest files beyond MAX_LOG_FILES
                for (int i = 0; i < listOfFiles.length - MAX_LOG_FILES; i++) {
                    if (!listOfFiles[i].delete()) {
                        // A failed delete is written back to the log and the loop carries on with
                        // the next file.
                        writeLog("[BALog] - Error deleting old logs - " + listOfFiles[i].getName());
                    }
                }
            }
        } catch (Exception e) {
            // A missing or unreadable folder makes listFiles return null, and the resulting
            // exception lands here instead of escaping.
            writeLog("[BALog] - ControlLogs - " + e.getLocalizedMessage());
        }
    }

    /**
     * Log the current device & app version info
     * @param currentContext - current app context
     */
    public static void logDeviceInfo(Context currentContext) {
        try {
            PackageInfo pInfo = currentContext.getPackageManager().getPackageInfo(currentContext.getPackageName(), 0);
            writeLog("_________________________________________________________");
            // Each launch gets a separator line followed by version and device details, so
            // separate runs can be told apart in one day's file.
            writeLog("N-Central Android  - Version - " + pInfo.versionName + " - " + pInfo.versionCode);
            writeLog("Android Version - " + Build.VERSION.RELEASE);
            writeLog("Device - " + Build.MANUFACTURER + " - " + Build.MODEL);

        } catch (PackageManager.NameNotFoundException e) {
            writeLog("[N-Central] - Error getting package info");
        }

        // Trim old log files
        trimOldLogs();
    }

    /**
     * Gets current day's log file
     * @return - File object for current day's log file
     */
    public static File getLogFile() {
        File logFile = null;

        try {
            String path = Environment.getExternalStorageDirectory() + "/N-Central/Logs/";
            // One file per calendar day in the device's default time zone; all writes on the same
            // day append to it.
            String logName = "N-Central Android " + new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + ".log";

            // Make directory if it doesn't exist and init new file
            new File(path).mkdirs();
            logFile = new File(path + logName);
            // Create log file if it doesn't exist
            if(!logFile.exists()) {
                // A failure to create the file still returns the File object, so writeLog goes on
                // and its FileWriter then fails with its own IOException.
                logFile.createNewFile();
            }

            return logFile;
        } catch(IOException e) {
            return logFile;
        }
    }

    /**
     * Appends supplied msg to current day's log file
     * @param msg - message to write to file
     */
    public static void writeLog(final String msg) {

        try {
            // Get the day's log file
            File logFile = getLogFile();

            // Only proceed if valid log file
            if (logFile != null) {
                // The message also goes to logcat at error level before the file write, so it
                // shows up there even when the file write fails.
                Log.e("BAWriteToLog", msg);
                // Date format the log entry
                String logEntryDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
                logEntryDate = logEntryDate + " - ";
                // Append mode keeps earlier entries; the file is opened and closed on every call,
                // so each entry is flushed to disk right away.
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                buf.append(logEntryDate + msg);
                buf.newLine();
                buf.close();
            }
        } catch (IOException e) {
            // The failure goes only to logcat, because calling writeLog from here could fail again
            // in the same way.
            Log.e("LogException", "[BAWriteToLog] - WriteToLog - Exception: " + e.getLocalizedMessage());
        }
    }

}
