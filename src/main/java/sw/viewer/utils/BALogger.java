/*
 * Appends timestamped lines to a per-day log file on external storage and prunes old logs. The
 * directory and file-name prefix come from Viewer.connectionType and Viewer.isDameware.
 * getTodayLogFile builds today's file and creates it if needed. writeLog opens that file in append
 * mode for each message and also echoes the message to logcat. controlLogs runs at the end of
 * logSystemInfo and keeps only the newest fifteen files with the prefix. Failures are logged,
 * mostly through writeLog itself, rather than thrown.
 */
package sw.viewer.utils;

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

import sw.viewer.Viewer;

public class BALogger {
	/**
	 * Keeps the 15 most recently modified matching log files and deletes the rest.
	 */
	private static void controlLogs()
	{
		try
		{
			String path = "";
			String prefix = "";
			
			// Same directory and prefix choice as getTodayLogFile, so pruning sees the files that
			// method creates; types 0 and 3 share one branch.
			switch(Viewer.connectionType)
			{
				case 1:
					path = "/N-Central/Logs/";
					prefix = "N-Central Android ";
					break;
					
				case 2:
					path = "/Contoso/Logs/Take Control Viewer/";
					prefix = "Take Control Viewer ";
					break;	
					
				case 3:
				case 0:
					if (Viewer.isDameware)
					{
						path = "/Fabrikam/Logs/Dameware Remote Everywhere Console/";
						prefix = "Dameware Remote Everywhere Console ";
					}
					else
					{
						path = "/Contoso/Logs/Take Control Console/";
						prefix = "Take Control Console ";
					}
					break;
			}
			String logPath = Environment.getExternalStorageDirectory() + path;
			final String myFilterPrefix = prefix;
			
			FilenameFilter filter2 = new FilenameFilter() {
				
				@Override
				public boolean accept(File dir, String filename) {
					if (filename.startsWith(myFilterPrefix))
						return true;
					else
						return false;
				}
			};
			
			// If the directory is missing or unreadable, listFiles returns null and the sort below
			// throws; the catch then logs the exception and nothing is deleted.
			File[] foundFiles = new File(logPath).listFiles(filter2);
			
			// newest first, so the oldest files come after the first 15
			Arrays.sort(foundFiles, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					long x = a.lastModified();
					long y = b.lastModified();
					// Compares the longs directly instead of subtracting them; e.g. a=100 and
					// b=200 gives 1, which puts the older file a after b.
					return x < y ? 1 : (x > y ? -1 : 0);
				}
			});
			
			int countFiles = 15;
			
