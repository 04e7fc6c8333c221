/*
 * Shows a paged list of active incidents fetched with the "ActiveIncident.ListPage" SOAP call,
 * with status switches, a saved filter, sort options and search. Status and saved-filter choices
 * persist in the "filters" preferences: the "issues" set holds the labels of disabled statuses,
 * and "issuesSavedFilterID" holds the chosen filter ID. loadIncidents builds each request from the
 * filters, sortType, reverseOrder, searchQuery, offset and limit; both callbacks create or update
 * the shared IssuesAdapter and clear the loading flag. The scroll listener advances offset by
 * limit to fetch the next page. setActivity must run before onCreate, and setFilterSource before
 * the filter dialog or the details dialog is used.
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
import androidx.fragment.app.Fragment;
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
import nable.ncentralmobile.adapters.IssuesAdapter;
import nable.ncentralmobile.adapters.ItemClickSupport;
import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.parse.SoapResultParser;
import nable.ncentralmobile.soap.objects.T_ActiveIncidentPageElement;
import nable.ncentralmobile.soap.objects.T_FilterListEntry;
import nable.ncentralmobile.soap.objects.T_Tuple;
import nable.ncentralmobile.util.AppUtils;
import nable.ncentralmobile.util.FileLogger;

public class IssuesFragment extends Fragment
{
	/**
	 * Set through setActivity; preferences, requests, dialogs and the page size are all reached
	 * through it.
	 */
	private MainActivity activity;
	private FloatingActionButton refreshButton;
	private GridLayoutManager layoutManager;
	/**
	 * Seven flags labeled "1" to "7"; enabled means that status is included in the request.
	 */
	private ArrayList<AppUtils.LabeledFlag> filters;
	/**
	 * loading is true only while a scroll-triggered next-page request is in flight, and it blocks
	 * further page requests until a callback clears it.
	 */
	private boolean loading, reverseOrder;
	/**
	 * Supplies filterList for the spinner and for saveFilters, and is the listener of the details
	 * dialog.
	 */
	private MainContainerFragment filterSource;
	private IssuesAdapter adapter;
	private SwipeRefreshLayout swipeRefresh;
	private SearchView searchView;
	/**
	 * offset is the start index of the page being requested, limit the page size, and totalCount
	 * the server's count from the last success; savedFilterId is -1 when none was saved, and
	 * sortType indexes both the sort radio group and MainContainerFragment.SERVICE_FIELDS.
	 */
	private int offset, limit, totalCount, savedFilterId, sortType;
	/**
	 * An empty string means no server search; both callbacks call isEmpty on it, so it must not be
	 * null.
	 */
	public String searchQuery;
	/**
	 * Null until the first response arrives; onCreateOptionsMenu adds its items only once this is
	 * set.
	 */
	private ArrayList<T_ActiveIncidentPageElement> incidents;
	private MenuItem searchMenuItem;
	private RecyclerView recyclerView;
	private RelativeLayout emptyView;

	/**
	 * Rebuilds filters from the stored set of disabled labels: a label missing from the set is
	 * enabled, so a missing or empty set enables all seven. Example: a stored {"3","5"} gives
	 * flags 3 and 5 disabled and the other five enabled.
	 */
	private void loadFilters()
	{
		FileLogger.writeLog("[Issues] loadFilters");
		SharedPreferences sharedPreferences = activity.getSharedPreferences("filters", Context.MODE_PRIVATE);
		Set<String> issueFilters = sharedPreferences.getStringSet("issues", new HashSet<>());
		filters = new ArrayList<>();

		for (int i = 1; i <= 7; i++)
		filters.add(new AppUtils.LabeledFlag(String.valueOf(i), !issueFilters.contains(String.valueOf(i))));

		// With -1 stored, no spinner entry matches in showFilterDialog, so index 0 is preselected.
		savedFilterId = sharedPreferences.getInt("issuesSavedFilterID", -1);
	}

	/**
	 * Tints the refresh button with the toolbar's background colour; the cast expects that
	 * background to be a ColorDrawable.
	 */
	private void updateFabColors()
	{
		if (activity.toolbar != null && refreshButton != null && activity.toolbar.getBackground() != null)
		{
			refreshButton.setBackgroundTintList(ColorStateList.valueOf(((ColorDrawable)activity.toolbar.getBackground()).getColor()));
			refreshButton.setRippleColor(activity.toolbarColor);
		}
	}

	/**
	 * savedFilterIndex must be a valid position in filterSource.filterList, as it is taken from
	 * the spinner.
	 */
	private void saveFilters(int savedFilterIndex)
	{
		FileLogger.writeLog("[Issues] saveFilters");
		SharedPreferences sharedPreferences = activity.getSharedPreferences("filters", Context.MODE_PRIVATE);
		Set<String> ignored = new HashSet<>(sharedPreferences.getStringSet("issues", new HashSet<>()));
		// The set written back holds only the currently disabled labels; earlier entries are
		// cleared rather than merged.
		ignored.clear();

		for (AppUtils.LabeledFlag filter : filters)
		if (!filter.enabled)
			ignored.add(filter.label);

		savedFilterId = filterSource.filterList.get(savedFilterIndex).FilterID;
		// apply() stores both values together in one asynchronous write.
		sharedPreferences.edit().putStringSet("issues", ignored).putInt("issuesSavedFilterID", savedFilterId).apply();
	}

	/**
	 * Runs a server search from the first page and then hides the keyboard; searchView must
	 * already exist.
	 */
	private void submitSearch(String query)
	{
		searchQuery = query;
		loadIncidents(true);
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
	}

	private void showFilterDialog()
	{
		FileLogger.writeLog("[Issues] showFilterDialog");
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle("Filter");
		LinearLayout contents = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.devices_filter_dialog, null);
		// All children but the last are status switches; the last one is the filter spinner
		final LinearLayout filterContainer = (LinearLayout)((ScrollView)contents.getChildAt(0)).getChildAt(0);
		// Each switch's tag is matched to a flag label ignoring case; a switch with no matching
		// flag keeps its layout default.
		if (filters.size() > 0)
		{
			for (int i = 0; i < filterContainer.getChildCount() - 1; i++)
			{
				Switch filter = (Switch)filterContainer.getChildAt(i);

				for (AppUtils.LabeledFlag flag : filters)
					if (flag.label.equalsIgnoreCase((String)filter.getTag()))
					{
						filter.setChecked(flag.enabled);
						break;
					}
			}
		}

		// Preselects the entry whose FilterID equals savedFilterId, or index 0 when none matches.
		int selectedFilter = 0;
		final Spinner spinner = (Spinner)filterContainer.findViewById(R.id.spinnerDevices);

		for (int j = 0; j < filterSource.filterList.size(); j++)
			if (filterSource.filterList.get(j).FilterID == savedFilterId)
			{
				selectedFilter = j;
				break;
			}

		spinner.setAdapter(new ArrayAdapter<T_FilterListEntry>(activity, R.layout.spinner_item, filterSource.filterList));
		spinner.setSelection(selectedFilter);
		alert.setView(contents);
		// These builder listeners only dismiss; all three are replaced after show(), so the Filter
		// button can keep the dialog open when its check fails.
		alert.setPositiveButton("Filter", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		alert.setNeutralButton("Reset", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		final AlertDialog dialog = alert.create();
		// Asks for the soft keyboard to be shown when the dialog opens.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
				// alreadyNeedsSave records whether any switch differs from its flag, and
				// oneEnabled whether any switch is checked.
				boolean alreadyNeedsSave = false, oneEnabled = false;

				for (int i = 0; i < filterContainer.getChildCount() - 1; i++)
				{
					Switch filter = (Switch)filterContainer.getChildAt(i);
					if (filter.isChecked()) oneEnabled = true;

					for (AppUtils.LabeledFlag flag : filters)
					if (flag.label.equalsIgnoreCase((String)filter.getTag()) && flag.enabled != filter.isChecked())
					{
						// Flags are updated in memory as soon as a difference is found.
						flag.enabled = filter.isChecked();
						alreadyNeedsSave = true;
						break;
					}
				}

				// Refuses a choice with every status switched off: a red snackbar appears on the
				// dialog's own window and the dialog stays open.
				if (!oneEnabled)
				{
					Snackbar enableSnackBar = Snackbar.make(dialog.getWindow().getDecorView(), "At least one filter must be enabled", Snackbar.LENGTH_LONG);
					TextView tv = ((Snackbar.SnackbarLayout)enableSnackBar.getView()).findViewById(R.id.snackbar_text);
					tv.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.White));
					enableSnackBar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.Red));
					enableSnackBar.show();
					return;
				}

				// The spinner is compared only when no switch changed, because one changed switch
				// already requires a save.
				if (!alreadyNeedsSave)
				{
					T_FilterListEntry filter = (T_FilterListEntry)spinner.getSelectedItem();
					if (filter.FilterID != savedFilterId)
						alreadyNeedsSave = true;
				}

				// Saves and reloads from the first page only when something changed; otherwise the
				// button just closes the dialog.
				if (alreadyNeedsSave)
				{
					saveFilters(spinner.getSelectedItemPosition());
					loadIncidents(true);
				}

				dialog.dismiss();
			}
        });
		// Reset changes only the controls, turning every switch on and selecting the first filter;
		// nothing is saved until Filter is pressed.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
				// Relies on the spinner being the last child of the container.
				for (int i = 0; i < filterContainer.getChildCount() - 1; i++)
					((Switch)filterContainer.getChildAt(i)).setChecked(true);

				((Spinner)filterContainer.getChildAt(filterContainer.getChildCount() - 1)).setSelection(0);
			}
        });
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
				dialog.dismiss();
			}
        });
	}

	private void showSortDialog()
	{
		FileLogger.writeLog("[Issues] showSortDialog");
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle("Sort By");
		LinearLayout contents = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.job_status_issues_sort_by_dialog, null);
		final RadioGroup typeGroup = contents.findViewById(R.id.rgType);
		final RadioGroup orderGroup = contents.findViewById(R.id.rgOrder);
		// sortType selects the radio button by child position, so the buttons' order must match
		// SERVICE_FIELDS; the second order button stands for reverseOrder true.
		typeGroup.check(typeGroup.getChildAt(sortType).getId());
		orderGroup.check(orderGroup.getChildAt(reverseOrder ? 1 : 0).getId());
		alert.setView(contents);
		alert.setPositiveButton("Sort", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The choice is read back by child index and the list reloads from the first page
				// even if nothing changed.
				sortType = typeGroup.indexOfChild(typeGroup.findViewById(typeGroup.getCheckedRadioButtonId()));
				reverseOrder = orderGroup.indexOfChild(orderGroup.findViewById(orderGroup.getCheckedRadioButtonId())) != 0;
				loadIncidents(true);
				dialog.dismiss();
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		alert.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The selected item is handled here, and super's result is still returned.
		switch (item.getItemId()) 
		{
			case R.id.action_sort:
				showSortDialog();
				break;

			case R.id.action_filter:
				showFilterDialog();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * reset restarts at offset 0; otherwise the offset already advanced by the scroll listener is
	 * used.
	 */
	public void loadIncidents(final boolean reset)
	{
		FileLogger.writeLog("[Issues] activeIncident");
		if (reset) offset = 0;

		SoapRequest request = new SoapRequest("ActiveIncident.ListPage", activity);
		request.addTypeMapping("T_Tuple", T_Tuple.class);
		Vector<T_Tuple> filterList = new Vector<T_Tuple>();
		String activeFilters = "";
		boolean allEnabled = true;

		// Example: flags 1, 2 and 4 enabled and the rest disabled build "1,2,4,", which is sent as
		// "1,2,4"; with all enabled, FilteredBy is an empty list.
		for (AppUtils.LabeledFlag filter : filters) 
			if (filter.enabled)
				activeFilters+= filter.label + ",";
			else
				allEnabled = false;

		// The status filter is only sent when some statuses are disabled
		if (!allEnabled && activeFilters.length() > 1)
			filterList.add(new T_Tuple("NOC_View_Status_Filter", activeFilters.substring(0, activeFilters.length() - 1)));

		request.addHeader("SessionID", activity.sessionId);
		request.addHeader("CustomerID", activity.customerId);
		// Sent as -1 when no filter was saved.
		request.addHeader("FilterID", savedFilterId);
		request.addHeader("FilteredBy", filterList);
		request.addHeader("SearchBy", searchQuery);
		request.addHeader("OrderBy", MainContainerFragment.SERVICE_FIELDS[sortType]);
		request.addHeader("ReverseOrder", reverseOrder);
		request.addHeader("Offset", offset);
		request.addHeader("Limit", limit);

		request.sendRequest(activity.server, new SoapRequest.ResponseCallback()
		{
			@Override
			public void onError(Object value)
			{
				FileLogger.writeLog("[Issues] activeIncident - onError: " + value.toString() + " Class: " + value.getClass().getName());
				incidents = new ArrayList<>();

				// The empty view is changed only without a search, so a search that finds nothing
				// does not show it.
				if (searchQuery.isEmpty())
					emptyView.setVisibility(totalCount > 0 ? View.GONE : View.VISIBLE);

				if (adapter == null)
				{
					adapter = new IssuesAdapter(activity, incidents);
					if (adapter != null) recyclerView.setAdapter(adapter);
					// Redraws the menu now that incidents is set, so the filter, sort and search
					// items appear.
					if (isAdded()) androidx.core.app.ActivityCompat.invalidateOptionsMenu(activity);
				}
				else
					adapter.updateItems(incidents, offset, searchQuery);

				// The failed page is asked for again on the next scroll.
				if (offset > 0)
					offset -= limit;

				// Clears loading so scrolling can request a page again.
				loading = false;
				if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
				Snackbar snackBar = Snackbar.make(activity.findViewById(android.R.id.content), "Error getting issues", Snackbar.LENGTH_LONG);
				snackBar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.Red));
				snackBar.show();
			}

			@Override
			public void onSuccess(Object value)
			{
				FileLogger.writeLog("[Issues] activeIncident - onSuccess");
				incidents = SoapResultParser.parseActiveIncidentPages(value);
				// Element 1 of the response Vector is the total number of incidents, used for the
				// empty view and to stop paging.
				totalCount = (Integer)((Vector)value).get(1);

				if (searchQuery.isEmpty())
					emptyView.setVisibility(totalCount > 0 ? View.GONE : View.VISIBLE);

				// The adapter is built from the first response; later pages pass through
				// updateItems with the current offset and query.
				if (adapter == null)
				{
					adapter = new IssuesAdapter(activity, incidents);
					if (adapter != null) recyclerView.setAdapter(adapter);
					if (isAdded()) androidx.core.app.ActivityCompat.invalidateOptionsMenu(activity);
				}
				else
					adapter.updateItems(incidents, offset, searchQuery);

				loading = false;
				if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
			}
		});
	}

	/**
	 * limit comes from activity.fetchCount, so setActivity must be called first; the default sort
	 * is SERVICE_FIELDS[1] in reverse order.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		offset = 0;
		limit = activity.fetchCount;
		sortType = 1;
		reverseOrder = true;
		searchQuery = "";
	}

	public void setActivity(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// One column in portrait and two in landscape; any other orientation keeps the current
		// count, and the adapter then rebinds every row.
		switch (newConfig.orientation)
		{
			case Configuration.ORIENTATION_PORTRAIT:
				layoutManager.setSpanCount(1);
				break;

			case Configuration.ORIENTATION_LANDSCAPE:
				layoutManager.setSpanCount(2);
				break;
		}

		if (adapter != null) adapter.notifyItemRangeChanged(0, adapter.getItemCount());
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The menu is cleared and refilled only after a response has set incidents; adapter is then
	 * always non-null too, since both callbacks create it.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		menu.clear();

		if (incidents != null)
		{
			activity.getMenuInflater().inflate(R.menu.filter_sort_search, menu);
			searchMenuItem = menu.findItem(R.id.action_search);
			searchView = null;
			if (searchMenuItem != null) searchView = (SearchView)searchMenuItem.getActionView();

			if (searchView != null)
			{
				searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
				{
					@Override
					public boolean onQueryTextChange(String newText)
					{
						// Typing filters the loaded rows locally through the adapter; submitting
						// runs a server search instead.
						adapter.filter(newText);
						return true;
					}

					@Override
					public boolean onQueryTextSubmit(String query)
					{
						FileLogger.writeLog("[Issues] onQueryTextSubmit - " + query);
						submitSearch(query);
						return true;
					}
				});

				androidx.core.view.MenuItemCompat.setOnActionExpandListener(searchMenuItem, new androidx.core.view.MenuItemCompat.OnActionExpandListener()
                {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item)
                    {
						// Collapsing reloads only when a server search was active; local filtering
						// alone needs no reload.
						if (!searchQuery.isEmpty())
						{
							searchQuery = "";
                            loadIncidents(true);
						}

                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item)
                    {
                        return true;
                    }
                });
			}
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	public void setFilterSource(MainContainerFragment filterSource)
	{
		this.filterSource = filterSource;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.issues, container, false);
		setHasOptionsMenu(true);
		// Filters are reloaded from preferences each time the view is created.
		loadFilters();
		swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
		emptyView = (RelativeLayout)rootView.findViewById(R.id.rlEmpty);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				activity.invalidateOptionsMenu();
				loadIncidents(true);
			}
		});

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			layoutManager = new GridLayoutManager(activity, 1);
		else
			layoutManager = new GridLayoutManager(activity, 2);

		recyclerView = (RecyclerView)rootView.findViewById(R.id.rvIssues);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		// Reattaches an adapter kept from an earlier view of this fragment.
		if (adapter != null) recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				// Pull-to-refresh is enabled only while the first attached row's top is not above
				// the list's top edge.
				int topRowVerticalPosition = recyclerView == null || recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
				swipeRefresh.setEnabled(topRowVerticalPosition >= 0);

				// Load the next page when scrolling down near the end of the list
				if (dy > 0 && !loading && (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount() - 10))
					if (layoutManager.getItemCount() < totalCount)
					{
						// Example: with limit 25, 25 items loaded and totalCount 60, 8 visible
						// rows from position 10 give 18 >= 15, so offset becomes 25 and the second
						// page is requested.
						loading = true;
						offset+= limit;
						loadIncidents(false);
					}

				// The refresh button appears once the first visible position passes 10, and its
				// colour is refreshed each time.
				if (layoutManager.findFirstVisibleItemPosition() > 10)
				{
					updateFabColors();
					refreshButton.show();
				}
				else
					refreshButton.hide();
			}
		});
		refreshButton = (FloatingActionButton)rootView.findViewById(R.id.fabRefresh);
		refreshButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				FileLogger.writeLog("[Issues] fabRefresh click");
				// Jumps to the top, shows the refresh spinner and reloads the first page.
				recyclerView.scrollToPosition(0);
				swipeRefresh.setRefreshing(true);
				loadIncidents(true);
			}
		});

		// Rows can be special entries: searchAll runs the SearchView text as a server search,
		// noResults clears the search, collapses the search item and reloads, and any other row
		// opens the details dialog.
		new ItemClickSupport(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
		{
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, RecyclerView.ViewHolder v)
			{
				FileLogger.writeLog("[Issues] showDetails - " + adapter.getItem(position).ServiceName);
				if (adapter.getItemCount() > 0)
				{
					FileLogger.writeLog("[Issues] showDevice - " + adapter.getItem(position).ServiceName);
					if (adapter.getItem(position).searchAll)
						submitSearch(searchView.getQuery().toString());
					else if (adapter.getItem(position).noResults)
					{
						searchQuery = "";
						searchMenuItem.collapseActionView();
						loadIncidents(true);
					}
					else
					{
						// Clears the stored query without reloading, so the next load fetches
						// results without a search.
						searchQuery = "";
						T_ActiveIncidentPageElement incident = adapter.getItem(position);

						ServiceStatusDetailsDialog incidentDetails = new ServiceStatusDetailsDialog();
						incidentDetails.setShowConnectButton(true);
						incidentDetails.setElement(incident);
						incidentDetails.setActivity(activity);
						incidentDetails.setListener(filterSource);
						// The header is built from the incident's device name, device class and
						// notification state.
						incidentDetails.setHeaderInfo(new ServiceStatusDetailsDialog.HeaderInfo(incident.DeviceName, incident.DeviceClass.Label, incident.DeviceClass.Value, AppUtils.getStatusTextById(incident.NotifState), AppUtils.getStatusIconById(incident.NotifState)));
						incidentDetails.setTaskId(adapter.getItem(position).TaskID);
						incidentDetails.show(activity.getSupportFragmentManager(), "serviceStatusDetails");
					}
				}
				else
					FileLogger.writeLog("[Issues] showDevice - No results");
			}
		});

		return rootView;
	}
}
