package nable.ncentralmobile.customers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.n_able.www.ncentral.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.adapters.CustomViewPager;
import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.parse.SoapResultParser;
import nable.ncentralmobile.soap.objects.T_FilterListEntry;
import nable.ncentralmobile.soap.objects.T_RemoteExecItem;
import nable.ncentralmobile.soap.objects.T_Tuple;
import nable.ncentralmobile.util.FileLogger;

/**
 * Container for all main screen elements:
 * Devices, Notifications, Issues, Job Status
 */
public class MainContainerFragment extends Fragment {

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private MainActivity mainActivity;
    private PagerAdapter pagerAdapter;

    // Fragments to be displayed
    private DevicesFragment devicesFragment;
    private NotificationsFragment notificationsFragment;
    private IssuesFragment issuesFragment;
    private JobStatusFragment jobStatusFragment;

    public ArrayList<T_FilterListEntry> filterList;
    public ArrayList<T_RemoteExecItem> scriptList;

    public static final String[] DEVICE_FIELDS = {"longname", "deviceclass", "status"};
    public static final String[] JOB_FIELDS = {"jobname", "lastcompletion", "status"};
    public static final String[] SERVICE_TIME_FIELDS = {"servicename", "transitiontime"};
    public static final String[] SERVICE_FIELDS = {"servicename", "transitiontime", "status"};

    /**
     * Checks if list of notifications is active
     *
     * @return true if the notifications tab is current and its fragment returns true
     */
    public boolean isNotificationsTabActive() {
        // Index 1 must stay the notifications position in PagerAdapter. Because of the
        // short-circuit, clearSelection() and any effect it has run only while that tab is
        // current.
        if (viewPager.getCurrentItem() == 1 && notificationsFragment.clearSelection()) {
            return true;
        }
        return false;
    }

