/*
 * Installs a default handler in onCreate that turns an uncaught exception into a stored crash
 * report and then ends the process. handleUncaughtException gathers the top stack frame's class
 * and method, the values kept in the "crashCrusher" preferences, device build strings, and the
 * tail of the newest log file under N-Central/Logs. It passes the report to
 * CrashReporter.addCrash, stores a crashHappen flag and exits with status 1.
 */
package nable.ncentralmobile;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import nable.ncentralmobile.crash.CrashReport;
import nable.ncentralmobile.crash.CrashReporter;
import nable.ncentralmobile.util.AppUtils;
import nable.ncentralmobile.util.FileLogger;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Replaces the default handler for every thread that has no handler of its own. The
        // previous default handler is not kept or called.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                handleUncaughtException(thread, e);
            }
        });
    }

    public void handleUncaughtException(Thread t, Throwable e2) {
        SharedPreferences prefs;
        CrashReporter crashReporter = new CrashReporter(getApplicationContext());

        //Crash Location information
        String error = "";

        // The try guards against an empty stack trace, where indexing [0] throws, in which case
        // error stays "". For example, class "a.b.Foo" with method "bar" gives "Foo.java method:
        // bar()".
        try {
            String className = e2.getStackTrace()[0].getClassName();
            className = className.substring(className.lastIndexOf(".") + 1);

            error = className + ".java method: " + e2.getStackTrace()[0].getMethodName() + "()";
        } catch (Exception e3) {
            FileLogger.writeLog("[App] handleUncaughtException - Error getting info: " + e3.getMessage());
        }

        //Getting Sharepreferences crashCrusher
        prefs = getSharedPreferences("crashCrusher", MODE_PRIVATE);
        String techName = prefs.getString("techname", "");
        String techId = prefs.getString("techid", "");
        String sessionId = prefs.getString("sessionid", "");
        String serverId = prefs.getString("serverid", "");

        String path = Environment.getExternalStorageDirectory() + "/N-Central/Logs/";
        // listFiles returns null when the folder is missing or cannot be listed, which is why both
        // checks below test for null.
        final File[] files = new File(path).listFiles();

        //Sorting the log files from oldest to newest.
        if (files != null && files.length > 1) {
            // Sorting the list view reorders the files array itself, because Arrays.asList is
            // backed by that array. Ascending lastModified leaves the newest file last.
            Collections.sort(Arrays.asList(files), new Comparator<File>() {
                public int compare(File o1, File o2) {

                    long f1 = o1.lastModified();
                    long f2 = o2.lastModified();

                    if (f2 > f1) {
                        return -1;
                    } else if (f1 > f2) {
                        return 1;
                    }
                    return 0;
                }
            });
        }

        //logReason will have the content of the newest log file.
        String logReason = "";

        //Putting the newest log file in logReason
        if (files != null && files.length > 0) {
            // Walks from newest to oldest and keeps the first file whose path contains "N-Central
            // Android". If reading it throws, the error is logged and the loop moves on to the
            // next older file.
            for (int i = files.length - 1; i >= 0; i--) {
                Boolean isLogFile = files[i].getPath().contains("N-Central Android");
                String fileLog = "";

                //Determines if this is a log file or not, if it is then it tries to grab the last 40000 chars in the file.
                if (isLogFile) {
                    try {
                        File logFile = files[i];

                        fileLog = AppUtils.readFile(logFile.getPath());

                        // Keeps only the last 40000 characters, so a 50000-character log is cut to
                        // characters 10000 onward.
                        if (fileLog.length() > 40000)
                            fileLog = fileLog.substring(fileLog.length() - 40000);

                        logReason = fileLog;

                        //Stop at one log
                        break;
                    } catch (Exception e) {
                        FileLogger.writeLog("[App::handleUncaughtException] - Error Reading log file: " + e.getLocalizedMessage());
                    }
                }
            }
        }

        // The line-number argument falls back to "" when the trace has no frames. A null exception
        // message becomes the text "null" in the joined reason.
        CrashReport crashReport = new CrashReport(
                techId,
                Build.MANUFACTURER + " " + Build.MODEL + " " + Build.BRAND,
                Build.DISPLAY,
                techName,
                serverId,
                sessionId,
                Log.getStackTraceString(e2),
                logReason,
                e2.getMessage() + " || " + error,
                e2.getStackTrace().length > 0 ? String.valueOf(e2.getStackTrace()[0].getLineNumber()) : "",
                getApplicationContext(),
                prefs.getString("box_name", ""),
                prefs.getString("computer_name", "")
        );

        if (crashReporter.addCrash(crashReport)) {
            FileLogger.writeLog("[App] handleUncaughtException - new crash added successfully");
            FileLogger.writeLog("[App] handleUncaughtException - Reason: " + e2.toString());

        } else {
            FileLogger.writeLog("[App] handleUncaughtException - new crash NOT added successfully");
        }

        // commit() writes synchronously, so the flag is on disk before System.exit ends the
        // process. apply() could still be pending at that point.
        prefs.edit().putBoolean("crashHappen", true).commit();
        FileLogger.writeLog("[App] handleUncaughtException - Saved crash flag");

        System.exit(1);
    }
}
