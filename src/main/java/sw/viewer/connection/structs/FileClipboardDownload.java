/*
 * Downloads the files offered by the remote clipboard into the public Downloads folder through a
 * request/response exchange on a TCP writer, and reports progress in notifications. setClipboard
 * stores the offered list, and requestClipboardFiles queues it as a batch. startDownload then
 * walks the batch one file at a time: openFile calls sendOpenRequest, processOpenResponse opens
 * the local file and asks for the first chunk, and each processChunk call writes data and asks for
 * the next. When a file is done, checkDownload picks the next file or the next batch.
 * CancelDownloadReceiver sets a static flag, and the next incoming response acts on it.
 */
package sw.viewer.connection.structs;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import sw.viewer.ColorIds;
import sw.viewer.DrawableIds;
import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.connection.threads.TCPWriter;
import sw.viewer.fragments.j.header.ClipboardIpcHeader;
import sw.viewer.fragments.j.header.FileDataHeader;
import sw.viewer.fragments.j.header.FileTransferHeader;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.XmlProcessor;
import sw.viewer.utils.xml.ClipboardRemoteFile;
import sw.viewer.utils.xml.ClipboardRemoteFiles;

public class FileClipboardDownload
{
  private TcpSession host;

  /**
   * Latest list offered by the remote clipboard, replaced on each setClipboard call;
   * requestClipboardFiles queues a new ClipboardRemoteFiles built from it.
   */
  public ClipboardRemoteFiles clipboardFiles;
  /**
   * Batch being downloaded; openFile removes entries from its list as it goes, and its
   * notificationID keys every notification shown for the batch.
   */
  private ClipboardRemoteFiles currentBatch;
  /**
   * Batches waiting in arrival order; startDownload always takes index 0.
   */
  private ArrayList<ClipboardRemoteFiles> pendingBatches;
  private ClipboardRemoteFile currentFile;
  /**
   * Id returned by the remote side in the open response; requestNextChunk appends its bytes after
   * each data header.
   */
  private String transferId;
  /**
   * Set when requestClipboardFiles starts a batch and cleared by the complete or hidden
   * notification; while it is set, new requests only queue.
   */
  private boolean downloading;
  /**
   * Progress total and running count for the notification bar, both reset at the start of each
   * batch.
   */
  private int totalBytes, transferredBytes;

  /**
   * Static, so the writer from the most recent constructor call serves every instance.
   */
  private static TCPWriter connection;
  /**
   * Bytes asked for in each data request (64 KiB).
   */
  private static int chunkSize = 65536;
  /**
   * Static because the system creates CancelDownloadReceiver with no reference to an instance; the
   * next open or chunk response reads and clears it.
   */
  private static boolean cancelRequested;

  private FileOutputStream outputStream;

  public FileClipboardDownload(TcpSession ts, TCPWriter tw)
  {
    host = ts;
    connection = tw;
    currentBatch = new ClipboardRemoteFiles();
    currentFile = new ClipboardRemoteFile();
    pendingBatches = new ArrayList<>();
    transferId = "";
  }