    /**
     * Must be called before onCreate, because onCreate hands mainActivity to the child fragments
     * and onCreateView needs it for the tab views. Each list is requested only while it is
     * still null, so calls made after a response has arrived do not fetch it again.
     */
    public void setActivityAndLoad(MainActivity activity) {
        this.mainActivity = activity;

        if (filterList == null) {
            loadFilterList();
        }
        if (scriptList == null) {
            // The script request starts 2000 ms after the filter request and runs from the Timer's
            // own thread, not the UI thread. A new Timer is created on every call made while
            // scriptList is still null.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    loadRemoteExecutionItems();
                }
            }, 2000);
        }
    }

    /**
     * Shows the number of active incidents on the notifications tab
     */
    public void setActiveIncidentCount(int singleCount) {
        FileLogger.writeLog("[MainContainer] setTotalNumberOfActiveIncidentsWithNotifications - " + singleCount);


        // Relies on setupTabs having given tab 1 a custom view. Calling this before onCreateView
        // has run fails with a NullPointerException.
        View view = tabLayout.getTabAt(1).getCustomView();

        // The text is updated in both branches, so it is always current. A count of zero or less
        // only hides the badge. INVISIBLE keeps its space, so the tab layout does not shift.
        if (singleCount > 0) {
            ((TextView) view.findViewById(R.id.tvCount)).setText("" + singleCount);
            view.findViewById(R.id.tvCount).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.tvCount)).setText("" + singleCount);
            view.findViewById(R.id.tvCount).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Initializes the task of loading child fragments
     */
    public void startFragmentListing() {
        FileLogger.writeLog("[MainContainer] startFragmentsListing");

        // The lists' callbacks expect their views, so they load once the pager has made its pages.
        if (jobStatusFragment.getView() == null) {
            mainActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mainActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    startFragmentListing();
                }
            });
            return;
        }
        // All four fragments must already exist from onCreate. Each load is called with true.
        devicesFragment.loadScanTargets(true);
        notificationsFragment.loadNotifications(true);
        issuesFragment.loadIncidents(true);
        jobStatusFragment.loadJobs(true);

    }

    /**
     * Called when fragment is created
     *
     * @param savedInstanceState most recent saved instance from onSaveInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates fragments for each of the kind of item
        devicesFragment = new DevicesFragment();
        notificationsFragment = new NotificationsFragment();
        issuesFragment = new IssuesFragment();
        jobStatusFragment = new JobStatusFragment();
        // Pass the activity and this container to each fragment
        devicesFragment.setActivity(mainActivity);
        devicesFragment.setFilterHolder(this);
        notificationsFragment.setActivity(mainActivity);
        notificationsFragment.setParent(this);
        issuesFragment.setActivity(mainActivity);
        issuesFragment.setFilterSource(this);
        jobStatusFragment.setActivity(mainActivity);
        jobStatusFragment.setFilterSource(this);
    }

    /**
     * Creates the fragment view in container
     *
     * @param inflater           inflater object used to obtain view layout
     * @param container          hosting container
     * @param savedInstanceState most recent saved instance from onSaveInstanceState
     * @return fragment view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_container, container, false);
        // Set up tab layout for all main screen elements
        tabLayout = (TabLayout) view.findViewById(R.id.slidingTabs);
        viewPager = (CustomViewPager) view.findViewById(R.id.viewPager);
        // With four pages, a limit of 3 keeps every page alive. Switching tabs never destroys a
        // child fragment or its loaded lists.
        viewPager.setOffscreenPageLimit(3);
        // Uses this fragment's child fragment manager, so the pages follow this view's lifecycle.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Must run after setupWithViewPager. The four tabs only exist once the pager is linked,
        // and getTabAt would return null before that.
        setupTabs();

        // Clear the search queries of the lists when the page changes
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                devicesFragment.searchQuery = "";
                notificationsFragment.searchQuery = "";
                issuesFragment.searchQuery = "";
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        return view;
    }

    /**
     * Loads custom tab layouts
     */
    private void setupTabs() {
        FileLogger.writeLog("[MainContainer] setupTabs");


        // With a null root, layout params from the tab layout's root element are not applied.
        View tab0 = LayoutInflater.from(mainActivity).inflate(R.layout.tab, null);
        ((TextView) tab0.findViewById(R.id.tvTitle)).setText("Devices");
        ((ImageView) tab0.findViewById(R.id.ivIcon)).setImageDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.devices));

        View tab1 = LayoutInflater.from(mainActivity).inflate(R.layout.tab, null);
        ((TextView) tab1.findViewById(R.id.tvTitle)).setText("Notifications");
        ((ImageView) tab1.findViewById(R.id.ivIcon)).setImageDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.notifications));

        View tab2 = LayoutInflater.from(mainActivity).inflate(R.layout.tab, null);
        ((TextView) tab2.findViewById(R.id.tvTitle)).setText("Issues");
        ((ImageView) tab2.findViewById(R.id.ivIcon)).setImageDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.issues));

        View tab3 = LayoutInflater.from(mainActivity).inflate(R.layout.tab, null);
        ((TextView) tab3.findViewById(R.id.tvTitle)).setText("Job Status");
        ((ImageView) tab3.findViewById(R.id.ivIcon)).setImageDrawable(ContextCompat.getDrawable(mainActivity, R.drawable.job_status));

        // Tab indices here must match the positions in PagerAdapter.getItem.
        tabLayout.getTabAt(0).setCustomView(tab0);
        tabLayout.getTabAt(1).setCustomView(tab1);
        tabLayout.getTabAt(2).setCustomView(tab2);
        tabLayout.getTabAt(3).setCustomView(tab3);


        // Load option of standard tab
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
        // default_tab is stored as a string, for example "2" selects Issues. A non-numeric value
        // throws NumberFormatException. A value outside 0..3 makes getTabAt return null on the
        // next line.
        viewPager.setCurrentItem(Integer.valueOf(pref.getString("default_tab", "0")));
        // Marks the custom view as selected explicitly, so the preselected tab shows its selected
        // state.
        tabLayout.getTabAt(Integer.valueOf(pref.getString("default_tab", "0"))).getCustomView().setSelected(true);
    }

    // Pager Adapter for viewPager
    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 must stay in step with setupTabs and with the index 1 checks for
            // notifications.
            switch (position) {
                case 0:
                    return devicesFragment;
                case 1:
                    return notificationsFragment;
                case 2:
                    return issuesFragment;
                case 3:
                    return jobStatusFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and the number of tabs set up in
            // setupTabs.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return "DEVICES";
                case 1:
                    return "NOTIFICATIONS";
                case 2:
                    return "ISSUES";
                case 3:
                    // The visible tab labels come from the custom views set in setupTabs.
                    return "JOB_STATUS";
                default:
                    return "";
            }
        }
    }

    /********************************************************************************
     *                                                                              *
     * Request the data from server                                                   *
     *                                                                              *
     ********************************************************************************/
    /**
     * Gets the list of remote execution items for remote execution screen
     */
    public void loadRemoteExecutionItems() {
        FileLogger.writeLog("[MainContainer] remoteExecutionItemList");

        // Request everything from the server, add all the data to SOAP
        SoapRequest request = new SoapRequest("RemoteExecutionItem.List", mainActivity);
        request.addTypeMapping("T_Tuple", T_Tuple.class);

        // FilteredBy holds a single tuple whose two fields are both null.
        Vector filteredBy = new Vector();
        filteredBy.addElement(new T_Tuple(null, null));

        request.addHeader("SessionID", mainActivity.sessionId);
        request.addHeader("CustomerID", mainActivity.customerId);
        request.addHeader("TaskType", "RemoteExecution");
        request.addHeader("FilteredBy", filteredBy);
        request.addHeader("SearchBy", "");
        request.addHeader("OrderBy", "name");
        request.addHeader("ReverseOrder", false);
        request.addHeader("Offset", -2);
        request.addHeader("Limit", -1);

        // Send the request to server
        request.sendRequest(mainActivity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                FileLogger.writeLog("[Devices] remoteExecutionItemList - onSuccess");
                // Each success replaces the whole list. Index 0 then holds the prompt entry, so
                // real scripts start at index 1.
                scriptList = SoapResultParser.parseRemoteExecItems(result);


                scriptList.add(0, new T_RemoteExecItem("Please select a script"));
            }

            @Override
            public void onError(Object error) {
                FileLogger.writeLog("[Devices] remoteExecutionItemList - onError: " + error.toString() + " Class: " + error.getClass().getName());
                Snackbar snackbar = Snackbar.make(mainActivity.findViewById(android.R.id.content), "Error getting scripts", Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.Red));
                snackbar.show();
            }
        });
    }

    /**
     * Obtains the filter list from server
     */
    private void loadFilterList() {
        FileLogger.writeLog("[MainContainer] filterListUsed");

        // Request everything from the server, add all the data to SOAP
        SoapRequest request = new SoapRequest("Filter.ListUsed", mainActivity);
        request.addHeader("SessionID", mainActivity.sessionId);
        request.addHeader("PublicFiltersOnly", false);

        // Send the request to server
        request.sendRequest(mainActivity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                FileLogger.writeLog("[MainContainer] filterListUsed - onSuccess");
                // Replaced on every success. The blank entry inserted at index 0 shifts the real
                // filters to start at index 1.
                filterList = SoapResultParser.parseFilterListEntries(result);


                filterList.add(0, new T_FilterListEntry());
            }

            @Override
            public void onError(Object error) {
                FileLogger.writeLog("[MainContainer] filterListUsed - onError: " + error.toString() + " Class: " + error.getClass().getName());
                // An empty filterList stays null after an error, so the next setActivityAndLoad
                // call requests it again.
                Snackbar snackbar = Snackbar.make(mainActivity.findViewById(android.R.id.content), "Error getting device type list", Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.Red));
                snackbar.show();
            }
        });
    }

}
