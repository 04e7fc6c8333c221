/*
 * Collects device and app details for crash reports, keeps the reports in CrashDatabase, and
 * uploads them to a web endpoint. addCrash stores one report. sendCrashesToServer later reads all
 * stored reports on a background thread and posts each one through sendCrash as a URL-encoded form
 * built by buildParams and encodeParams. It then deletes only the rows whose upload finished
 * without an exception. The constructor, addCrash and the upload thread share the database field;
 * each reassigns it from getWritableDatabase, and the two methods close the helper when they are
 * done. The static get methods gather the values a caller puts into a CrashReport, and each falls
 * back to an empty string, a zero point or a generic name when the platform call fails.
 */
package nable.ncentralmobile.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import nable.ncentralmobile.util.FileLogger;

public class CrashReporter {
    /**
     * Default endpoint; sendCrash uses the crash.url system property instead when that property is
     * set.
     */
    private static String submitUrl = "https://dev.crashreports.example/crash_crusher/ws/submit_crash.php";
    private CrashDatabase dbHelper;
    private SQLiteDatabase database;
    /**
     * Holds the most recent upload connection; each sendCrash call replaces it.
     */
    HttpsURLConnection connection;

    /**
     * Opens the writable database at once, which creates or upgrades the table before any crash is
     * added. The outcome is only logged; addCrash and the upload thread open the database again
     * before they use it.
     */
    public CrashReporter(Context context) {
        FileLogger.writeLog("[CrashCrusher] - Initializing helper...");
        dbHelper = new CrashDatabase(context);
        FileLogger.writeLog("[CrashCrusher] - Getting DB...");

        database = dbHelper.getWritableDatabase();
        if(database != null)
            FileLogger.writeLog("[CrashCrusher] - Got DB successfully");
        else
            FileLogger.writeLog("[CrashCrusher] - Error Got DB");
    }

