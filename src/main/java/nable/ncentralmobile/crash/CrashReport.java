package nable.ncentralmobile.crash;

import android.content.Context;
import android.graphics.Point;

import com.n_able.www.ncentral.R;

/**
 * One crash as stored in the crash table and posted to the crash service. The fields are the
 * table's columns in order; crashId is given by the database.
 */
public class CrashReport {

    public static final String OS = "Android";
    public static final String APP = R.class.getPackage().getName();

    public String crashId;
    public String androidVersion;
    public String appVersion;
    public String model;
    public String rom;
    public String techId;
    public String techName;
    public String serverId;
    public String sessionId;
    public String errorDescription;
    public String logs;
    public String errorReason;
    public String line;
    public String localDate;
    public String freeRam;
    public String freeDisk;
    public String cpuUsage;
    public String screenWidth;
    public String screenHeight;
    public String boxName;
    public String computerName;

    /**
     * An empty report, filled field by field from a table row.
     */
    public CrashReport() {
    }

    /**
     * A new report of a crash; the device's state (versions, date, free memory and disk, CPU use,
     * screen size) is read from the context now.
     */
    public CrashReport(String techId, String model, String rom, String techName, String serverId, String sessionId,
                       String errorDescription, String logs, String errorReason, String line, Context context,
                       String boxName, String computerName) {
        this.techId = techId;
        this.model = model;
        this.rom = rom;
        this.techName = techName;
        this.serverId = serverId;
        this.sessionId = sessionId;
        this.errorDescription = errorDescription;
        this.logs = logs;
        this.errorReason = errorReason;
        this.line = line;
        this.boxName = boxName;
        this.computerName = computerName;

        androidVersion = CrashReporter.getAndroidVersion();
        appVersion = CrashReporter.getAppVersion(context);
        localDate = CrashReporter.getCurrentDateTime();
        freeRam = CrashReporter.getAvailableMemory(context);
        freeDisk = CrashReporter.getFreeDiskSpace();
        cpuUsage = CrashReporter.getCpuUsage();
        Point screen = CrashReporter.getScreenResolution(context);
        screenWidth = String.valueOf(screen.x);
        screenHeight = String.valueOf(screen.y);
    }
}
