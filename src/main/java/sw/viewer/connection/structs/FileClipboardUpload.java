package sw.viewer.connection.structs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;

import sw.viewer.connection.threads.TCPWriter;
import sw.viewer.fragments.j.header.ClipboardIpcHeader;
import sw.viewer.fragments.j.header.FileDataHeader;
import sw.viewer.fragments.j.header.FileTransferHeader;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.XmlProcessor;
import sw.viewer.utils.xml.ClipboardRemoteFile;
import sw.viewer.utils.xml.ClipboardRemoteFiles;

/**
 * Pastes the phone's clipboard files on the remote side, the other way round from
 * FileClipboardDownload. When the local clipboard comes to hold files, their list is announced
 * (113, a ClipboardRemoteFiles document whose fullpath is the file's URI); the remote side then
 * opens one file at a time (0x150, IPC session 6, answered with a transfer id, empty when the file
 * cannot be read) and asks for its chunks (session 7, a FileDataHeader with the chunk's offset in
 * length and its size in requestId), each answered with the same header and the bytes (session 8).
 */
public class FileClipboardUpload
{
  private final TcpSession host;
  private final TCPWriter connection;
  private final HashMap<String, Uri> clipboardUris;
  private ClipboardManager clipboard;
  private ClipboardManager.OnPrimaryClipChangedListener clipListener;

  private Uri currentUri;
  private InputStream inputStream;
  private long position;

  public FileClipboardUpload(TcpSession ts, TCPWriter tw)
  {
    host = ts;
    connection = tw;
    clipboardUris = new HashMap<>();
  }

  private ClipboardRemoteFile describe(Uri uri)
  {
    ClipboardRemoteFile file = new ClipboardRemoteFile();
    file.fullpath = uri.toString();
    file.dir = "0";
    file.fileattr = "0";
    file.name = uri.getLastPathSegment();
    long size = 0;
    long modified = 0;
    if ("file".equals(uri.getScheme()))
    {
      File local = new File(uri.getPath());
      size = local.length();
      modified = local.lastModified();
    }
    else
    {
      Cursor cursor = host.viewer.getContentResolver().query(uri, null, null, null, null);
      if (cursor != null)
      {
        if (cursor.moveToFirst())
        {
          int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
          int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
          if (nameIndex >= 0 && cursor.getString(nameIndex) != null)
            file.name = cursor.getString(nameIndex);
          if (sizeIndex >= 0)
            size = cursor.getLong(sizeIndex);
        }
        cursor.close();
      }
    }
    file.setFileSize(size);
    file.setLastModified(modified);
    return file;
  }

  private void announceClipboard()
  {
    BALogger.writeLog("[FileClipboardUpload] - announceClipboard");
    try
    {
      ClipData clip = clipboard.getPrimaryClip();
      if (clip == null)
        return;

      ClipboardRemoteFiles files = new ClipboardRemoteFiles();
      clipboardUris.clear();
      for (int i = 0; i < clip.getItemCount(); i++)
      {
        Uri uri = clip.getItemAt(i).getUri();
        if (uri != null)
        {
          clipboardUris.put(uri.toString(), uri);
          files.files.add(describe(uri));
        }
      }

      // Text on the clipboard is not announced; only files are pasted this way.
      if (files.files.size() > 0)
      {
        String xml = XmlProcessor.generateClipboardXml(files);
        if (!xml.isEmpty())
          connection.sendMessage(113, xml.getBytes("Windows-1252"), true);
      }
    }
    catch (Exception e)
    {
      BALogger.writeLog("[FileClipboardUpload] - announceClipboard - Error: " + e.getLocalizedMessage());
    }
  }

  private void closeFile()
  {
    try
    {
      if (inputStream != null)
        inputStream.close();
    }
    catch (IOException e)
    {
      BALogger.writeLog("[FileClipboardUpload] - closeFile - Error: " + e.getLocalizedMessage());
    }
    inputStream = null;
  }