  /**
   * Joins Downloads, relpath (left out when null) and name, and returns null unless the canonical
   * result lies strictly below the canonical Downloads directory. A relpath such as "a/../../x"
   * resolves outside it and yields null; getCanonicalPath may throw IOException.
   */
  private static File resolveDownloadFile(String relpath, String name) throws IOException
  {
    File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    String downloadPath = base.getPath();
    if (relpath != null)
      downloadPath += "/" + relpath;
    File file = new File(downloadPath + "/" + name);
    // The appended separator stops a sibling directory whose name merely starts with the base name
    // from passing the prefix test.
    if (!file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator))
      return null;
    return file;
  }

  /**
   * Runs after a file finishes, is skipped or fails, and chooses what comes next: the batch's next
   * file, the next queued batch, or completion.
   */
  private void checkDownload()
  {
    BALogger.writeLog("[FileClipboardDownload] - checkDownload");
    try
    {
      // if there is another file from this clipboard in progress
      if (currentBatch.files.size() > 0)
        openFile();
      // if this clipboard is done downloading, move to the next one in progress
      else if (pendingBatches.size() > 0)
      {
        // Both later branches post to the main looper after 500 ms; currentBatch is read only when
        // the runnable runs, so the completion notice uses the finished batch's id before
        // startDownload replaces that batch.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed((new Runnable()
        {
          @Override
          public void run()
          {
            showCompleteNotification(currentBatch.notificationID);
            startDownload();
          }
        }), 500);
      }
      // all pending clipboards have been processed
      else
      {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed((new Runnable()
        {
          @Override
          public void run()
          {
            showCompleteNotification(currentBatch.notificationID);
          }
        }), 500);
      }
    }
    catch (Exception e)
    {
      BALogger.writeLog("[FileClipboardDownload] - checkDownload - Error: " + e.getLocalizedMessage());
    }
  }

  /**
   * Precondition: pendingBatches must not be empty, because remove(0) would throw and nothing here
   * catches it; requestClipboardFiles adds a batch first, and checkDownload checks the size first.
   */
  private void startDownload()
  {
    BALogger.writeLog("[FileClipboardDownload] - download");

    currentBatch = pendingBatches.remove(0);

    // get total download size
    totalBytes = 0;
    transferredBytes = 0;
    // Sums the file sizes of the whole batch, so the progress bar spans every file in it, not only
    // the current one.
    for (ClipboardRemoteFile file : currentBatch.files)
      totalBytes += file.getFileSize();

    // Shows an indeterminate "Opening" bar until the first chunk reports real progress.
    showProgressNotification("Opening", 0, 0, true, currentBatch.notificationID);

    openFile();
  }

  /**
   * Used when a transfer is cancelled or the open reply carries no id; it removes the batch's
   * notification and marks the downloader idle.
   */
  private void hideNotification()
  {
    BALogger.writeLog("[FileClipboardDownload] - hideNotification");
    try
    {
      NotificationManager man = (NotificationManager) host.viewer.getSystemService(Context.NOTIFICATION_SERVICE);
      // On API 26 and later a channel with the id must exist before notifications can use it, so
      // each notification method builds the same channel before it acts.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      {
        NotificationChannel notificationChannel = new NotificationChannel(currentBatch.notificationID,
                "File Download", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("Clipboard file download");
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(ColorIds.accent);
        notificationChannel.enableVibration(true);
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        if (man != null)
          man.createNotificationChannel(notificationChannel);
      }
      if (man != null)
        man.cancel(Integer.parseInt(currentBatch.notificationID.substring(8)));

      downloading = false;
    }
    catch (Exception e)
    {
      BALogger.writeLog("[FileClipboardDownload] - hideNotification - Error: " + e.getLocalizedMessage());
    }
  }

  /**
   * Builds a type-6 request for currentFile. Bytes 0–11 hold the IPC header, 12–19 the file
   * header, and 20 onward the path encoded as Windows-1252; a 5-byte path ends at byte 24.
   */
  private void sendOpenRequest()
  {
    BALogger.writeLog("[FileClipboardDownload] - open");
    try
    {
      // Clipboard header
      byte[] fileNameByteArray = currentFile.fullpath.getBytes("Windows-1252");
      // fileCount here carries the path's byte length, which also serves as the copy length below.
      FileTransferHeader fileHeader = new FileTransferHeader(false, true, fileNameByteArray.length);
      ClipboardIpcHeader requestHeader = new ClipboardIpcHeader(6, (8 + fileHeader.fileCount), 0);

      // The buffer size is the header's dataLength plus the 12-byte IPC header.
      byte[] requestByteArray = new byte[requestHeader.dataLength + 0x0C];

      System.arraycopy(requestHeader.toBytes(), 0, requestByteArray, 0, 12);
      System.arraycopy(fileHeader.toBytes(), 0, requestByteArray, 12, 8);
      System.arraycopy(fileNameByteArray, 0, requestByteArray, 20, fileHeader.fileCount);

      // Uses the same 0x150 message code as requestNextChunk.
      connection.sendMessage(0x150, requestByteArray, true);
    }
    catch (Exception e)
    {
      BALogger.writeLog("[FileClipboardDownload] - open - Error: " + e.getLocalizedMessage());
    }
  }

  /**
   * Drops directory entries, takes the next file, and then requests it, skips it or asks the user.
   * Skips and finished batches both continue through checkDownload.
   */
  private void openFile()
  {
    BALogger.writeLog("[FileClipboardDownload] - openFile");
    try
    {
      // Skips directory entries, because only entries whose dir is "0" are downloaded. If only
      // directories remain, the batch is finished and checkDownload moves on.
      while (currentBatch.files.size() > 0 && !currentBatch.files.get(0).dir.equals("0"))
        currentBatch.files.remove(0);
      if (currentBatch.files.isEmpty())
      {
        checkDownload();
        return;
      }

      // Set before any branch runs, because processOpenResponse and processChunk later read name,
      // relpath and size from it.
      currentFile = currentBatch.files.remove(0);

      File downloadFile = resolveDownloadFile(currentFile.relpath, currentFile.name);
      // Order of checks: a refused path is skipped, a new file is requested, and an existing file
      // is skipped under skipAll, replaced under replaceAll, or else put to the user. The two
      // flags therefore matter only for files that already exist.
      if (downloadFile == null)
      {
        BALogger.writeLog("[FileClipboardDownload] - openFile - Invalid file path");
        checkDownload();
      }
      else if (!downloadFile.exists())
        sendOpenRequest();
      else if (currentBatch.skipAll)
        checkDownload();
      else if (currentBatch.replaceAll)
        sendOpenRequest();
      else
      {
        // The dialog is built on the main thread, and its buttons continue the flow with
        // sendOpenRequest or checkDownload.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
          @Override
          public void run()
          {
            final AlertDialog.Builder builder = new AlertDialog.Builder(host.viewer);
            builder.setTitle("File Overwrite");
            builder.setMessage("Replace file \"" + currentFile.name + "\" ?");

            final LinearLayout layout = (LinearLayout) host.viewer.getLayoutInflater().inflate(LayoutIds.dialogCheckbox, null);
            final CheckBox checkBox =  layout.findViewById(ViewIds.checkbox);
            checkBox.setText("Apply to all files");

            builder.setView(layout);
            builder.setPositiveButton("Replace", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which)
              {
                // A ticked box sets the batch-wide flag, so later conflicts in the same batch are
                // settled without asking.
                if (checkBox.isChecked())
                  currentBatch.replaceAll = true;
                sendOpenRequest();
                dialog.dismiss();
              }
            });
            builder.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (checkBox.isChecked())
                  currentBatch.skipAll = true;
                checkDownload();
                dialog.dismiss();
              }
            });
            // The shown dialog is kept in viewer.activeDialog.
            host.viewer.activeDialog = builder.show();
          }
        });
      }
    }
    catch (Exception e)
    {
      BALogger.writeLog("[FileClipboardDownload] - openFile - Error: " + e.getLocalizedMessage());
    }
  }

  /**
   * Builds a type-7 request: the 24-byte data header, then the transferId bytes, all behind a
   * 12-byte IPC header. For a 10-byte id the data part is 34 bytes and the message is 46 bytes.
   */
  private void requestNextChunk(FileDataHeader dataHeader)
  {
    BALogger.writeLog("[FileClipboardDownload] - requestNextDataChunk");
    try
    {
      byte[] dataRequestArray = new byte[transferId.getBytes("Windows-1252").length + 24];

      System.arraycopy(dataHeader.toBytes(), 0, dataRequestArray, 0, 24);
      System.arraycopy(transferId.getBytes("Windows-1252"), 0, dataRequestArray, 24,
              transferId.getBytes("Windows-1252").length);

      ClipboardIpcHeader ipcHeader = new ClipboardIpcHeader(7, dataRequestArray.length, 0);

      byte[] dataByteArray = new byte[ipcHeader.dataLength + 0x0C];

      System.arraycopy(ipcHeader.toBytes(), 0, dataByteArray, 0, 12);
      System.arraycopy(dataRequestArray, 0, dataByteArray, 12, ipcHeader.dataLength);

      connection.sendMessage(0x150, dataByteArray, true);
    }
    catch (Exception e)
    {
      BALogger.writeLog("[FileClipboardDownload] - requestNextDataChunk - Error: " + e.getLocalizedMessage());
    }
  }

  /**
   * Shows an auto-cancelling notice that opens the system downloads list when tapped, and marks
   * the downloader idle.
   */
  private void showCompleteNotification(String nID)
  {
    BALogger.writeLog("[FileClipboardDownload] - showDownloadCompleteNotification");
    try
    {
      NotificationManager man = (NotificationManager) host.viewer.getSystemService(Context.NOTIFICATION_SERVICE);

      BALogger.writeLog("[FileClipboardDownload] - showDownloadCompleteNotification - ID: " + nID);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      {
        NotificationChannel notificationChannel = new NotificationChannel(nID,
                "File Download", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("Clipboard file download");
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(ColorIds.accent);
        notificationChannel.enableVibration(true);
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        if (man != null)
          man.createNotificationChannel(notificationChannel);
      }

      Intent downloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
      PendingIntent resultPendingIntent = PendingIntent.getActivity(host.viewer, 0,
              downloadIntent, 0);

      Notification notification = new NotificationCompat.Builder(host.viewer, nID)
              .setSmallIcon(DrawableIds.notificationIcon)
              .setLargeIcon(BitmapFactory.decodeResource(host.viewer.getResources(), DrawableIds.notificationIcon))
              .setContentTitle("File Download")
              .setColor(ContextCompat.getColor(host.viewer, ColorIds.accent))
              .setChannelId(nID)
              .setContentText("See downloads")
              .setContentIntent(resultPendingIntent)
              .build();
      notification.flags |= Notification.FLAG_AUTO_CANCEL;

      if (man != null)
        man.notify(Integer.parseInt(nID.substring(8)), notification);

      downloading = false;
    }
    catch (Exception e)
    {
      BALogger.writeLog("[FileClipboardDownload] - showDownloadCompleteNotification - Error: " + e.getLocalizedMessage());
    }
  }

  /**
   * Shows or updates the batch's progress notification, which carries a Cancel action that
   * broadcasts to CancelDownloadReceiver.
   */
  private void showProgressNotification(String text, int max, int step, boolean indeterminate, String nID)
  {
    BALogger.writeLog("[FileClipboardDownload] - showDownloadNotification");
    try
    {
      NotificationManager man = (NotificationManager) host.viewer.getSystemService(Context.NOTIFICATION_SERVICE);
      BALogger.writeLog("[FileClipboardDownload] - showDownloadNotification - ID: " + nID);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      {
        NotificationChannel notificationChannel = new NotificationChannel(nID,
                "File Download", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("Clipboard file download");
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(ColorIds.accent);
        notificationChannel.enableVibration(true);
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        if (man != null)
          man.createNotificationChannel(notificationChannel);
      }

      Intent intent = new Intent(host.viewer, CancelDownloadReceiver.class);
      // Taking the request code from the current time gives each cancel PendingIntent its own
      // identity.
      PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(host.viewer, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

      Notification notification = new NotificationCompat.Builder(host.viewer, nID)
              .setSmallIcon(DrawableIds.notificationIcon)
              .setLargeIcon(BitmapFactory.decodeResource(host.viewer.getResources(), DrawableIds.notificationIcon))
              .setContentTitle("File Download")
              .setColor(ContextCompat.getColor(host.viewer, ColorIds.accent))
              .setChannelId(nID)
              .setContentText(text)
              .setProgress(max, step, indeterminate)
              .addAction(DrawableIds.cancelIcon, "Cancel", cancelPendingIntent)
              .build();
      // ONLY_ALERT_ONCE keeps repeated progress updates under the same id from sounding again, and
      // ONGOING keeps the user from swiping the notification away mid-download.
      notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_ONGOING_EVENT;

      if (man != null)
        man.notify(Integer.parseInt(nID.substring(8)), notification);
    }
    catch (Exception e)
    {
      BALogger.writeLog("[FileClipboardDownload] - showDownloadNotification - Error: " + e.getLocalizedMessage());
    }
  }

  /**
   * Cancels every notification this app has posted, not only the current batch's.
   */
  public void cleanUp()
  {
    BALogger.writeLog("[FileClipboardDownload] - cleanUpAndDie");
    try
    {
      NotificationManager man = (NotificationManager) host.viewer.getSystemService(Context.NOTIFICATION_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      {
        NotificationChannel notificationChannel = new NotificationChannel(currentBatch.notificationID,
                "File Download", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("Clipboard file download");
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(ColorIds.accent);
        notificationChannel.enableVibration(true);
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        if (man != null)
          man.createNotificationChannel(notificationChannel);
      }
      if (man != null)
        man.cancelAll();
    }
    catch (Exception e)
    {
      BALogger.writeLog("[FileClipboardDownload] - cleanUpAndDie - Error: " + e.getLocalizedMessage());
    }
  }

  // region Respond
  public void processChunk(byte[] payload)
  {
    // Payload layout: bytes 0–11 hold the IPC header, 12–35 the data header, and 36 onward the
    // file data.
    BALogger.writeLog("[FileClipboardDownload] - processChunk");
    try
    {
      // On cancel, the batch's remaining files are cleared, so checkDownload moves on to the next
      // batch or finishes.
      if (cancelRequested)
      {
        BALogger.writeLog("[FileClipboardDownload] - processChunk - cancelDownload");
        cancelRequested = false;
        currentBatch.files.clear();
        hideNotification();
        checkDownload();
      }
      else
      {
        FileDataHeader dataHeader = new FileDataHeader();
        // dataHeader.length grows by packetSize each round, so it serves as the running position
        // that is compared with the file size.
        dataHeader.fromBytes(Arrays.copyOfRange(payload, 12, 36));

        // write current chunk to output stream
        outputStream.write(Arrays.copyOfRange(payload, 36, payload.length));

        // Example with a 100000-byte file: a chunk at length 0 gives packetSize 65536 and 65536 <
        // 100000, so another request follows. A chunk at length 65536 clips packetSize to 34464,
        // the sum equals 100000, and the file is closed.
        int packetSize = chunkSize;
        if (dataHeader.length + chunkSize > currentFile.getFileSize())
          packetSize = (int) (currentFile.getFileSize() - dataHeader.length);

        if ((dataHeader.length + packetSize) < currentFile.getFileSize())
        {
          // For the next request, requestId holds the size wanted, length moves forward, and the
          // field named checksum carries the byte length of the transferId appended after the
          // header.
          dataHeader.requestId = packetSize;
          dataHeader.length += packetSize;
          dataHeader.checksum = transferId.getBytes("Windows-1252").length;

          // update progress
          transferredBytes += payload.length - 12 + 24;
          showProgressNotification(currentFile.name, totalBytes, transferredBytes, false, currentBatch.notificationID);

          requestNextChunk(dataHeader);
        }
        else
        {
          // The last chunk is written, so the stream is flushed and closed before checkDownload
          // moves on.
          outputStream.flush();
          outputStream.close();

          checkDownload();
        }
      }
    }
    catch (Exception e)
    {
      BALogger.writeLog("[FileClipboardDownload] - processChunk - Error: " + e.getLocalizedMessage());
    }
  }

  /**
   * Handles the reply to sendOpenRequest for currentFile, then opens the output file and asks for
   * the first chunk.
   */
  public void processOpenResponse(byte[] payload, FileTransferHeader fHeader)
  {
    BALogger.writeLog("[FileClipboardDownload] - processOpen");
    try
    {
      if (cancelRequested)
      {
        BALogger.writeLog("[FileClipboardDownload] - processOpen - cancelDownload");
        cancelRequested = false;
        currentBatch.files.clear();
        hideNotification();
        checkDownload();
      }
      else
      {
        // get transferId
        transferId = new String(Arrays.copyOfRange(payload, 20, 20 + fHeader.fileCount), "Windows-1252");

        // transferId was read from byte 20 onward, fHeader.fileCount bytes long, which mirrors the
        // request layout. An empty id counts as failure: an error snackbar shows, the notification
        // is removed, and the next file follows.
        if (transferId.length() == 0)
        {
          BALogger.writeLog("[FileClipboardDownload] - processClipboardModuleData - Invalid transferID");
          Snackbar snack = Snackbar.make(host.viewer.getWindow().getDecorView().findViewById(android.R.id.content),
                  "Error pasting file", Snackbar.LENGTH_LONG);
          snack.getView().setBackgroundColor(ContextCompat.getColor(host.viewer.getApplicationContext(), ColorIds.error));
          snack.show();
          hideNotification();
          checkDownload();
        }
        else
        {
          // The path is resolved again because this reply arrives apart from openFile.
          File downloadFile = resolveDownloadFile(currentFile.relpath, currentFile.name);
          if (downloadFile == null)
          {
            BALogger.writeLog("[FileClipboardDownload] - processOpen - Invalid file path");
            checkDownload();
            return;
          }

          // if the file has a relative path, create the directory structure
          if (currentFile.relpath != null)
          {
            File downloadFolder = downloadFile.getParentFile();
            if (downloadFolder == null || !downloadFolder.mkdirs())
              BALogger.writeLog("[FileClipboardDownload] - processOpen - Error creating dir");
          }
          try
          {
            // append=false truncates an existing file, which is how a chosen replacement
            // overwrites it.
            outputStream = new FileOutputStream(downloadFile, false);
          }
          catch (Exception e)
          {
            BALogger.writeLog("[FileClipboardDownload] - processOpen - Error opening file: " + e.getLocalizedMessage());
            Snackbar snack = Snackbar.make(host.viewer.getWindow().getDecorView().findViewById(android.R.id.content),
                    "Error pasting file", Snackbar.LENGTH_LONG);
            snack.getView().setBackgroundColor(ContextCompat.getColor(host.viewer.getApplicationContext(), ColorIds.error));
            snack.show();
            checkDownload();
            return;
          }

          // The first request asks for the smaller of chunkSize and the file size; a 1000-byte
          // file asks for 1000 bytes.
          int packetSize = chunkSize;
          if (chunkSize > currentFile.getFileSize())
            packetSize = (int) currentFile.getFileSize();

          requestNextChunk(new FileDataHeader(0, packetSize, 0, transferId.getBytes("Windows-1252").length));
        }
      }
    }
    catch (Exception e)
    {
      BALogger.writeLog("[FileClipboardDownload] - processOpen - Error: " + e.getLocalizedMessage());
    }
  }
  //endregion

  public void requestClipboardFiles()
  {
    // Each call queues a batch. If the downloader is idle it starts at once; otherwise a "Waiting"
    // notice appears under the new batch's id until its turn.
    BALogger.writeLog("[FileClipboardDownload] - requestRemoteFileClipboard");
    try
    {
      // queue a copy of the current clipboard files
      pendingBatches.add(new ClipboardRemoteFiles(clipboardFiles));

      if (!downloading)
      {
        downloading = true;
        startDownload();
      }
      else
        showProgressNotification("Waiting", 0, 0, true, clipboardFiles.notificationID);
    }
    catch (Exception e)
    {
      BALogger.writeLog("[FileClipboardDownload] - requestRemoteFileClipboard - Error: " + e.getLocalizedMessage());
    }
  }

  public void setClipboard(byte[] payload)
  {
    try
    {
      // The payload is decoded as Windows-1252 and parsed as XML; if that charset is unsupported,
      // the list falls back to an empty one.
      clipboardFiles = XmlProcessor.parseClipboardRemoteFiles(new String(payload, "Windows-1252"));
    }
    catch (UnsupportedEncodingException e)
    {
      BALogger.writeLog("[FileClipboardDownload] - setClipboard - Error: " + e.getLocalizedMessage());
      clipboardFiles = new ClipboardRemoteFiles();
    }

    // View changes run on the UI thread. The clipboard button shows only when at least one file is
    // offered, and the sheet's names refresh only while it is attached.
    host.viewer.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        host.viewer.remoteDesktopFragment.clipboardButton.setVisibility((clipboardFiles.files.size() >= 1 ? View.VISIBLE : View.GONE));
        if (host.viewer.remoteDesktopFragment.clipboardSheet != null)
        {
          if (host.viewer.remoteDesktopFragment.clipboardSheet.isAdded())
            host.viewer.remoteDesktopFragment.clipboardSheet.updateFileNames();
        }
      }
    });
  }

  // region Broadcast receivers
  public static class CancelDownloadReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      BALogger.writeLog("[FileClipboardDownload] - CancelDownloadReceiver");
      // Only sets the flag; the transfer stops when the next open or chunk response arrives.
      cancelRequested = true;
    }
  }
  // endregion
}
