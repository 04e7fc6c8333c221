package app.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import video.chat.VideoChatHelper;

public class LogWriter {
    public static File createLogFile() {
        File logFile = null;
        try {
            // The path is built by plain concatenation with no separator, so localStreamId must
            // carry its own leading and trailing slashes for the folder to land under external
            // storage.
            String folderPath = Environment.getExternalStorageDirectory() + VideoChatHelper.localStreamId;          //folder path that the file will be created at.

            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");           //date format
            Date date = new Date();

            File folder = new File(folderPath);
            // mkdirs returns false when the folder already exists, so the result does not mean
            // failure and is not checked.
            boolean isCreated = folder.mkdirs();

            // Each call resolves the file from the current stream ids, so changing either id
            // mid-session starts writing to a different file.
            logFile = new File(folderPath + VideoChatHelper.remoteStreamId);

            //Creates the log file if not created.
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
        } catch (IOException e) {
        }

        return logFile;
    }

    /**
     * Method that writes log to the log file.
     *
     * @param log String that needs to be written to the file.
     */
    public static void writeLog(String log) {
        try {
            // Without a local stream id there is no folder to write to, so the message is dropped,
            // including the logcat copy below.
            if(VideoChatHelper.localStreamId == null) {
                return;
            }

            File logFile = createLogFile();

            //Checks if the file is null
            if (logFile != null) {

                Log.e("BAWriteToLog", log);

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");       //Date format
                String date = dateFormat.format(new Date()) + " - ";

                // Opened in append mode, so every call adds one dated line and never truncates
                // earlier entries.
                BufferedWriter buff = new BufferedWriter(new FileWriter(logFile, true));        //Stream writer to write text to the file.
                buff.append(date).append(log);
                buff.newLine();         //New line in the log file
                buff.close();           //Close file

            }
        } catch (IOException e) {
            Log.e("LogException", "[BALog] - WriteToLog - Exception: " + e.getLocalizedMessage());
        }


    }
}