  private void openFile(Uri uri) throws IOException
  {
    closeFile();
    currentUri = uri;
    inputStream = host.viewer.getContentResolver().openInputStream(uri);
    position = 0;
  }

  public void start()
  {
    BALogger.writeLog("[FileClipboardUpload] - start");
    host.viewer.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        clipboard = (ClipboardManager) host.viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        clipListener = new ClipboardManager.OnPrimaryClipChangedListener()
        {
          @Override
          public void onPrimaryClipChanged()
          {
            announceClipboard();
          }
        };
        clipboard.addPrimaryClipChangedListener(clipListener);
        announceClipboard();
      }
    });
  }

  public void cleanUp()
  {
    BALogger.writeLog("[FileClipboardUpload] - cleanUpAndDie");
    if (clipboard != null && clipListener != null)
      clipboard.removePrimaryClipChangedListener(clipListener);
    closeFile();
  }

  public void processOpenResponse(byte[] payload, FileTransferHeader fHeader)
  {
    BALogger.writeLog("[FileClipboardUpload] - processOpen");
    try
    {
      String fullpath = new String(Arrays.copyOfRange(payload, 20, 20 + fHeader.fileCount), "Windows-1252");
      String transferId = "";
      Uri uri = clipboardUris.get(fullpath);
      if (uri != null)
      {
        try
        {
          openFile(uri);
          transferId = String.valueOf(System.currentTimeMillis());
        }
        catch (IOException e)
        {
          BALogger.writeLog("[FileClipboardUpload] - processOpen - Error opening: " + e.getLocalizedMessage());
        }
      }

      byte[] idBytes = transferId.getBytes("Windows-1252");
      FileTransferHeader fileHeader = new FileTransferHeader(true, fHeader.resume, idBytes.length);
      ClipboardIpcHeader responseHeader = new ClipboardIpcHeader(6, 8 + idBytes.length, 0);

      byte[] response = new byte[responseHeader.dataLength + 0x0C];
      System.arraycopy(responseHeader.toBytes(), 0, response, 0, 12);
      System.arraycopy(fileHeader.toBytes(), 0, response, 12, 8);
      System.arraycopy(idBytes, 0, response, 20, idBytes.length);

      connection.sendMessage(0x150, response, true);
    }
    catch (Exception e)
    {
      BALogger.writeLog("[FileClipboardUpload] - processOpen - Error: " + e.getLocalizedMessage());
    }
  }

  public void processTransferPacket(byte[] payload)
  {
    BALogger.writeLog("[FileClipboardUpload] - processTransfer");
    try
    {
      FileDataHeader dataHeader = new FileDataHeader();
      dataHeader.fromBytes(Arrays.copyOfRange(payload, 12, 36));

      // A chunk behind the stream reopens the file; one ahead skips to it.
      if (inputStream == null || dataHeader.length < position)
        openFile(currentUri);
      while (position < dataHeader.length)
      {
        long skipped = inputStream.skip(dataHeader.length - position);
        if (skipped <= 0)
          break;
        position += skipped;
      }

      byte[] chunk = new byte[Math.max(dataHeader.requestId, 0)];
      int read = 0;
      while (read < chunk.length)
      {
        int n = inputStream.read(chunk, read, chunk.length - read);
        if (n < 0)
          break;
        read += n;
      }
      position += read;

      ClipboardIpcHeader ipcHeader = new ClipboardIpcHeader(8, 24 + read, 0);
      byte[] response = new byte[ipcHeader.dataLength + 0x0C];
      System.arraycopy(ipcHeader.toBytes(), 0, response, 0, 12);
      System.arraycopy(dataHeader.toBytes(), 0, response, 12, 24);
      System.arraycopy(chunk, 0, response, 36, read);

      connection.sendMessage(0x150, response, true);

      if (read < chunk.length)
        closeFile();
    }
    catch (Exception e)
    {
      BALogger.writeLog("[FileClipboardUpload] - processTransfer - Error: " + e.getLocalizedMessage());
    }
  }
}
