/*
 * Shows the details of one device in a swipe-to-refresh list, fetched through a chain of SOAP
 * calls where each success starts the next step: the device, then its asset info, then its
 * location (mobile devices only), then its associations, then active notifications when the host's
 * selected tab is above zero. Each step stores its result in a field that later callbacks read.
 * The last step creates the single adapter or refreshes it and stops the refresh spinner; an error
 * along the way does the same and also shows a red snackbar. setActivity must be called before
 * setHost, because setHost may start loading at once and every request reads the activity's
 * session, server and fetch settings.
 */
package nable.ncentralmobile.customers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.adapters.DeviceDetailsAdapter;
import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.parse.SoapResultParser;
import nable.ncentralmobile.soap.objects.T_ActiveNotification;
import nable.ncentralmobile.soap.objects.T_Device;
import nable.ncentralmobile.soap.objects.T_DeviceAssetInfo;
import nable.ncentralmobile.soap.objects.T_DeviceLocation;
import nable.ncentralmobile.soap.objects.T_RemoteExecTask;
import nable.ncentralmobile.util.FileLogger;

public class DeviceDetailsFragment extends Fragment {

    /**
     * Supplies the device id and category for the first request, the selected tab that decides
     * whether notifications are loaded, and the remote-control reload done on swipe.
     */
    private DeviceFragment host;

    public RelativeLayout emptyView;

    private RecyclerView detailsList;
    private DeviceDetailsAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Null until the first Device.Get succeeds; setHost checks this null to decide whether to
     * start loading.
     */
    public T_Device device;
    /**
     * The four fields below are loaded step by step and are null until their own step succeeds, so
     * an adapter built after an early error can receive nulls.
     */
    private T_DeviceAssetInfo assetInfo;
    private T_DeviceLocation location;
    private ArrayList<T_ActiveNotification> activeNotifications;
    private ArrayList<T_RemoteExecTask> remoteExecTasks;

	private MainActivity activity;

    private SwipeRefreshLayout swipeRefresh;

	/**
	 * Assigned at the end of onCreateView, so an adapter built by a callback that finishes before
	 * the view exists receives null here.
	 */
	private DeviceDetailsFragment ownFragment;

