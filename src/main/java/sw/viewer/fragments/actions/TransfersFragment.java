package sw.viewer.fragments.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.fragments.localfiles.upload.TransferItem;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.BufferTools;

/**
 * The transfer queue and the transfers themselves, one file at a time in the order queued.
 * All numbers are little-endian and paths UTF-16LE; the remote side creates missing folders.
 * <ul>
 * <li>Upload: 16 [size long][overwrite int][remote path], answered by 16 [result int] (0 go on,
 * 1 the file exists); then each 17 [data] (at most 64 KiB) is answered by 17, and 18 after the
 * last one by 18 [result int].</li>
 * <li>Download: 32 [overwrite int][remote path], answered by 32 [result int][size long]; each
 * empty request 33 is answered by 33 [data], and 34 after the last data by 34 [result int].</li>
 * </ul>
 * The answers reach uploads and downloads through processPacket with stage 0, 1 or 2. A file that
 * exists at its target waits for the user's choice (Viewer.showFileOverwrite).
 */
public class TransfersFragment extends Fragment {

    private static final int CHUNK_SIZE = 65536;

    private Viewer viewer;
    private final List<TransferItem> transfers = new ArrayList<>();
    private TransferItem current;
    private InputStream input;
    private OutputStream output;
    private long size, done;
    private boolean stopped;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView emptyText;

    public final Direction uploads = new Direction(true);
    public final Direction downloads = new Direction(false);

    /** The answers of one direction's packets. */
    public class Direction {
        private final boolean upload;

        Direction(boolean upload) {
            this.upload = upload;
        }

        public void processPacket(byte[] data, int stage) {
            onPacket(upload, data, stage);
        }
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public synchronized void addTransfer(TransferItem item) {
        item.status = TransferItem.QUEUED;
        transfers.add(item);
        refreshList();
        if (current == null) {
            startNext();
        }
    }

    /** Goes on with the queue, after the connection came back. */
    public synchronized void resumeTransfers() {
        stopped = false;
        if (current == null) {
            startNext();
        }
    }

    /** The connection is gone: the running file goes back to the queue and starts over later. */
    public synchronized void stopTransfers() {
        stopped = true;
        if (current != null) {
            closeStreams();
            current.status = TransferItem.QUEUED;
            current = null;
        }
        refreshList();
    }

    /** The overwrite screen was closed; a file still undecided is skipped. */
    public synchronized void onOverwriteClosed() {
        for (TransferItem item : transfers) {
            if (item.status == TransferItem.CONFLICT) {
                item.status = TransferItem.SKIPPED;
            }
        }
        refreshList();
        if (current == null) {
            startNext();
        }
    }

    private byte[] header(TransferItem item, boolean withSize) {
        byte[] path = (item.remotePath + item.name).getBytes(StandardCharsets.UTF_16LE);
        ByteBuffer buffer = ByteBuffer.allocate((withSize ? 12 : 4) + path.length);
        BufferTools tools = new BufferTools();
        if (withSize) {
            tools.putLong2(buffer, size);
        }
        tools.putInt2(buffer, item.overwrite ? 1 : 0);
        buffer.put(path);
        return buffer.array();
    }

    private void send(int type, byte[] data) {
        viewer.connection.fileTransferProcessor.sendPacket(type, data);
    }

    private synchronized void startNext() {
        current = null;
        if (stopped || viewer == null || viewer.connection == null) {
            return;
        }
        for (TransferItem item : transfers) {
            if (item.status == TransferItem.QUEUED) {
                current = item;
                break;
            }
        }
        if (current == null) {
            return;
        }
        current.status = TransferItem.RUNNING;
        done = 0;
        try {
            if (current.mode == 0) {
                File file = new File(current.localPath + current.name);
                size = file.length();
                input = new FileInputStream(file);
                send(16, header(current, true));
            } else {
                File file = new File(current.localPath + current.name);
                if (file.exists() && !current.overwrite) {
                    conflict();
                    return;
                }
                size = 0;
                send(32, header(current, false));
            }
        } catch (IOException ex) {
            BALogger.writeLog("[Transfers] - startNext - " + ex.getLocalizedMessage());
            finish(TransferItem.FAILED);
            return;
        }
        refreshList();
    }

