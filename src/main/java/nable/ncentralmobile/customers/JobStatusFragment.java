package nable.ncentralmobile.customers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import java.util.ArrayList;
import java.util.Vector;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.adapters.JobStatusAdapter;
import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.parse.SoapResultParser;
import nable.ncentralmobile.soap.objects.T_FilterListEntry;
import nable.ncentralmobile.soap.objects.T_JobStatus;
import nable.ncentralmobile.util.FileLogger;

/**
 * Lists the customer's jobs and their status, paged like the issues, with a search, a saved filter
 * (stored in the "filters" preferences as jobsSavedFilterID) and a sort order, newest completion
 * first by default.
 */
public class JobStatusFragment extends Fragment {

    private MainActivity activity;
    private MainContainerFragment filterSource;
    private JobStatusAdapter adapter;
    private ArrayList<T_JobStatus> jobs;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyView;
    private SearchView searchView;
    private int offset, totalCount;
    private int sortType = 1;
    private boolean loading;
    private boolean reverseOrder = true;
    private String searchQuery = "";

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public void setFilterSource(MainContainerFragment filterSource) {
        this.filterSource = filterSource;
    }

    private SharedPreferences filterPreferences() {
        return activity.getSharedPreferences("filters", Context.MODE_PRIVATE);
    }

    public void loadJobs(boolean reset) {
        FileLogger.writeLog("[JobStatus] jobStatusList - " + reset);
        if (reset) offset = 0;

        SoapRequest request = new SoapRequest("JobStatus.List", activity);
        request.addHeader("SessionID", activity.sessionId);
        request.addHeader("CustomerID", activity.customerId);
        request.addHeader("FilterID", filterPreferences().getInt("jobsSavedFilterID", -1));
        request.addHeader("SearchBy", searchQuery);
        request.addHeader("OrderBy", MainContainerFragment.JOB_FIELDS[sortType]);
        request.addHeader("ReverseOrder", reverseOrder);
        request.addHeader("Offset", offset);
        request.addHeader("Limit", activity.fetchCount);
        request.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object error) {
                FileLogger.writeLog("[JobStatus] jobStatusList - onError: " + error.toString() + " Class: " + error.getClass().getName());
                showPage(new ArrayList<T_JobStatus>(), totalCount);
                if (offset > 0) offset -= activity.fetchCount;
                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Error getting job status", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                snackbar.show();
            }

            @Override
            public void onSuccess(Object result) {
                FileLogger.writeLog("[JobStatus] jobStatusList - onSuccess");
                showPage(SoapResultParser.parseJobStatuses(result), (Integer) ((Vector) result).get(1));
            }
        });
    }

    /**
     * A page at offset 0 replaces the list, a later one is appended.
     */
    private void showPage(ArrayList<T_JobStatus> page, int total) {
        jobs = page;
        totalCount = total;

        if (adapter == null) {
            adapter = new JobStatusAdapter(activity, page);
            if (recyclerView != null) recyclerView.setAdapter(adapter);
            activity.invalidateOptionsMenu();
        } else {
            adapter.updateItems(page, offset);
            if (offset == 0 && recyclerView != null) recyclerView.scrollToPosition(0);
        }
        if (emptyView != null && searchQuery.isEmpty()) {
            emptyView.setVisibility(total > 0 ? View.GONE : View.VISIBLE);
        }

        loading = false;
        if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
    }

    private void submitSearch(String query) {
        searchQuery = query;
        loadJobs(true);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    /**
     * Picks one of the saved filters; the list is reloaded only when the choice changed.
     */
    private void showFilterDialog() {
        if (filterSource.filterList == null) return;

        final int savedFilterId = filterPreferences().getInt("jobsSavedFilterID", -1);
        final Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new ArrayAdapter<>(activity, R.layout.spinner_item, filterSource.filterList));
        for (int i = 0; i < filterSource.filterList.size(); i++) {
            if (filterSource.filterList.get(i).FilterID == savedFilterId) {
                spinner.setSelection(i);
                break;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Filter");
        builder.setView(spinner);
        builder.setPositiveButton("Filter", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int filterId = ((T_FilterListEntry) spinner.getSelectedItem()).FilterID;
                if (filterId != savedFilterId) {
                    filterPreferences().edit().putInt("jobsSavedFilterID", filterId).apply();
                    loadJobs(true);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The type radios follow MainContainerFragment.JOB_FIELDS; the order radios are ascending and
     * descending.
     */
    private void showSortDialog() {
        LinearLayout contents = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.job_status_issues_sort_by_dialog, null);
        final RadioGroup typeGroup = contents.findViewById(R.id.rgType);
        final RadioGroup orderGroup = contents.findViewById(R.id.rgOrder);
        typeGroup.check(typeGroup.getChildAt(sortType).getId());
        orderGroup.check(orderGroup.getChildAt(reverseOrder ? 1 : 0).getId());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Sort By");
        builder.setView(contents);
        builder.setPositiveButton("Sort", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sortType = typeGroup.indexOfChild(typeGroup.findViewById(typeGroup.getCheckedRadioButtonId()));
                reverseOrder = orderGroup.indexOfChild(orderGroup.findViewById(orderGroup.getCheckedRadioButtonId())) != 0;
                loadJobs(true);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (layoutManager != null) {
            layoutManager.setSpanCount(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
        }
        if (adapter != null) adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Like the other lists, the menu appears once the first load has given a list.
        if (jobs != null) {
            activity.getMenuInflater().inflate(R.menu.filter_sort_search, menu);
            final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    adapter.filter(newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    FileLogger.writeLog("[JobStatus] onQueryTextSubmit - " + query);
                    submitSearch(query);
                    return true;
                }
            });
            searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (!searchQuery.isEmpty()) {
                        searchQuery = "";
                        loadJobs(true);
                    }
                    return true;
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                showFilterDialog();
                break;
            case R.id.action_sort:
                showSortDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.job_status, container, false);
        setHasOptionsMenu(true);

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        emptyView = view.findViewById(R.id.rlEmpty);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadJobs(true);
            }
        });

        layoutManager = new GridLayoutManager(activity, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
        recyclerView = view.findViewById(R.id.rvJobStatus);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        if (adapter != null) recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int topRowVerticalPosition = recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);

                // The next page is asked for within 10 rows of the end.
                if (dy > 0 && !loading && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount() - 10
                        && layoutManager.getItemCount() < totalCount) {
                    loading = true;
                    offset += activity.fetchCount;
                    loadJobs(false);
                }
            }
        });

        return view;
    }
}
