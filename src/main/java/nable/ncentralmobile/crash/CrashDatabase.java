/*
 * Stores crash reports in a local SQLite table so they stay on the device until they are uploaded.
 * Android's SQLiteOpenHelper calls onCreate when the database is first created and onUpgrade when
 * databaseVersion is raised. The other methods do not open the database themselves; each takes an
 * already opened SQLiteDatabase from the caller. insertCrash writes one CrashReport per row,
 * readCrashes turns every row back into a CrashReport by column position, and deleteCrash removes
 * a row by its generated id, so the column order in createTableSql is the contract that
 * readCrashes depends on.
 */
package nable.ncentralmobile.crash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import nable.ncentralmobile.util.FileLogger;

public class CrashDatabase extends SQLiteOpenHelper {

    /**
     * File name of the database in the app's database directory; changing it makes the helper
     * start a new, empty database.
     */
    private static String databaseName = "crashcrusher.db";
    private static String tableName = "crashes";
    /**
     * Raising this number makes the helper call onUpgrade on the next open, which drops every
     * stored crash.
     */
    private static int databaseVersion = 8;

    private static String columnCrashId = "crashid";
    private static String columnAndroidVersion = "android_version";
    private static String columnAppVersion = "app_version";
    private static String columnModel = "model";
    private static String columnRom = "rom";
    private static String columnTechId = "tech_id";
    private static String columnTechName = "tech_name";
    private static String columnServerId = "server_id";
    private static String columnSessionId = "sessionid";
    private static String columnErrorDescription = "error_description";
    private static String columnLogs = "logs";
    private static String columnErrorReason = "error_reason";
    private static String columnLine = "line";
    private static String columnLocalDate = "local_date";
    private static String columnFreeRam = "free_ram";
    private static String columnFreeDisk = "free_disk";
    private static String columnCpuUsage = "cpu_usage";
    private static String columnScreenWidth = "screen_width";
    private static String columnScreenHeight = "screen_height";
    private static String columnBoxName = "box_name";
    private static String columnComputerName = "computer_name";

    // Database creation sql statement
    private static String createTableSql = "CREATE TABLE " + tableName
            + " (" + columnCrashId + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + columnAndroidVersion + " TEXT, "
            + columnAppVersion + " TEXT, "
            + columnModel + " TEXT,"
            + columnRom + " TEXT,"
            + columnTechId + " TEXT,"
            + columnTechName + " TEXT,"
            + columnServerId + " TEXT,"
            + columnSessionId + " TEXT,"
            + columnErrorDescription + " TEXT,"
            + columnLogs + " TEXT,"
            + columnErrorReason + " TEXT, "
            + columnLine + " TEXT,"
            + columnLocalDate + " TEXT,"
            + columnFreeRam + " TEXT,"
            + columnFreeDisk + " TEXT,"
            + columnCpuUsage + " TEXT, "
            + columnScreenWidth + " TEXT, "
            + columnScreenHeight + " TEXT, "
            + columnBoxName + " TEXT, "
            + columnComputerName + " TEXT)";

    /**
     * Used by onUpgrade; IF EXISTS keeps the statement from failing when the table was never
     * created.
     */
    private static final String dropTableSql = "DROP TABLE IF EXISTS " + tableName;

