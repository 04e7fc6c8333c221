/*
 * Shows one customer's devices in a paged grid that is loaded from the Customer.ListScanTargets
 * SOAP call, with server-side search, sort and status filters. Every reload goes through
 * loadScanTargets, which reads the shared fields offset, limit, searchQuery, sortIndex,
 * reverseOrder, filters and savedFilterId. Its callbacks then create or update the adapter, clear
 * the loading flag and stop the refresh spinner. The filter and sort dialogs, the search view,
 * pull-to-refresh, the floating refresh button and the scroll listener each change those fields
 * and then call it. setActivity must run before onCreate, and setFilterHolder before the filter
 * dialog or a device tap is used.
 */
package nable.ncentralmobile.customers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.adapters.DeviceListAdapter;
import nable.ncentralmobile.adapters.ItemClickSupport;
import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.parse.SoapResultParser;
import nable.ncentralmobile.soap.objects.T_FilterListEntry;
import nable.ncentralmobile.soap.objects.T_ScanTarget;
import nable.ncentralmobile.soap.objects.T_Tuple;
import nable.ncentralmobile.util.AppUtils;
import nable.ncentralmobile.util.FileLogger;

public class DevicesFragment extends Fragment {
    private DeviceListAdapter adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Rows from the most recent response only, not the whole list. It stays null until the first
     * response arrives, and onCreateOptionsMenu uses that to hide the menu until then.
     */
    private ArrayList<T_ScanTarget> scanTargets;
    /**
     * Paging window: offset is the index of the first row asked for, and limit is the page size
     * taken from the activity's fetch count.
     */
    private int offset;
    private int limit;
    /**
     * Text of the server-side search, sent as SearchBy. It is the empty string when no search is
     * active, never null, because callers test it with isEmpty.
     */
    public String searchQuery;
    /**
     * Index into both the sort dialog's type radio group and MainContainerFragment.DEVICE_FIELDS,
     * so both must list the fields in the same order.
     */
    private int sortIndex;
    private boolean reverseOrder;
    /**
     * One flag per status label, "1" to "7". A flag that is not enabled is left out of the status
     * filter.
     */
    private ArrayList<AppUtils.LabeledFlag> filters;
    /**
     * FilterID of the saved filter chosen in the filter dialog, sent with every request; it is -1
     * when none has been stored.
     */
    private int savedFilterId;
    private SwipeRefreshLayout swipeRefresh;
    private FloatingActionButton refreshButton;
    private RelativeLayout emptyView;

    /**
     * Set by the scroll listener before it fetches the next page and cleared by both callbacks, so
     * only one page request is in flight at a time.
     */
    private boolean loading;
    /**
     * Total matching rows reported by the server. The scroll listener stops paging once the
     * adapter holds this many.
     */
    private int totalCount;

    private MainActivity activity;
    private MainContainerFragment filterHolder;

    private SearchView searchView;
    private MenuItem searchMenuItem;

