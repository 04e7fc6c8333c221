package sw.viewer.fragments.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import sw.viewer.R;
import sw.viewer.Viewer;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.serial.BufferTools;

/**
 * The file transfer tab. Its pages are the remote files (0), the local files (1) and the transfer
 * queue (2). The options item opens the actions of the files page shown, and Back goes up in it.
 */
public class TransferFragment extends Fragment {

    private Viewer viewer;

    public RemoteFilesFragment remoteFilesFragment;
    public LocalFilesFragment localFilesFragment;
    public TransfersFragment transfersFragment;
    public ViewPager viewPager;
    public final TransferHelper transferHelper = new TransferHelper();

    /**
     * Sends the remote file system's commands (packet 7): 1 delete a file, 2 rename, 3 create a
     * folder, 4 does a file exist, 5 does a folder exist, 6 delete a folder, 9 move. The payload is
     * the command, the flags, then each path as a length and its UTF-16LE text, all little-endian;
     * the reply starts with the result as a little-endian int.
     */
    public class TransferHelper {

        public void sendCommand(int command, String path, String newPath, int flags) throws UnsupportedEncodingException {
            byte[] first = path.getBytes("UTF-16LE");
            byte[] second = newPath.getBytes("UTF-16LE");
            ByteBuffer buffer = ByteBuffer.allocate(16 + first.length + second.length);
            BufferTools tools = new BufferTools();
            tools.putInt2(buffer, command);
            tools.putInt2(buffer, flags);
            tools.putInt2(buffer, first.length);
            buffer.put(first);
            tools.putInt2(buffer, second.length);
            buffer.put(second);
            BALogger.writeLog("[TransferFragment] - sendCommand - " + command + " " + path);
            viewer.connection.fileTransferProcessor.sendPacket(7, buffer.array());
        }
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;

        remoteFilesFragment = new RemoteFilesFragment();
        remoteFilesFragment.setViewer(viewer);
        remoteFilesFragment.setListener(this);

        localFilesFragment = new LocalFilesFragment();
        localFilesFragment.setViewer(viewer);

        transfersFragment = new TransfersFragment();
        transfersFragment.setViewer(viewer);
    }

    /** Back on the files pages goes up there; the queue page returns to the remote files. */
    public boolean handleBack() {
        switch (viewPager.getCurrentItem()) {
            case 0:
                return remoteFilesFragment.handleBackPressed();
            case 1:
                return localFilesFragment.handleBackPressed();
            default:
                viewPager.setCurrentItem(0);
                return true;
        }
    }

    public void onOptionSelected() {
        if (viewPager.getCurrentItem() == 0) {
            remoteFilesFragment.showFileTransferSettings();
        } else if (viewPager.getCurrentItem() == 1) {
            localFilesFragment.showFileTransferSettings();
        }
    }

    /** Goes on with the queue and shows it. */
    public void retryQueue() {
        transfersFragment.resumeTransfers();
        viewPager.setCurrentItem(2);
    }

    /** Why downloads cannot be stored now, with the transfer help. */
    public void showOfflineHelp() {
        viewer.showSnackbar(viewer.getString(R.string.offline_help));
        viewer.showFtpHelp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer, container, false);

        viewPager = view.findViewById(R.id.transfer_pager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? remoteFilesFragment : position == 1 ? localFilesFragment : transfersFragment;
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return viewer.getString(position == 0 ? R.string.transfer_page_remote : position == 1 ? R.string.transfer_page_local : R.string.transfer_page_queue);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    localFilesFragment.adapter.refresh(); // downloads may have landed there
                }
                viewer.invalidateOptionsMenu();
            }
        });
        ((TabLayout) view.findViewById(R.id.transfer_tabs)).setupWithViewPager(viewPager);

        return view;
    }
}
