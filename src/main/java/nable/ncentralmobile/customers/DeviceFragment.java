package nable.ncentralmobile.customers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.n_able.www.ncentral.R;

import org.ksoap2.serialization.SoapObject;

import java.util.Vector;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.adapters.CustomViewPager;
import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.soap.objects.T_DeviceRemoteControlInfo;
import nable.ncentralmobile.soap.objects.T_KeyValue;
import nable.ncentralmobile.soap.objects.T_RemoteControlTask;
import nable.ncentralmobile.soap.objects.T_ValueLabelPair;
import nable.ncentralmobile.util.FileLogger;

import sw.viewer.Viewer;

/**
 * One device, opened over the lists: its details, notes and service status as tabs, and a Connect
 * action when the device can be remote controlled. selectedTab carries the task of the incident
 * the device was opened from (0 when opened from the device list), whose notifications the
 * details then show.
 */
public class DeviceFragment extends Fragment {

    public String deviceId;
    public String deviceCategory;
    public String deviceType;
    public int selectedTab;

    private MainActivity activity;
    private MainContainerFragment scriptData;
    private DeviceDetailsFragment detailsFragment;
    private NotesFragment notesFragment;
    private ServiceStatusFragment serviceStatusFragment;
    private boolean loadStarted;
    private boolean remoteControllable;

    public void setDeviceInfo(String deviceClass, String deviceName, int id) {
        deviceCategory = deviceClass;
        deviceType = deviceClass;
        deviceId = String.valueOf(id);
    }

    public void setMainActivity(MainActivity activity) {
        this.activity = activity;
    }

    public void setScriptData(MainContainerFragment scriptData) {
        this.scriptData = scriptData;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailsFragment = new DeviceDetailsFragment();
        notesFragment = new NotesFragment();
        serviceStatusFragment = new ServiceStatusFragment();
        detailsFragment.setActivity(activity);
        notesFragment.setActivity(activity);
        serviceStatusFragment.setActivity(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.device, container, false);
        setHasOptionsMenu(true);

        CustomViewPager viewPager = view.findViewById(R.id.devicePager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        ((TabLayout) view.findViewById(R.id.deviceTabs)).setupWithViewPager(viewPager);

        // Each tab starts loading as soon as it is given the device, and its callbacks expect its
        // view, so the tabs get the device only once the pager has laid them out.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startLoading();
            }
        });
        return view;
    }

    private void startLoading() {
        if (loadStarted) return;
        loadStarted = true;
        detailsFragment.setHost(this);
        notesFragment.setDeviceInfo(this);
        serviceStatusFragment.setListener(scriptData);
        serviceStatusFragment.setDevice(this);
        loadRemoteControlType();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Replaces the menu of the list below.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.device, menu);
        menu.findItem(R.id.action_connect).setVisible(remoteControllable);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_connect) {
            addRemoteControlTask();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the server whether the device can be remote controlled, as the incident details do:
     * Connect is offered when an MSPAnywhere connection type is listed and the device is
     * controllable and not connected yet.
     */
    public void loadRemoteControlType() {
        FileLogger.writeLog("[Device] getRemoteControlType");

        Vector<Integer> deviceIds = new Vector<>();
        deviceIds.add(Integer.valueOf(deviceId));
        final boolean singleResult = activity.hostVersion >= 11;
        SoapRequest request;
        if (singleResult) {
            request = new SoapRequest("deviceGetRemoteControlType", activity, "http://ui2.soap-service.example/", "/dms2/services2/ServerUI2");
            request.addHeader("sessionID", activity.sessionId);
            request.addHeader("deviceIDs", deviceIds);
            request.addHeader("populateConnectionInfo", Boolean.TRUE);
            request.addHeader("populateControllableAndType", Boolean.TRUE);
        } else {
            request = new SoapRequest("Device.GetRemoteControlType", activity);
            request.addHeader("SessionID", activity.sessionId);
            request.addHeader("DeviceIDs", deviceIds);
            request.addHeader("PopulateConnectionInfo", Boolean.TRUE);
            request.addHeader("PopulateControllableAndType", Boolean.TRUE);
        }
        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                FileLogger.writeLog("[Device] getRemoteControlType - onSuccess");
                T_DeviceRemoteControlInfo info = new T_DeviceRemoteControlInfo((SoapObject) (singleResult ? result : ((Vector) result).get(0)));
                remoteControllable = false;
                for (T_ValueLabelPair connectionType : info.remoteConnectionTypeList) {
                    if (connectionType.Value.contains("MSPAnywhere")) {
                        remoteControllable = info.isRemoteControllable && !info.isDeviceRemoteControlConnected;
                        break;
                    }
                }
                activity.invalidateOptionsMenu();
            }

            @Override
            public void onError(Object result) {
                FileLogger.writeLog("[Device] getRemoteControlType - onError: " + result.toString() + " Class: " + result.getClass().getName());
            }
        });
    }

    /**
     * Has the server create a remote-control task for the device and opens the viewer with every
     * key and value it returns, and the server's address.
     */
    private void addRemoteControlTask() {
        FileLogger.writeLog("[Device] remoteControlTaskAdd");

        SoapRequest request = new SoapRequest("RemoteControlTask.Add", activity);
        request.addTypeMapping("T_RemoteControlTask", T_RemoteControlTask.class);
        T_RemoteControlTask task = new T_RemoteControlTask();
        task.DeviceID = Integer.valueOf(deviceId);
        request.addHeader("SessionID", activity.sessionId);
        request.addHeader("RemoteControlTask", task);
        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                FileLogger.writeLog("[Device] remoteControlTaskAdd - onSuccess");
                Intent intent = new Intent(activity, Viewer.class);
                for (Object parameter : (Vector) result) {
                    T_KeyValue keyValue = new T_KeyValue((SoapObject) parameter);
                    intent.putExtra(keyValue.Key, keyValue.Value);
                }
                intent.putExtra("ncentralUrl", activity.server);
                activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.customer_enter, R.anim.customer_exit).toBundle());
            }

            @Override
            public void onError(Object result) {
                FileLogger.writeLog("[Device] remoteControlTaskAdd - onError: " + result.toString() + " Class: " + result.getClass().getName());
                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Error starting remote control", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                snackbar.show();
            }
        });
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return detailsFragment;
                case 1:
                    return notesFragment;
                default:
                    return serviceStatusFragment;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Details";
                case 1:
                    return "Notes";
                default:
                    return "Service Status";
            }
        }
    }
}