    /**
     * Rebuilds the flags from the "devices" string set, which stores the labels of disabled
     * statuses. Example: a stored set {"3","5"} gives flags 1 to 7 with only 3 and 5 disabled, and
     * an empty or missing set enables all seven.
     */
    private void loadFilters() {
        FileLogger.writeLog("[Devices] loadFilters");
        SharedPreferences preferences = activity.getSharedPreferences("filters", Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet("devices", new HashSet<>());
        this.filters = new ArrayList<>();

        for (int i = 1; i <= 7; ++i)
            this.filters.add(new AppUtils.LabeledFlag(String.valueOf(i), !set.contains(String.valueOf(i))));

        this.savedFilterId = preferences.getInt("devicesSavedFilterID", -1);
    }

    /**
     * Copies the toolbar's current background colour onto the refresh button so the two match. The
     * cast needs the toolbar background to be a ColorDrawable, and the method does nothing until
     * the toolbar, its background and the button all exist.
     */
    private void updateFabTint() {
        if (this.activity.toolbar == null || refreshButton == null || this.activity.toolbar.getBackground() == null)
            return;

        refreshButton.setBackgroundTintList(ColorStateList.valueOf(((ColorDrawable) this.activity.toolbar.getBackground()).getColor()));
        refreshButton.setRippleColor(this.activity.toolbarColor);
    }

    /**
     * Persists the disabled labels together with the FilterID at position selectedTab of
     * filterHolder.filterList, and updates savedFilterId to match. The set is built into a new
     * HashSet because the set returned by SharedPreferences must not be modified in place.
     */
    private void saveFilters(int selectedTab) {
        FileLogger.writeLog("[Devices] saveFilters");
        SharedPreferences preferences = this.activity.getSharedPreferences("filters", Context.MODE_PRIVATE);
        Set<String> set = new HashSet<>(preferences.getStringSet("devices", new HashSet<>()));
        set.clear();

        for (AppUtils.LabeledFlag flag: this.filters) {
            if (!flag.enabled)
                set.add(flag.label);
        }

        savedFilterId = filterHolder.filterList.get(selectedTab).FilterID;
        preferences.edit().putStringSet("devices", set).putInt("devicesSavedFilterID", savedFilterId).apply();
    }

    /**
     * Starts a server search from the first page and then hides the soft keyboard that the search
     * view opened.
     */
    private void performSearch(String query) {
        searchQuery = query;
        loadScanTargets(true);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    /**
     * Builds the filter dialog from its layout. A ScrollView holds one Switch per status, each
     * tagged with its label, and the saved-filter Spinner is always the last child. That is why
     * every loop over the children stops one short of the end.
     */
    private void showFilterDialog() {
        FileLogger.writeLog("[Devices] showFilterDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Filter");
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.devices_filter_dialog, null);
        ScrollView container = (ScrollView) layout.getChildAt(0);
        LinearLayout scrollContent = (LinearLayout) container.getChildAt(0);

        // Prepare the layout
        if (filters.size() > 0) {
            // Sets each switch from the flag whose label matches its tag, ignoring case.
            for (int i = 0; i < scrollContent.getChildCount() - 1; ++i) {
                Switch currSwitch = (Switch) scrollContent.getChildAt(i);
                for (AppUtils.LabeledFlag flag: filters) {
                    if (flag.label.equalsIgnoreCase((String) currSwitch.getTag())) {
                        currSwitch.setChecked(flag.enabled);
                        break;
                    }
                }
            }
        }

        Spinner spinner = scrollContent.findViewById(R.id.spinnerDevices);
        // Preselects the saved filter's position in the spinner. If no entry matches
        // savedFilterId, for example the default -1, the first entry is shown.
        int selectedTab = 0;
        for (int i = 0; i < filterHolder.filterList.size(); ++i) {
            if (filterHolder.filterList.get(i).FilterID == savedFilterId) {
                selectedTab = i;
                break;
            }
        }

        spinner.setAdapter(new ArrayAdapter<>(activity, R.layout.spinner_item, filterHolder.filterList));
        spinner.setSelection(selectedTab);
        builder.setView(layout);

        // Set all the buttons
        builder.setPositiveButton("Filter", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
        });

        builder.setNeutralButton("Reset", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
        // Replacing the handler keeps the dialog open when validation fails. getButton returns the
        // button only once the dialog has been shown, so this must come after show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCorrect records whether any switch is on. hasChanged records whether any flag
                // was copied from a switch that differs from it, and the flags are updated in this
                // same pass.
                boolean isCorrect = false;
                boolean hasChanged = false;
                for (int i = 0; i < scrollContent.getChildCount() - 1; ++i) {
                    Switch currSwitch = (Switch) scrollContent.getChildAt(i);
                    if (currSwitch.isChecked())
                        isCorrect = true;

                    for (AppUtils.LabeledFlag flag: filters) {
                        if (flag.label.equalsIgnoreCase((String) currSwitch.getTag()) && flag.enabled != currSwitch.isChecked()) {
                            flag.enabled = currSwitch.isChecked();
                            hasChanged = true;
                            break;
                        }
                    }
                }

                if (!isCorrect) {
                    Snackbar snackbar = Snackbar.make(alertDialog.getWindow().getDecorView(),
                            "At least one filter must be enabled", Snackbar.LENGTH_LONG);
                    TextView snackBarTextView = (TextView) ((Snackbar.SnackbarLayout) snackbar.getView()).findViewById(R.id.snackbar_text);
                    snackBarTextView.setTextColor(ContextCompat.getColor(activity, R.color.White));
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                    snackbar.show();
                } else {
                    // Saves and reloads only when a status switch changed or a different saved
                    // filter was chosen. Pressing Filter with nothing changed just closes the
                    // dialog.
                    if (hasChanged || ((T_FilterListEntry) spinner.getSelectedItem()).FilterID != savedFilterId) {
                        saveFilters(spinner.getSelectedItemPosition());
                        loadScanTargets(true);
                    }

                    alertDialog.dismiss();
                }
            }
        });

        // Reset turns every switch on and selects the first saved filter, but it leaves the dialog
        // open and saves nothing until Filter is pressed.
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < scrollContent.getChildCount() - 1; ++i) {
                    Switch currSwitch = (Switch) scrollContent.getChildAt(i);
                    currSwitch.setChecked(true);
                }

                ((Spinner) scrollContent.getChildAt(scrollContent.getChildCount() - 1)).setSelection(0);
            }
        });

        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows the sort choices with the current sortIndex and order checked. In the order group,
     * child 0 means ascending and child 1 means reverse.
     */
    private void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Sort By");
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.devices_sort_by_dialog, null);
        final RadioGroup typeGroup = layout.findViewById(R.id.rgType);
        final RadioGroup orderGroup = layout.findViewById(R.id.rgOrder);

        // Prepare the layout per values
        View currRadio = typeGroup.getChildAt(sortIndex);
        typeGroup.check(currRadio.getId());
        currRadio = orderGroup.getChildAt(reverseOrder ? 1 : 0);
        orderGroup.check(currRadio.getId());
        builder.setView(layout);

        // Set button click listeners
        builder.setPositiveButton("Sort", new DialogInterface.OnClickListener() {
            // Reads the positions of the checked radios back into sortIndex and reverseOrder, then
            // always reloads from the first page, even when nothing changed.
            public void onClick(DialogInterface dialog, int which) {
                View currType = typeGroup.findViewById(typeGroup.getCheckedRadioButtonId());
                sortIndex = typeGroup.indexOfChild(currType);
                View currOrder = orderGroup.findViewById(orderGroup.getCheckedRadioButtonId());
                reverseOrder = orderGroup.indexOfChild(currOrder) != 0;

                loadScanTargets(true); // Reload with the new sort order
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_filter:
                showFilterDialog();
                break;
            case R.id.action_sort:
                showSortDialog();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and sends one page request. A reset starts again at offset 0, while paging relies on
     * the caller having already advanced offset by limit.
     */
    public void loadScanTargets(boolean reset) {
        FileLogger.writeLog("[Devices] customerListScanTargets - " + reset);
        if (reset)
            offset = 0;

        SoapRequest request = new SoapRequest("Customer.ListScanTargets", activity);
        request.addTypeMapping("T_Tuple", T_Tuple.class);

        // ServiceIDs and ServiceItemIDs are each sent as a vector holding a single null element.
        Vector<Object> serviceIds = new Vector<>();
        Vector<Object> serviceItemIds = new Vector<>();
        serviceIds.add(null);
        serviceItemIds.add(null);

        // Joins the enabled labels with commas and drops the trailing comma. Example: with 1, 2
        // and 4 enabled this sends "1,2,4". When all seven are enabled, or none are, no status
        // filter tuple is sent at all.
        Vector<Object> filtersList = new Vector<>();
        String filterString = "";
        boolean allFilters = true;
        for (AppUtils.LabeledFlag flag: filters) {
            if (flag.enabled)
                filterString += flag.label + ",";
            else
                allFilters = false;
        }

        if (!allFilters && filterString.length() > 1)
            filtersList.add(new T_Tuple("All_Devices_View_Status_Filter", filterString.substring(0, filterString.length() - 1)));

        request.addHeader("SessionID", activity.sessionId);
        request.addHeader("CustomerID", activity.customerId);
        request.addHeader("FilterID", savedFilterId);
        request.addHeader("Probes", false);
        request.addHeader("Devices", true);
        request.addHeader("ServiceIDs", serviceIds);
        request.addHeader("ServiceItemIDs", serviceItemIds);
        request.addHeader("FilteredBy", filtersList);
        request.addHeader("SearchBy", searchQuery);
        request.addHeader("OrderBy", MainContainerFragment.DEVICE_FIELDS[sortIndex]);
        request.addHeader("ReverseOrder", reverseOrder);
        request.addHeader("Offset", offset);
        request.addHeader("Limit", limit);
        request.addHeader("LocaleCode", "");
        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(final Object obj) {
                // The failure path clears the rows but still updates the adapter, so any rows
                // shown from the failed page are replaced by an empty batch.
                FileLogger.writeLog("[Devices] customerListScanTargets - onError: " + obj.toString() + " Class: " + obj.getClass().getName());
                // Show error
                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Error getting devices", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                snackbar.show();
                scanTargets = new ArrayList<>();
                // Show the empty view when not searching and there are no devices
                if (searchQuery.isEmpty())
                    emptyView.setVisibility(totalCount > 0 ? View.GONE : View.VISIBLE);


                // The first response creates the adapter and attaches it if the view exists. It
                // also invalidates the options menu so onCreateOptionsMenu runs again, now that
                // scanTargets is set.
                if (adapter == null) {
                    adapter = new DeviceListAdapter(activity, scanTargets);
                    if (recyclerView != null)
                        recyclerView.setAdapter(adapter);

                    if (isAdded())
                        androidx.core.app.ActivityCompat.invalidateOptionsMenu(activity);
                }
                else {
                    adapter.updateItems(scanTargets, offset, searchQuery);
                    if (offset == 0)
                        recyclerView.scrollToPosition(0);
                }

                // Undoes the page advance made by the scroll listener so the same page is asked
                // for again on the next scroll. Example: with limit 50, a failed fetch at offset
                // 100 puts offset back to 50.
                if (offset > 0)
                    offset -= limit;

                loading = false;
                if (swipeRefresh != null)
                    swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(final Object obj) {
                FileLogger.writeLog("[Devices] customerListScanTargets - onSuccess");
                scanTargets = SoapResultParser.parseScanTargets(obj);
                // The response is a Vector whose element 1 holds the total row count, read here as
                // an int.
                totalCount = (int) ((Vector) obj).get(1);

                // Show the empty view when not searching and there are no devices
                if (searchQuery.isEmpty())
                    emptyView.setVisibility(totalCount > 0 ? View.GONE : View.VISIBLE);

                if (adapter == null) {
                    adapter = new DeviceListAdapter(activity, scanTargets);
                    if (recyclerView != null)
                        recyclerView.setAdapter(adapter);

                    if (isAdded())
                        androidx.core.app.ActivityCompat.invalidateOptionsMenu(activity);
                }
                else {
                    // A reset (offset 0) scrolls back to the top so that the new first page is
                    // visible.
                    adapter.updateItems(scanTargets, offset, searchQuery);
                    if (offset == 0)
                        recyclerView.scrollToPosition(0);
                }

                loading = false;
                if (swipeRefresh != null)
                    swipeRefresh.setRefreshing(false);
            }
        });
    }


    /**
     * Reads activity.fetchCount, so setActivity must already have been called. All other paging
     * and sort state starts at the first page, the first sort field, ascending and with no search.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offset = 0;
        limit = activity.fetchCount;
        sortIndex = 0;
        reverseOrder = false;
        searchQuery = "";
    }

    public void setActivity(MainActivity activity) { this.activity = activity; }

    /**
     * Switches between one column in portrait and two in landscape, matching the count chosen in
     * onCreateView, and rebinds every row for the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Change layout column counts
        switch(newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                layoutManager.setSpanCount(2);
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                layoutManager.setSpanCount(1);
                break;
        }

        if (adapter != null)
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Inflates filter, sort and search only after the first response has set scanTargets. Each
     * rebuild looks up the search item and view again and reattaches both listeners.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        if (scanTargets != null) {
            activity.getMenuInflater().inflate(R.menu.filter_sort_search, menu);
            searchMenuItem = menu.findItem(R.id.action_search);
            searchView = null;
            if (searchMenuItem != null)
                searchView = (SearchView) searchMenuItem.getActionView();

            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String query) {
                        adapter.filter(query);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        FileLogger.writeLog("[Devices] onQueryTextSubmit - " + query);
                        performSearch(query);
                        return true;
                    }
                });

                // Listen for collapsing the search
                androidx.core.view.MenuItemCompat.setOnActionExpandListener(searchMenuItem, new androidx.core.view.MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) { return true; }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        if (!searchQuery.isEmpty()) {
                            searchQuery = "";
                            loadScanTargets(true);
                        }

                        return true;
                    }
                });
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Supplies the saved-filter list used by the filter dialog and passed on to DeviceFragment. It
     * must be set before either is used.
     */
    public void setFilterHolder(MainContainerFragment filterHolder) { this.filterHolder = filterHolder; }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Runs every time the view is recreated, for example when returning from a device screen.
        // Filters are reloaded from preferences, and an adapter kept from earlier is reattached
        // without a new request.
        View view = inflater.inflate(R.layout.devices, container, false);
        setHasOptionsMenu(true);
        loadFilters();

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        emptyView = view.findViewById(R.id.rlEmpty);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                activity.invalidateOptionsMenu();
                loadScanTargets(true);
            }
        });

        // Calculate the columns
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            layoutManager = new GridLayoutManager(activity, 1);
        else
            layoutManager = new GridLayoutManager(activity, 2);

        // Setup recyclerview and adapter from the data
        recyclerView = view.findViewById(R.id.rvDevices);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        if (adapter != null)
            recyclerView.setAdapter(adapter);

        // Enable pull-to-refresh only at the top of the list
        // Make the refresh button dependent on scrolling
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first child's top is at 0 or above only when the list is at its very top, so
                // a pull gesture refreshes only from there. An empty list counts as the top.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);

                // Load the next page when scrolled to within 10 items of the bottom
                if (dy > 0 && !loading && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount() - 10 &&
                        layoutManager.getItemCount() < totalCount) {
                    loading = true;
                    offset += limit;
                    loadScanTargets(false);
                }

                // Shows the refresh button, tinted like the toolbar, once the first visible row is
                // past position 10, and hides it nearer the top.
                if (layoutManager.findFirstVisibleItemPosition() > 10) {
                    updateFabTint();
                    refreshButton.show();
                }
                else
                    refreshButton.hide();
            }
        });

        refreshButton = view.findViewById(R.id.fabRefresh);
        // Jumps to the top, shows the spinner and reloads from offset 0; the request callbacks
        // stop the spinner again.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileLogger.writeLog("[Devices] fabRefresh click");
                recyclerView.scrollToPosition(0);
                swipeRefresh.setRefreshing(true);
                loadScanTargets(true);
            }
        });

        // Handle touch from adapter
        new ItemClickSupport(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, RecyclerView.ViewHolder v) {
                if (adapter.getItemCount() > 0) {
                    FileLogger.writeLog("[Devices] showDevice - " + adapter.getItem(position).LongName);
                    // Placeholder rows are not devices. The searchAll row runs a server search
                    // with the text typed so far, and the noResults row clears the search and
                    // reloads the full list.
                    if (adapter.getItem(position).searchAll)
                        performSearch(searchView.getQuery().toString());
                    else if (adapter.getItem(position).noResults) {
                        searchQuery = "";
                        searchMenuItem.collapseActionView();
                        loadScanTargets(true);
                    }
                    else {
                        // Opens the device screen on top of this one in flContent and on the back
                        // stack, so pressing back returns here and onCreateView reattaches the
                        // kept adapter.
                        searchQuery = ""; // Don't search when going into another device
                        DeviceFragment nextFragment = new DeviceFragment();
                        nextFragment.setDeviceInfo(adapter.getItem(position).DeviceClass,
                                adapter.getItem(position).LongName, adapter.getItem(position).ScanTargetID);
                        nextFragment.setMainActivity(activity);
                        nextFragment.setScriptData(filterHolder);
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
                        transaction.add(R.id.flContent, nextFragment);
                        transaction.addToBackStack("device");
                        transaction.commit();
                    }
                }
                else
                    FileLogger.writeLog("[Devices] showDevice - No results");
            }
        });

        new ItemClickSupport(recyclerView).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, RecyclerView.ViewHolder v) {
                // Placeholder rows return false so their long press is not consumed. Real devices
                // open an info dialog for that scan target.
                if (adapter.getItem(position).searchAll || adapter.getItem(position).noResults) return false; // no device
                DeviceInfoFragment infoFragment = new DeviceInfoFragment();
                infoFragment.setScanTarget(adapter.getItem(position));
                infoFragment.setActivity(activity);
                infoFragment.show(activity.getSupportFragmentManager(), "deviceInfo");
                return true;
            }
        });

        return view;
    }
}