    // Section: Loading
    public void loadDevice() {
        FileLogger.writeLog("[DeviceDetails] deviceGet");

        // First step of the chain; only its success goes on to asset info.
        SoapRequest request = new SoapRequest("Device.Get", activity);

        // Single-element lists built from the host, with the device category sent under the
        // DeviceNameList header.
        Vector<String> deviceIDs = new Vector<>();
        Vector<String> deviceClasses = new Vector<>();
        deviceIDs.add(host.deviceId);
        deviceClasses.add(host.deviceCategory);
        request.addHeader("SessionID", activity.sessionId);
        request.addHeader("DeviceIDList", deviceIDs);
        request.addHeader("DeviceNameList", deviceClasses);
        request.addHeader("CustomerID", activity.customerId);

        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object errObject) {
                FileLogger.writeLog("[DeviceDetails] deviceGet - " +
                "onError: " + errObject.toString() +
                " Class: " + errObject.getClass().getName());

                // The first completion creates the adapter, and later ones refresh it; if the list
                // view is not created yet, onCreateView attaches the adapter later.
                if (adapter == null) {
                    adapter = new DeviceDetailsAdapter(activity, ownFragment, assetInfo, device,
                            remoteExecTasks, activeNotifications, location);
                    if (detailsList != null) {
                        detailsList.setAdapter(adapter);
                    }
                } else {
                    adapter.refresh(assetInfo, device, remoteExecTasks, activeNotifications, location);
                }
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }

                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Error getting device details", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                snackbar.show();
            }

            @Override
            public void onSuccess(Object responseObject) {
                FileLogger.writeLog("[DeviceDetails] deviceGet - onSuccess");

                // The response is expected to hold at least one element, and only the first is
                // used; get(0) throws on an empty vector.
                Vector<?> deviceVector = (Vector<?>) responseObject;

                device = new T_Device((org.ksoap2.serialization.SoapObject) deviceVector.get(0));

                // Rebuilds the activity's options menu now that a new device object is held.
                androidx.core.app.ActivityCompat.invalidateOptionsMenu(activity);

                loadDeviceAssetInfo();
            }
        });
    }

    public void loadDeviceAssetInfo() {
        FileLogger.writeLog("[DeviceDetails] deviceGetAssetInfo");

        SoapRequest request = new SoapRequest("Device.GetAssetInfo", activity);
        request.addHeader("SessionID", activity.sessionId);
        // Reads the id from the device just loaded, not from the host, so this must run after
        // loadDevice has succeeded.
        request.addHeader("DeviceIDList", device.DeviceID);
        request.addHeader("PopulateSummaryOnly", true);

        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object errObject) {
                // An error here stops the chain, but the adapter is still built or refreshed with
                // whatever was held before and the swipe spinner is reset.
                FileLogger.writeLog("[DeviceDetails] deviceGetAssetInfo - " +
                "onError: " + errObject.toString() +
                " Class: " + errObject.getClass().getName());

                if (adapter == null) {
                    adapter = new DeviceDetailsAdapter(activity, ownFragment, assetInfo, device,
                            remoteExecTasks, activeNotifications, location);
                    if (detailsList != null) {
                        detailsList.setAdapter(adapter);
                    }
                } else {
                    adapter.refresh(assetInfo, device, remoteExecTasks, activeNotifications, location);
                }
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }

                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Error getting device details", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                snackbar.show();
            }

            @Override
            public void onSuccess(Object responseObject) {
                FileLogger.writeLog("[DeviceDetails] deviceGetAssetInfo - onSuccess");

                assetInfo = new T_DeviceAssetInfo((org.ksoap2.serialization.SoapObject) responseObject);
                // This is an exact, case-sensitive match; any other class skips the location step
                // and goes straight to associations.
                if (device.DeviceClass.equals("Mobile Device")) {
                    loadMobileDeviceLocation();
                } else {
                    loadDeviceAssociations();
                }
            }
        });
    }

    private void loadMobileDeviceLocation() {
        FileLogger.writeLog("[DeviceDetails] mobileDeviceLocationGet");

        SoapRequest request = new SoapRequest("MobileDevice.LocationGet", activity);

        Vector<String> deviceIDs = new Vector<>();
        deviceIDs.add(host.deviceId);

        // Hardcoded from 31 days ago to one day ahead of today.
        Date today = new Date();
        // Thirty-one days are 31 × 86,400,000 = 2,678,400,000 ms, and one day ahead is 86,400,000
        // ms (24 × 3600 × 1000).
        Date thirtyDaysAgo = new Date(today.getTime() - 2678400000l);
        Date tomorrow = new Date(today.getTime() + 86400000l);

        request.addHeader("SessionID", activity.sessionId);
        request.addHeader("DeviceIDs", deviceIDs);
        request.addHeader("StartDate", thirtyDaysAgo);
        request.addHeader("EndDate", tomorrow);
        // Offset 0 with the activity's fetch count as the limit asks only for the first page of
        // location records.
        request.addHeader("Offset", 0);
        request.addHeader("Limit", activity.fetchCount);

        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object errObject) {
                // A failure is logged and the chain goes on to the associations, with location
                // keeping its earlier value.
                FileLogger.writeLog("[DeviceDetails] mobileDeviceLocationGet - " +
                "onError: " + errObject.toString() +
                " Class: " + errObject.getClass().getName());

                loadDeviceAssociations();
            }

            @Override
            public void onSuccess(Object responseObject) {
                FileLogger.writeLog("[DeviceDetails] mobileDeviceLocationGet - onSuccess");

                Vector<?> locationVector = (Vector<?>) responseObject;
                // Only the first record is kept; an empty result leaves location as it was, which
                // is null on a first load or the earlier value on a refresh.
                if (locationVector.size() > 0) {
                    location = new T_DeviceLocation((org.ksoap2.serialization.SoapObject) locationVector.firstElement());
                }

                loadDeviceAssociations();
            }
        });
    }

    private void loadDeviceAssociations() {
        FileLogger.writeLog("[DeviceDetails] deviceListAssociations");

        SoapRequest request = new SoapRequest("Device.ListAssociations", activity);
        request.addHeader("SessionID", activity.sessionId);
        // The customer is taken from the loaded device rather than from the activity, unlike the
        // Device.Get request.
        request.addHeader("CustomerID", device.CustomerID);
        request.addHeader("DeviceID", device.DeviceID);

        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object errObject) {
                FileLogger.writeLog("[DeviceDetails] deviceListAssociations - " +
                "onError: " + errObject.toString() +
                " Class: " + errObject.getClass().getName());

                // Replaced with an empty list so the adapter gets a non-null task list even when
                // associations fail.
                remoteExecTasks = new ArrayList<>();

				// A positive selected tab is used as the task id for notifications, so the chain
				// goes on; otherwise it ends here with null notifications. The error snackbar
				// below is shown in both cases.
				if (host.selectedTab > 0) {
					loadActiveIncidents();
				} else {
                   if (adapter == null) {
                        adapter = new DeviceDetailsAdapter(activity, ownFragment, assetInfo, device,
								remoteExecTasks, null, location);
                        if (detailsList != null) {
                           detailsList.setAdapter(adapter);
                        }
                    } else {
                        adapter.refresh(assetInfo, device, remoteExecTasks, null, location);
                    }
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Error getting associations", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                snackbar.show();
            }

            @Override
            public void onSuccess(Object responseObject) {
                FileLogger.writeLog("[DeviceDetails] deviceListAssociations - onSuccess");

                Vector associationVector = (Vector) responseObject;
                // Replaces any earlier task list with the newly parsed one.
                remoteExecTasks = SoapResultParser.parseRemoteExecTasks(associationVector);

				if (host.selectedTab > 0) {
					loadActiveIncidents();
				} else {
                   if (adapter == null) {
                        adapter = new DeviceDetailsAdapter(activity, ownFragment, assetInfo, device,
                                remoteExecTasks, null, location);
                        if (detailsList != null) {
                           detailsList.setAdapter(adapter);
                        }
                    } else {
                        adapter.refresh(assetInfo, device, remoteExecTasks, null, location);
                    }
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }
        });
    }

    private void loadActiveIncidents() {
        FileLogger.writeLog("[DeviceDetails] activeIncidentListNotifications");

        SoapRequest request = new SoapRequest("ActiveIncident.ListNotifications", activity);

		// The host's selected tab becomes the single task id sent with the request.
		Vector<Integer> taskIDs = new Vector<>();
		taskIDs.add(host.selectedTab);

		request.addHeader("SessionID", activity.sessionId);
		request.addHeader("TaskIDs", taskIDs);

		request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
			@Override
			public void onError(Object errObject) {
				FileLogger.writeLog("[DeviceDetails] activeIncidentListNotifications - " +
					"onError: " + errObject.toString() +
					" Class: " + errObject.getClass().getName());

				// An empty list lets the adapter show no notifications while the view still
				// finishes loading.
				activeNotifications = new ArrayList<>();
				   if (adapter == null) {
                        adapter = new DeviceDetailsAdapter(activity, ownFragment, assetInfo, device,
								remoteExecTasks, activeNotifications, location);
                        if (detailsList != null) {
                           detailsList.setAdapter(adapter);
                        }
                    } else {
                        adapter.refresh(assetInfo, device, remoteExecTasks, activeNotifications, location);
                    }
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
				Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Error getting notifications", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                snackbar.show();
			}

			@Override
			public void onSuccess(Object responseObject) {
				FileLogger.writeLog("[DeviceDetails] activeIncidentListNotifications - onSuccess");

				Vector notificationsVector = (Vector) responseObject;
				// This is the end of the longest path, so the adapter is built or refreshed here
				// with every field loaded so far.
				activeNotifications = SoapResultParser.parseActiveNotifications(notificationsVector);
				   if (adapter == null) {
                        adapter = new DeviceDetailsAdapter(activity, ownFragment, assetInfo, device,
								remoteExecTasks, activeNotifications, location);
                        if (detailsList != null) {
                           detailsList.setAdapter(adapter);
                        }
                    } else {
                        adapter.refresh(assetInfo, device, remoteExecTasks, activeNotifications, location);
                    }
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
			}
		});
	}

    /**
     * Loads only while no device is held, so setting the host again after a load does not fetch
     * again; a swipe refresh is the way to reload.
     */
    public void setHost(DeviceFragment host) {
        this.host = host;
        if (device == null)
            loadDevice();
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
						 Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_details, container, false);

        emptyView = (RelativeLayout) view.findViewById(R.id.rlEmpty);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // A swipe restarts the whole chain from Device.Get, even when a device is already held,
        // and also asks the host to reload its remote control type.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDevice();
                host.loadRemoteControlType();
            }
        });

        layoutManager = new LinearLayoutManager(activity);

        // Add the details list
        detailsList = (RecyclerView) view.findViewById(R.id.rvDeviceDetails);
        detailsList.setHasFixedSize(true);
        detailsList.setLayoutManager(layoutManager);
		detailsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The top edge of the first visible child is 0 when the list sits at the top and
                // negative once it has scrolled, for example -40 after a short scroll. An empty
                // list counts as 0.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Allows the pull-to-refresh gesture only while the list is scrolled to the top,
                // so dragging down mid-list scrolls the list instead.
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }
        });
        // Reattaches an adapter built before this view existed, or one kept from an earlier view
        // of this fragment.
        if (adapter != null) {
            detailsList.setAdapter(adapter);
        }
		ownFragment = this;
        return view;
    }
}