			// delete every log file found after the first 15
			if (foundFiles.length > countFiles)
			{
				// With 18 matching files, indexes 15 to 17 (the three oldest) are deleted; a
				// failed delete is logged and the loop goes on.
				for (int i = countFiles; i < foundFiles.length; i++)
				{
					if (!foundFiles[i].delete())
					{
						writeLog("[BALog] - Error deleting old logs - " +  foundFiles[i].getName());
					}
				}
			}
		}
		catch (Exception ex)
		{
			writeLog("[BALog] - ControlLogs - " + ex.getLocalizedMessage());
		}
	}
	
	/**
	 * Returns {path, prefix} relative to external storage for the current connection type. A type
	 * that matches no case leaves both as empty strings, and null comes back only after a caught
	 * exception.
	 */
	public static String[] getLogPathAndPrefix() {
		try
		{
			String path = "";
			String prefix = "";
			
			switch (Viewer.connectionType) {
			case 1:
				path = "/N-Central/Logs/";
				prefix = "N-Central Android ";
				break;

			case 2:
				path = "/Contoso/Logs/Take Control Viewer/";
				prefix = "Take Control Viewer ";
				break;

			case 0:
			case 3:
				if (Viewer.isDameware) {
					path = "/Contoso/Logs/Dameware Remote Everywhere Console/";
					prefix = "Dameware Remote Everywhere Console ";
				} else {
					path = "/Contoso/Logs/Take Control Console/";
					prefix = "Take Control Console ";
				}
				break;
			}

			return new String[] { path, prefix };
		}
		catch (Exception e)
		{
			writeLog("[BALog] - GetPath - " + e.getLocalizedMessage());
		}
		return null;
	}
	
	/**
	 * Writes a separator, then the app's versionName and versionCode, the Android release, and the
	 * device maker and model, and then prunes old logs. Only a missing package is caught, and
	 * pruning runs either way because it sits after the try.
	 */
	public static void logSystemInfo(Context context) {
		try {
			String prefix = "";
			
			switch (Viewer.connectionType) {
			case 0:
				if (Viewer.isDameware) {
					prefix = "Dameware Remote Everywhere Console ";
				} else {
					prefix = "Take Control Console ";
				}
				break;
			case 1:
				prefix = "N-Central Android ";
				break;

			case 2:
				prefix = "Take Control Viewer ";
				break;

			case 3:
				if (Viewer.isDameware) {
					prefix = "Dameware Remote Everywhere Console ";
				} else {
					prefix = "Take Control Console ";
				}
				break;
			}

			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			String version = pInfo.versionName + " - " + pInfo.versionCode;
			String os = Build.VERSION.RELEASE;
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;

			BALogger.writeLog("_________________________________________________________");

			BALogger.writeLog(prefix + "Version" + " - " + version);
			BALogger.writeLog("Android Version" + " - " + os);
			BALogger.writeLog("Device" + " - " + manufacturer + " - " + model);

		} catch (PackageManager.NameNotFoundException e) {
			BALogger.writeLog("[BALog] - Error getting package info");
		}

		BALogger.controlLogs();
	}
	
	/**
	 * Builds prefix + dd-MM-yyyy + ".log" in the type's directory and creates the directories and
	 * an empty file when absent, so a new file starts with the first write of each day. An
	 * IOException from file creation is swallowed and the File is still returned.
	 */
	public static File getTodayLogFile()
	{
		File logFile = null;
		
		try
		{
			String path = "";
			String prefix = "";
			
			switch(Viewer.connectionType)
			{
				case 1:
					path = "/N-Central/Logs/";
					prefix = "N-Central Android ";
					break;
					
				case 2:
					path = "/Contoso/Logs/Take Control Viewer/";
					prefix = "Take Control Viewer ";
					break;	
					
				case 3:
				case 0:
					if (Viewer.isDameware)
					{
						path = "/Fabrikam/Logs/Dameware Remote Everywhere Console/";
						prefix = "Dameware Remote Everywhere Console ";
					}
					else
					{
						path = "/Contoso/Logs/Take Control Console/";
						prefix = "Take Control Console ";
					}
					break;
			}
			String logPath = Environment.getExternalStorageDirectory() + path;
			String logFileName = prefix + (new SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date())) + ".log";
			
			File dirs = new File(logPath);
			// Runs on every call; the result is ignored because mkdirs returns false when the
			// directories already exist.
			dirs.mkdirs();
			
			logFile = new File(logPath + logFileName);
			
			if (!logFile.exists())
			{
				logFile.createNewFile();
			}
			
		}
		catch (IOException e) {}
		
		return logFile;
	}
	
	/**
	 * Each call resolves today's file again, so messages after midnight go to the next day's file.
	 * The writer is opened in append mode and closed after each line, and write failures go only
	 * to logcat.
	 */
	public static void writeLog(String message)
	{
		try
		{
			File todayFile = BALogger.getTodayLogFile();
			
			if (todayFile != null)
			{
				// Logcat gets the bare message, while the file line gets a dd-MM-yyyy HH:mm:ss
				// timestamp and " - " in front of it.
				Log.e("BAWriteToLog", message);
				String logLine = (new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new java.util.Date())) + " - ";
				
				BufferedWriter buf = new BufferedWriter(new FileWriter(todayFile, true)); 
				buf.append(logLine).append(message);
				buf.newLine();
				buf.close();
			}
		}
		catch(IOException e)
		{
			Log.e("LogException", "[BALog] - WriteToLog - Exception: " + e.getLocalizedMessage());
		}
	}
}