    /**
     * Passes no cursor factory, so cursors are the platform default; no file is opened until the
     * first getWritableDatabase call.
     */
    public CrashDatabase(Context context){
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * Removes the row whose crashid equals crashId, which is bound as a query argument. A null
     * database or id does nothing, an empty id is only logged, and any exception from the delete
     * is swallowed, so the caller gets no result either way.
     */
    public void deleteCrash (String crashId, SQLiteDatabase database) {
        if (database != null && crashId != null) {
            try {
                if(!crashId.equals("")) {
                    database.delete(tableName, columnCrashId + "=?", new String[] { crashId });
                } else {
                    FileLogger.writeLog("[SQLiteHelper::DeleteFromElement] - Error crash id is empty");
                }
            } catch (Exception e) { }
        }
    }

    /**
     * Copies every field of crashReport except crashId into one new row; crashid is assigned by
     * SQLite's AUTOINCREMENT, so inserting the same report twice stores two rows with different
     * ids. Null fields are stored as SQL NULL, and null inputs or insert exceptions are logged,
     * not rethrown.
     */
    public void insertCrash(CrashReport crashReport, SQLiteDatabase database) {
        if(database != null) {
            if(crashReport != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put(columnAndroidVersion, crashReport.androidVersion);
                    values.put(columnAppVersion, crashReport.appVersion);
                    values.put(columnModel, crashReport.model);
                    values.put(columnRom, crashReport.rom);

                    values.put(columnTechId, crashReport.techId);
                    values.put(columnTechName, crashReport.techName);
                    values.put(columnServerId, crashReport.serverId);

                    values.put(columnSessionId, crashReport.sessionId);
                    values.put(columnErrorDescription, crashReport.errorDescription);
                    values.put(columnLogs, crashReport.logs);
                    values.put(columnErrorReason, crashReport.errorReason);

                    values.put(columnLine, crashReport.line);
                    values.put(columnLocalDate, crashReport.localDate);

                    values.put(columnFreeRam, crashReport.freeRam);
                    values.put(columnFreeDisk, crashReport.freeDisk);
                    values.put(columnCpuUsage, crashReport.cpuUsage);

                    values.put(columnScreenWidth, crashReport.screenWidth);
                    values.put(columnScreenHeight, crashReport.screenHeight);
                    values.put(columnBoxName, crashReport.boxName);
                    values.put(columnComputerName, crashReport.computerName);

                    database.insert(tableName, null, values);
                } catch (Exception e) {
                    FileLogger.writeLog("[SQLiteHelper::Insert] - Error inserting element on DB: " + e.getMessage());
                }
            } else
                FileLogger.writeLog("[SQLiteHelper::Insert] - Error inserting element on DB - crash is null");

        } else
            FileLogger.writeLog("[SQLiteHelper::Insert] - Error inserting element on DB - DB is null");
    }

    /**
     * Returns every stored crash in table order. The list is empty when the table has no rows, and
     * the method returns null when database is null or the query throws, so callers must check for
     * null before iterating.
     */
    public List<CrashReport> readCrashes(SQLiteDatabase database) {
        List<CrashReport> crashes = new ArrayList<CrashReport>();

        if(database != null) {
            try {
                String query = "select * from " + tableName;
                // select * returns the columns in the order of createTableSql, and the getString
                // indexes below depend on that order.
                Cursor cursor = database.rawQuery(query, null);
                // On an empty result, getCount is 0, so the loop body never runs and an empty list
                // is returned.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    CrashReport crash = new CrashReport();
                    // Indexes 0 to 20 match the 21 columns of createTableSql in order, with
                    // crashid at 0 read as text; inserting a column anywhere but at the end shifts
                    // every later index.
                    crash.crashId = cursor.getString(0);
                    crash.androidVersion = cursor.getString(1);
                    crash.appVersion = cursor.getString(2);
                    crash.model = cursor.getString(3);
                    crash.rom = cursor.getString(4);

                    crash.techId = cursor.getString(5);
                    crash.techName = cursor.getString(6);
                    crash.serverId = cursor.getString(7);

                    crash.sessionId = cursor.getString(8);
                    crash.errorDescription = cursor.getString(9);
                    crash.logs = cursor.getString(10);
                    crash.errorReason = cursor.getString(11);

                    crash.line = cursor.getString(12);

                    crash.localDate = cursor.getString(13);

                    crash.freeRam = cursor.getString(14);
                    crash.freeDisk = cursor.getString(15);
                    crash.cpuUsage = cursor.getString(16);

                    crash.screenWidth = cursor.getString(17);
                    crash.screenHeight = cursor.getString(18);
                    crash.boxName = cursor.getString(19);
                    crash.computerName = cursor.getString(20);

                    crashes.add(crash);
                    // The loop bound is getCount, so the loop stops after the last row without
                    // needing moveToNext's return value.
                    cursor.moveToNext();
                }

                cursor.close();
                return crashes;
            } catch (Exception e) {
                FileLogger.writeLog("[SQLiteHelper::Insert] - Error retrieving data from DB: " + e.getMessage());
            }
        } else
            FileLogger.writeLog("[SQLiteHelper::ReadElementsFromDB] - Error inserting element on DB - DB is null");

        return null;
    }

    /**
     * Runs only when the database file is first created, building the table from createTableSql.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL(dropTableSql);
        FileLogger.writeLog("[SQLiteHelper::onUpgrade] - SQL Delete query - " + dropTableSql);
        onCreate(database);
    }
}