    /**
     * Builds the form fields for the server. os and app are always sent, and os_name falls back to
     * Android when the report has no version. Every other field is added only when it is non-null,
     * so missing data sends no entry. Several server names differ from the database columns:
     * session_id, screen_resolution_w and screen_resolution_h, cpu_used and date_local.
     */
    private List<NameValuePair> buildParams(CrashReport reportData) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("os", CrashReport.OS));

        if(reportData.androidVersion == null)
          params.add(new BasicNameValuePair("os_name", "Android"));
        else
            params.add(new BasicNameValuePair("os_name", reportData.androidVersion));

        params.add(new BasicNameValuePair("app", CrashReport.APP));

        if(reportData.appVersion != null)
           params.add(new BasicNameValuePair("app_version", reportData.appVersion));

        if(reportData.model != null)
          params.add(new BasicNameValuePair("model", reportData.model));

        if(reportData.rom != null)
           params.add(new BasicNameValuePair("rom", reportData.rom));

        if(reportData.techId != null)
            params.add(new BasicNameValuePair("tech_id", reportData.techId));

        if(reportData.techName != null)
           params.add(new BasicNameValuePair("tech_name", reportData.techName));

        if(reportData.serverId != null)
           params.add(new BasicNameValuePair("server_id", reportData.serverId));

        if(reportData.sessionId != null)
           params.add(new BasicNameValuePair("session_id", reportData.sessionId));

       if(reportData.errorDescription != null)
          params.add(new BasicNameValuePair("error_description", reportData.errorDescription));

       if(reportData.logs != null)
          params.add(new BasicNameValuePair("logs", reportData.logs));

       if(reportData.errorReason != null)
          params.add(new BasicNameValuePair("error_reason", reportData.errorReason));

       if(reportData.screenWidth != null)
          params.add(new BasicNameValuePair("screen_resolution_w", reportData.screenWidth));

       if(reportData.screenHeight != null)
          params.add(new BasicNameValuePair("screen_resolution_h", reportData.screenHeight));

       if(reportData.freeRam != null)
          params.add(new BasicNameValuePair("free_ram", reportData.freeRam));

       if(reportData.freeDisk != null)
          params.add(new BasicNameValuePair("free_disk", reportData.freeDisk));

       if(reportData.cpuUsage != null)
          params.add(new BasicNameValuePair("cpu_used", reportData.cpuUsage));

       if(reportData.localDate != null)
         params.add(new BasicNameValuePair("date_local", reportData.localDate));

       if(reportData.line != null)
          params.add(new BasicNameValuePair("line", reportData.line));

        if(reportData.boxName != null)
            params.add(new BasicNameValuePair("box_name", reportData.boxName));

        if(reportData.computerName != null)
            params.add(new BasicNameValuePair("computer_name", reportData.computerName));

        return params;
    }

    /**
     * Calling SSLContext.init with null key and trust managers uses the platform defaults. The
     * factory is installed process-wide, so it applies to every HttpsURLConnection created
     * afterwards, not only to crash uploads. If setup throws, the stack trace is printed and the
     * existing default factory stays in place.
     */
    private static void installDefaultSslContext() {
        // Install a TLS context that uses the platform's default trust managers
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the running API level to a release name by checking exact levels or closed ranges. For
     * example, level 23 gives Android Marshmallow, 19 gives Android KitKat, 20 gives Android Wear
     * and 16 to 18 give Jelly Bean. Only level 24 is matched for Nougat, so 25 and above, like any
     * level not listed, give plain Android.
     */
    public static String getAndroidVersion() {
        final String codeName;
        int version = Build.VERSION.SDK_INT;

        if(version == Build.VERSION_CODES.BASE)
            codeName = "Android 1.0";
        else if(version == Build.VERSION_CODES.BASE_1_1)
            codeName = "Android 1.1";
        else if(version == Build.VERSION_CODES.CUPCAKE)
            codeName = "Android Cupcake";
        else if(version == Build.VERSION_CODES.DONUT)
            codeName = "Android Donut";
        else if(version >= Build.VERSION_CODES.ECLAIR && version <= Build.VERSION_CODES.ECLAIR_MR1)
            codeName = "Android Eclair";
        else if(version == Build.VERSION_CODES.FROYO)
            codeName = "Android Froyo";
        else if(version >= Build.VERSION_CODES.GINGERBREAD && version <= Build.VERSION_CODES.GINGERBREAD_MR1)
            codeName = "Android Gingerbread";
        else if(version >= Build.VERSION_CODES.HONEYCOMB && version <= Build.VERSION_CODES.HONEYCOMB_MR2)
           codeName = "Android Honeycomb";
        else if(version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && version <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
           codeName = "Android Ice Cream Sandwich";
        else if(version >= Build.VERSION_CODES.JELLY_BEAN && version <= 18)
           codeName = "Android Jelly Bean";
        else if(version == Build.VERSION_CODES.KITKAT)
           codeName = "Android KitKat";
        else if(version == 20)
           codeName = "Android Wear";
        else if(version == Build.VERSION_CODES.LOLLIPOP)
          codeName = "Android Lollipop";
        else if(version == Build.VERSION_CODES.LOLLIPOP_MR1)
         codeName = "Android Lollipop";
        else if(version == Build.VERSION_CODES.M)
         codeName = "Android Marshmallow";
        else if(version == Build.VERSION_CODES.N)
            codeName = "Android Nougat";
        else
            codeName = "Android";

       return codeName;
    }

    /**
     * Returns the versionName of the running package, read with flags 0; if the package lookup
     * throws, the method returns an empty string.
     */
    public static String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info;

        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Reads the aggregate cpu line of /proc/stat twice, about 360 ms apart, and returns the busy
     * share of the elapsed time as a percentage string.
     */
    public static String getCpuUsage() {
        try {
            RandomAccessFile statFileReader = new RandomAccessFile("/proc/stat", "r");
            String load = statFileReader.readLine();

            // The line starts with cpu followed by two spaces, so splitting on a single space
            // leaves an empty token at index 1. The counters therefore start at index 2: user 2,
            // nice 3, system 4, idle 5, iowait 6, irq 7, softirq 8.
            String[] toks = load.split(" ");
            long idle1 = Long.parseLong(toks[5]);
            // Busy time is the sum of every counter read here except idle, so iowait at index 6
            // counts as busy.
            long cpu1 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            try {
                // The calling thread blocks for the sampling interval; if the sleep is
                // interrupted, the second sample is simply taken early.
                Thread.sleep(360);
            } catch (Exception e) {}

            // Rereads the same handle from the start; /proc files produce fresh content on each
            // read, which gives the second sample.
            statFileReader.seek(0);
            load = statFileReader.readLine();
            statFileReader.close();

            toks = load.split(" ");

            long idle2 = Long.parseLong(toks[5]);
            long cpu2 = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            // Busy delta divided by total delta, times 100. Example: cpu1 1000, idle1 4000, cpu2
            // 1100, idle2 4300 gives 100 / 400 * 100 = 25.0. The division is done in float, so two
            // identical samples give NaN instead of throwing.
            float cpu = (float)(cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1)) * 100;
            FileLogger.writeLog("[CrashCrusher::getCpuUsage] - CPU: " + cpu);

            String data = String.valueOf(cpu);

            return data;
        } catch (Exception e) {
            FileLogger.writeLog("[CrashCrusher::getCpuUsage] - Error: " + e.getMessage());
        }

        // Reached only when reading or parsing fails, for example when the file cannot be opened
        // or the line has fewer than nine tokens.
        return "";
    }

    /**
     * Delegates to StorageInfo, so the value is a byte count as a decimal string, or empty on
     * failure.
     */
    public static String getFreeDiskSpace() {
        String freeSpace = StorageInfo.getFreeStorageBytes();

        return freeSpace;
    }

    /**
     * Formats the current time in the default time zone; hh is the 12-hour field and no AM/PM
     * marker is added, so 14:05:09 is written as 02:05:09.
     */
    public static String getCurrentDateTime() {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String formattedDate = df.format(c.getTime());
            return formattedDate;
        } catch (Exception e) { }

        return "";
    }

    /**
     * Returns available system memory in KiB: availMem is in bytes, so 2147483648 becomes 2097152.
     * The result is an empty string if the memory query throws.
     */
    public static String getAvailableMemory(Context context) {
        String data = "";
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        try {
            activityManager.getMemoryInfo(memInfo);
            data = String.valueOf(memInfo.availMem / 1024);
            FileLogger.writeLog("[CrashCrusher::getMemoryData] - Available memory: " + data);
        } catch (Exception e) {
            FileLogger.writeLog("[CrashCrusher::getMemoryData] - Error: " + e.getMessage());
        }

        return data;
    }

    /**
     * Joins name=value pairs with &, encoding each side as UTF-8 form data. For example, os with
     * value a b and app with value x&y become os=a+b&app=x%26y. A null name or value makes
     * URLEncoder throw.
     */
    private String encodeParams(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params) {
            if (first)
                first = false;
            else
                result.append("&");

            String encodedName = URLEncoder.encode(pair.getName(), "UTF-8");
            String encodedValue = URLEncoder.encode(pair.getValue(), "UTF-8");

            result.append(encodedName);
            result.append("=");
            result.append(encodedValue);
        }

        return result.toString();
    }

    /**
     * Returns the default display's width and height in pixels, or (0, 0) if the lookup throws.
     */
    public static Point getScreenResolution(Context context) {
        Point point = new Point();

        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            point.set(metrics.widthPixels, metrics.heightPixels);
        } catch (Exception e) {
            FileLogger.writeLog("[CrashCrusher::getScreenResolution] - Error: " + e.getMessage());
        }

        return point;
    }

    /**
     * Stores one report for a later upload. The method reopens the database, passes it to
     * insertCrash and closes the helper again, so no connection stays open between calls. A true
     * result only means insertCrash returned normally, because insertCrash logs its own insert
     * errors and does not rethrow them.
     */
    public boolean addCrash(CrashReport crash) {
        boolean added = false;
        if(dbHelper != null) {
            database = dbHelper.getWritableDatabase();

            if(database != null) {
                try {
                    dbHelper.insertCrash(crash, database);
                    added = true;
                } catch (Exception e) {
                    FileLogger.writeLog("[CrashCrusher::AddNewCrash] - Error adding new crash - " + e.getMessage());
                }

                dbHelper.close();
            } else {
                FileLogger.writeLog("[CrashCrusher::AddNewCrash] - Error addding new crash - Db is null");
                dbHelper.close();
            }
        } else {
            FileLogger.writeLog("[CrashCrusher::AddNewCrash] - Error addding new crash - helper is null");
        }

        return added;
    }

    /**
     * Posts one report and returns true once the whole response body has been read and logged; the
     * content of the body does not change the result. Network failures and HTTP error statuses
     * reach the caller as IOException, and sendCrashesToServer treats that as a failed upload.
     */
    public Boolean sendCrash(CrashReport crash) throws IOException {
        // Must run before openConnection, because a new HttpsURLConnection takes the default
        // socket factory that is in place when it is created.
        installDefaultSslContext();

        // The crash.url system property, when set, overrides submitUrl; the cast requires an https
        // URL.
        URL url = new URL(System.getProperty("crash.url", submitUrl));
        connection = (HttpsURLConnection)url.openConnection();
        // A read may wait up to 10 seconds and the connection up to 15 seconds before a timeout
        // exception ends the attempt.
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);

        List<NameValuePair> parameters = buildParams(crash);

        // getOutputStream connects implicitly, so the body is written here and the later connect
        // call has no further effect.
        OutputStream outputStream = connection.getOutputStream();

        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
        // Writes the encoded form in one piece as UTF-8, the same encoding that encodeParams used
        // for escaping.
        writer.write(encodeParams(parameters));
        writer.flush();
        writer.close();
        outputStream.close();

        connection.connect();

        // getInputStream waits for the response and throws for HTTP error statuses, so the read
        // loop runs only after the server has accepted the request.
        BufferedInputStream bufferedInputStream = new BufferedInputStream(connection.getInputStream());
        BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(bufferedInputStream, StandardCharsets.UTF_8));
        String line = "";
        StringBuilder stringBuilder = new StringBuilder();
        while ((line = responseStreamReader.readLine()) != null) {
            stringBuilder.append(line);
        }

        // Closing the buffered stream also closes the connection's input stream beneath it.
        bufferedInputStream.close();
        String response = stringBuilder.toString();

        FileLogger.writeLog("[sendCrash] - Response: " + response);

        return true;
    }

    /**
     * Uploads every stored crash on a new background thread and returns at once. Rows are deleted
     * only after the send loop, and only for reports whose sendCrash finished without an
     * exception. For example, with three rows where the second upload fails, rows one and three
     * are removed and row two stays for the next call.
     */
    public void sendCrashesToServer() {
        Thread sendCrashThread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> idsToDelete = new ArrayList<String>();
                if(dbHelper != null) {
                    // Opens the database on this thread through the shared helper; the helper is
                    // closed again after the deletes.
                    database = dbHelper.getWritableDatabase();

                    if (database != null) {
                        try {
                            // A null result means the read failed, so nothing is sent or deleted.
                            List<CrashReport> crashesFromDB = dbHelper.readCrashes(database);

                            if(crashesFromDB != null) {
                                for (int i = 0; i < crashesFromDB.size(); i++) {
                                    try {
                                       sendCrash(crashesFromDB.get(i));
                                       // The id is recorded only after sendCrash returns, so a
                                       // failed upload leaves its row in place for a later
                                       // attempt.
                                       idsToDelete.add(crashesFromDB.get(i).crashId);
                                    } catch (Exception e) {
                                        FileLogger.writeLog("[SendCrashesToServer::sendCrash] - Error: " + e.getMessage());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            FileLogger.writeLog("[CrashCrusher::SendCrashesToServer] - Error sending new crash - " + e.getMessage());
                        }

                        // Deletion runs outside the try, so ids already collected are removed even
                        // when an exception ended the loop early.
                        if(idsToDelete.size() > 0) {
                            for (int i = 0; i < idsToDelete.size(); i++) {
                                dbHelper.deleteCrash(idsToDelete.get(i), database);
                                FileLogger.writeLog("[CrashCrusher::SendCrashesToServer] - Crash with id: " + idsToDelete.get(i) + " deleted successfully");
                            }

                            idsToDelete.clear();
                        }
                    } else
                        FileLogger.writeLog("[CrashCrusher::SendCrashesToServer] - Error addding new crash - Db is null");

                    dbHelper.close();
                } else
                    FileLogger.writeLog("[CrashCrusher::SendCrashesToServer] - Error addding new crash - helper is null");
            }
        });

        if (!sendCrashThread.isAlive()) {
            try {
                sendCrashThread.start();
            } catch (Exception e) {
                FileLogger.writeLog("[CrashCrusher::SendCrashesToServer] - Error starting thread: " + e.getMessage());
            }
        }
    }
}