    private void conflict() {
        final TransferItem item = current;
        item.status = TransferItem.CONFLICT;
        closeStreams();
        current = null;
        refreshList();
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewer.showFileOverwrite(item);
            }
        });
    }

    private void finish(int status) {
        closeStreams();
        if (current != null) {
            current.status = status;
        }
        refreshList();
        startNext();
    }

    private void closeStreams() {
        try {
            if (input != null) input.close();
            if (output != null) output.close();
        } catch (IOException ex) {
            BALogger.writeLog("[Transfers] - close - " + ex.getLocalizedMessage());
        }
        input = null;
        output = null;
    }

    private synchronized void onPacket(boolean upload, byte[] data, int stage) {
        if (current == null || (current.mode == 0) != upload) {
            BALogger.writeLog("[Transfers] - no transfer for stage " + stage);
            return;
        }
        BufferTools tools = new BufferTools();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        try {
            if (stage == 0) {
                int result = data.length >= 4 ? tools.getInt2(buffer) : -1;
                if (result == 1 && !current.overwrite) {
                    conflict();
                } else if (result != 0) {
                    finish(TransferItem.FAILED);
                } else if (upload) {
                    sendChunk();
                } else {
                    size = data.length >= 12 ? tools.getLong2(buffer) : 0;
                    File file = new File(current.localPath + current.name);
                    file.getParentFile().mkdirs();
                    output = new FileOutputStream(file);
                    send(size > 0 ? 33 : 34, new byte[0]);
                }
            } else if (stage == 1) {
                if (upload) {
                    sendChunk();
                } else {
                    output.write(data);
                    done += data.length;
                    send(data.length > 0 && done < size ? 33 : 34, new byte[0]);
                    refreshList();
                }
            } else {
                int result = data.length >= 4 ? tools.getInt2(buffer) : 0;
                finish(result == 0 ? TransferItem.DONE : TransferItem.FAILED);
            }
        } catch (IOException ex) {
            BALogger.writeLog("[Transfers] - stage " + stage + " - " + ex.getLocalizedMessage());
            finish(TransferItem.FAILED);
        }
    }

    private void sendChunk() throws IOException {
        byte[] chunk = new byte[CHUNK_SIZE];
        int read = input.read(chunk);
        if (read > 0) {
            done += read;
            send(17, Arrays.copyOf(chunk, read));
        } else {
            send(18, new byte[0]);
        }
        refreshList();
    }

    private String stateText(TransferItem item) {
        switch (item.status) {
            case TransferItem.RUNNING:
                return viewer.getString(R.string.transfer_running, size > 0 ? (int) (done * 100 / size) : 0);
            case TransferItem.DONE:
                return viewer.getString(R.string.transfer_done);
            case TransferItem.FAILED:
                return viewer.getString(R.string.transfer_failed);
            case TransferItem.SKIPPED:
                return viewer.getString(R.string.transfer_skipped);
            case TransferItem.CONFLICT:
                return viewer.getString(R.string.transfer_conflict_state);
            default:
                return viewer.getString(R.string.transfer_queued);
        }
    }

    private void refreshList() {
        if (viewer != null && adapter != null) {
            viewer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    emptyText.setVisibility(transfers.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfers, container, false);
        emptyText = view.findViewById(R.id.transfers_empty);
        RecyclerView list = view.findViewById(R.id.transfers_list);
        list.setLayoutManager(new LinearLayoutManager(viewer));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewer_list_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TransferItem item;
                String state;
                synchronized (TransfersFragment.this) {
                    item = transfers.get(position);
                    state = stateText(item);
                }
                ImageView icon = holder.itemView.findViewById(R.id.item_icon);
                icon.setVisibility(View.VISIBLE);
                icon.setImageDrawable(ContextCompat.getDrawable(viewer, item.mode == 0 ? R.drawable.ic_forward : R.drawable.ic_download));
                ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(item.name);
                TextView detail = holder.itemView.findViewById(R.id.item_detail);
                detail.setVisibility(View.VISIBLE);
                detail.setText(viewer.getString(item.mode == 0 ? R.string.transfer_upload : R.string.transfer_download, item.mode == 0 ? item.remotePath : item.localPath) + " - " + state);
            }

            @Override
            public int getItemCount() {
                return transfers.size();
            }
        };
        list.setAdapter(adapter);
        emptyText.setVisibility(transfers.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}
