/*
 * Shows a customer picker: it asks the server for the full customer list over SOAP, turns the
 * flat, depth-ordered list into an expandable tree, narrows it by search text, and hands the
 * chosen id back to the activity. A successful load runs refreshTree, which builds a new tree view
 * through createTreeView and places it in the container once onCreateView has made one;
 * onCreateView also re-attaches a tree built earlier. The fields customers, filterText,
 * selectedCustomerId and treeView are shared by the load callback, the search listeners and the
 * view code. attachActivity must run first, because it sets the activity and the empty filter that
 * every later step reads. applyCustomerSettings styles the activity's toolbar for the activity's
 * current customer.
 */
package nable.ncentralmobile.customers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.n_able.www.ncentral.R;

import java.util.ArrayList;
import java.util.Vector;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.adapters.CustomerItem;
import nable.ncentralmobile.adapters.CustomerTreeAdapter;
import nable.ncentralmobile.adapters.tree.TreeView;
import nable.ncentralmobile.adapters.tree.TreeNode;
import nable.ncentralmobile.parse.SoapRequest;
import nable.ncentralmobile.parse.SoapResultParser;
import nable.ncentralmobile.soap.objects.T_Customer;
import nable.ncentralmobile.util.AppUtils;
import nable.ncentralmobile.util.FileLogger;

public class CustomersFragment extends Fragment {

    /**
     * Set only by attachActivity and dereferenced without a null check by the loader, the tree
     * builder and the listeners.
     */
    private MainActivity activity;

    /**
     * Null until the first successful response and replaced on each reload; list order matters
     * because createTreeView infers parents from it.
     */
    private ArrayList<T_Customer> customers;

    private SwipeRefreshLayout refreshLayout;
    private ViewGroup treeLayout;

    /**
     * Read when building the tree to choose the node to expand and scroll to, and passed on
     * unchanged by the Cancel and Select buttons.
     */
    public int selectedCustomerId;
    /**
     * Case-insensitive search text for this picker, kept apart from activity.filterText; an empty
     * value shows the full hierarchy.
     */
    public String filterText;

    /**
     * Makes startFragmentsListing(true) run once, on the first non-empty load, and not again on
     * pull-to-refresh reloads.
     */
    private boolean customersLoaded;

    /**
     * Requests every customer (CustomerID 0, AncestorsOnly false, implicit customers included) for
     * the current session; the result arrives later in the callback, not as a return value.
     */
    private void loadCustomers() {
        FileLogger.writeLog("[Customers] customerList");
        SoapRequest sr = new SoapRequest("CustomerList", activity);
        sr.addHeader("SessionID", activity.sessionId);
        sr.addHeader("CustomerID", 0);
        sr.addHeader("AncestorsOnly", false);
        sr.addHeader("IncludeImplicitCustomers", true);

        sr.sendRequest(activity.server, new SoapRequest.ResponseCallback() {
            @Override
            public void onError(Object error) {
                // On failure the previous customers list and tree stay as they were; the user sees
                // a red snackbar and the refresh spinner is stopped.
                FileLogger.writeLog("[Customers] customerList - onError: " + error.toString() + " Class: " + error.getClass().getName());
                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Error getting customers", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                snackbar.show();

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(Object response) {
                FileLogger.writeLog("[Customers] customerList - onSuccess");
                // The response is cast to a Vector and only its first element is parsed into
                // customers.
                Vector responseVectors = (Vector)response;

                customers = SoapResultParser.parseCustomers(responseVectors.get(0));

                // An empty list leaves the user nowhere to go, so a dialog that cannot be
                // cancelled offers one button, and that button logs out.
                if (customers.isEmpty()) {
                    FileLogger.writeLog("[Customers] customerList - User does not have any customer access");
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Logged In User Warning");
                    builder.setMessage("User does not have any customer access");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FileLogger.writeLog("[Customers] customerList - Ok");
                            dialog.dismiss();
                            activity.logout();
                        }
                    });
                    builder.show();
                }
                else {

                    if (!customersLoaded) {
                        activity.startFragmentsListing(true);
                        customersLoaded = true;
                    }

                    // Rebuilds the tree from the new list on every successful non-empty load,
                    // including refreshes.
                    refreshTree();

                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Node of selectedCustomerId found by the last createTreeView, or null; the one-shot layout
     * listener scrolls to it.
     */
    private TreeNode selectedNode;

    @Override
    public void onResume() {
        super.onResume();
        // The tree scrolls inside the swipe layout, so pull-to-refresh is enabled only while the
        // tree is scrolled to the top.
        if (treeView != null) {
            refreshLayout.setEnabled(treeView.getScrollY() == 0);
        }
    }

    /**
     * Kept in a field so the listener can unregister itself after its first call.
     */
    private View.OnLayoutChangeListener layoutChangeListener;

    /**
     * Detaches any old tree view from its parent before building a new one, so the same container
     * never holds two trees; the new view is placed only if onCreateView has already made
     * treeLayout.
     */
    public void refreshTree() {
        if (treeView != null) {
            if (treeView.getParent() != null) {
                ((ViewGroup) treeView.getParent()).removeView(treeView);
            }
        }
        treeView = createTreeView().getView();

        // One-shot listener: once the new tree is laid out it scrolls to the selected row, then
        // removes itself so later expand or collapse layouts do not jump back.
        treeView.addOnLayoutChangeListener(layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                try {
                    if (selectedNode != null) {
                        // A selected row whose top is 0 makes the view scroll to its parent's row
                        // instead; any exception, such as a node with no view holder, is ignored.
                        if (selectedNode.getViewHolder().getItemView().getTop() == 0) {
                            v.scrollTo(0, selectedNode.getParent().getViewHolder().getItemView().getTop());
                        }
                        else {
                            v.scrollTo(0, selectedNode.getViewHolder().getItemView().getTop());
                        }
                    }
                } catch (Exception e) {
                    // scrolling to the selected node is best effort
                }
                treeView.removeOnLayoutChangeListener(layoutChangeListener);
            }
        });

        // Toggles pull-to-refresh on each scroll, so the swipe gesture only refreshes while the
        // tree sits at its top.
        treeView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                refreshLayout.setEnabled(treeView.getScrollY() == 0);
            }
        });

        // Null before onCreateView; in that case onCreateView adds the stored treeView itself.
        if (treeLayout != null) {
            treeLayout.removeAllViews();
            treeLayout.addView(treeView);
        }
    }

    private View treeView;

    /**
     * Walks customers in list order, keeping the last node created and its generation, and returns
     * an adapter with the root shown and its own scrolling turned off.
     */
    public TreeView createTreeView() {
        FileLogger.writeLog("[Customers] getTreeView");
        TreeNode root = TreeNode.createRoot();
        TreeNode parentCustomerNode = null;
        int currentGeneration = 0;
        selectedNode = null;

        for (T_Customer customer : customers) {
            // With a filter, the hierarchy is dropped: each customer whose name contains the text,
            // ignoring case, becomes a direct child of the root.
            if (!filterText.isEmpty()) {
                if (customer.CustomerName.toLowerCase().contains(filterText.toLowerCase())) {
                    parentCustomerNode = new TreeNode(new CustomerItem(customer));
                    parentCustomerNode.setAdapter(new CustomerTreeAdapter(activity, this));
                    currentGeneration = customer.Generation;
                    root.addChild(parentCustomerNode);
                }
            }
            else if (parentCustomerNode == null) {
                // Without a filter, the first customer becomes the single top-level node under the
                // root.
                parentCustomerNode = new TreeNode(new CustomerItem(customer));
                parentCustomerNode.setAdapter(new CustomerTreeAdapter(activity, this));
                currentGeneration = customer.Generation;
                root.addChild(parentCustomerNode);
            }
            else {
                TreeNode childNode = new TreeNode(new CustomerItem(customer));
                childNode.setAdapter(new CustomerTreeAdapter(activity, this));

                // attach the node relative to the previous customer's generation
                if (customer.Generation == currentGeneration) {
                    // Worked example for generations 0,1,2,2,1: node 0 goes under the root; 1 > 0
                    // makes it a child of 0; 2 a child of 1; the next 2 equals 2 and joins its
                    // parent, node 1; the last 1 is 2 - 1, so it goes to the grandparent, node 0,
                    // beside the first 1.
                    parentCustomerNode.getParent().addChild(childNode);
                }
                else if (customer.Generation > currentGeneration) {
                    // Any deeper generation becomes a child of the previous node, however large
                    // the step.
                    parentCustomerNode.addChild(childNode);
                }
                else if (customer.Generation == currentGeneration - 1) {
                    parentCustomerNode.getParent().getParent().addChild(childNode);
                }
                else if (customer.Generation == currentGeneration - 2) {
                    parentCustomerNode.getParent().getParent().getParent().addChild(childNode);
                }

                // The new node becomes the reference for placing the next customer.
                currentGeneration = customer.Generation;
                parentCustomerNode = childNode;
            }

            // The match is checked after each customer, so selectedNode is whatever
            // parentCustomerNode holds at that moment.
            if (customer.CustomerID == selectedCustomerId) {
                selectedNode = parentCustomerNode;
            }
        }
        TreeView treeAdapter = new TreeView(activity, root);
        treeAdapter.setShowRoot(true);
        treeAdapter.setRefreshLayout(refreshLayout);
        // Scrolling is left to the outer view, which the layout and scroll listeners in
        // refreshTree drive.
        treeAdapter.setScrollable(false);

        if (selectedNode == null) {
            // With no selected node the adapter starts at position 1.
            treeAdapter.setInitialPosition(1);
        }
        else {
            // Expands the selected node and each ancestor so it is visible; the loop stops at the
            // node whose parent is null, the root.
            selectedNode.setExpanded(true);
            TreeNode parent = selectedNode.getParent();
            while (parent.getParent() != null) {
                parent.setExpanded(true);
                parent = parent.getParent();
            }
        }

        return treeAdapter;
    }

    // attach Background colors and settings for new user selection on Customer Picker layout;
    public void applyCustomerSettings() {
        // Read once so the status bar is animated only on API 21 (Lollipop) and up.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        FileLogger.writeLog("[Customers] setCustomerSettings");

        try {
            activity.toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.White));

            for (T_Customer customer : customers) {
                if (customer.CustomerID == activity.customerId) {


                    // The customer's name is the default, which the generation 0 branch overwrites
                    // with "System".
                    activity.filterText = customer.CustomerName;

                    // Generation picks the look: 0 is System in red, 1 a service organization in
                    // yellow, 2 a customer in green, and any other a site in blue.
                    if (customer.Generation == 0) {
                        activity.filterText = "System";
                        activity.searchText = "Product Admin";
                        activity.toolbar.setTitle("System");
                        activity.toolbar.setSubtitle(activity.server);

                        AppUtils.animateToolbarColor(activity.toolbar, ContextCompat.getColor(activity, R.color.ToolbarRed));
                        AppUtils.animateBackgroundColor(activity.toolbarBackground, activity.toolbarColor, ContextCompat.getColor(activity, R.color.ToolbarLightRed));
                        // The new light color is stored so the next animation starts from the
                        // color now shown.
                        activity.toolbarColor = ContextCompat.getColor(activity, R.color.ToolbarLightRed);

                        if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
                            AppUtils.animateStatusBarColor(activity.getWindow(), ContextCompat.getColor(activity, R.color.ToolbarDarkRed));
                        }

                    }
                    else if (customer.Generation == 1) {
                        activity.filterText = customer.CustomerName;
                        activity.searchText = "SO User";
                        activity.toolbar.setTitle(customer.CustomerName);
                        activity.toolbar.setSubtitle("Service Organization");

                        AppUtils.animateToolbarColor(activity.toolbar, ContextCompat.getColor(activity, R.color.ToolbarYellow));
                        AppUtils.animateBackgroundColor(activity.toolbarBackground, activity.toolbarColor, ContextCompat.getColor(activity, R.color.ToolbarLightYellow));
                        activity.toolbarColor = ContextCompat.getColor(activity, R.color.ToolbarLightYellow);

                        if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
                            AppUtils.animateStatusBarColor(activity.getWindow(), ContextCompat.getColor(activity, R.color.ToolbarDarkYellow));
                        }
                    }
                    else if (customer.Generation == 2) {
                        activity.searchText = "Customer";
                        activity.toolbar.setTitle(customer.CustomerName);
                        activity.toolbar.setSubtitle("Customer");

                        AppUtils.animateToolbarColor(activity.toolbar, ContextCompat.getColor(activity, R.color.ToolbarGreen));
                        AppUtils.animateBackgroundColor(activity.toolbarBackground, activity.toolbarColor, ContextCompat.getColor(activity, R.color.ToolbarLightGreen));
                        activity.toolbarColor = ContextCompat.getColor(activity, R.color.ToolbarLightGreen);

                        if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
                            AppUtils.animateStatusBarColor(activity.getWindow(), ContextCompat.getColor(activity, R.color.ToolbarDarkGreen));
                        }
                    }
                    else {
                        activity.searchText = "Site";
                        activity.toolbar.setTitle(customer.CustomerName);
                        activity.toolbar.setSubtitle("Site");

                        AppUtils.animateToolbarColor(activity.toolbar, ContextCompat.getColor(activity, R.color.ToolbarBlue));
                        AppUtils.animateBackgroundColor(activity.toolbarBackground, activity.toolbarColor, ContextCompat.getColor(activity, R.color.ToolbarLightBlue));
                        activity.toolbarColor = ContextCompat.getColor(activity, R.color.ToolbarLightBlue);

                        if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
                            AppUtils.animateStatusBarColor(activity.getWindow(), ContextCompat.getColor(activity, R.color.ToolbarDarkBlue));
                        }
                    }
                    // Stops at the first match, so with duplicate ids the earliest customer wins.
                    break;
                }
            }

            // Runs even when no customer matched, leaving the toolbar text and colors as they
            // were.
            activity.saveCustomerId();

            // The toolbar layout is only shown, never hidden, here; an empty list leaves it as it
            // was.
            if(customers.size() > 0) {
                activity.toolbarLayout.setVisibility(View.VISIBLE);
            }

            // The button and the toolbar both reopen the picker with -1 and false.
            activity.toolbarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.toggleCustomerPicker(-1, false);
                }
            });

            // Open customer picker on click toolbar
            activity.toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.toggleCustomerPicker(-1, false);
                }
            });

            FileLogger.writeLog("[Customers] setCustomerSettings - Name: " + activity.filterText);
            FileLogger.writeLog("[Customers] setCustomerSettings - Type: " + activity.searchText);

        } catch (Exception e) {
            // Any exception, such as a null toolbar or customers list, is logged and the rest of
            // the settings are skipped.
            FileLogger.writeLog("[NewLoginPassword] setCustomerSettings - Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Resets the filter to empty on every attach but loads customers only when none are held yet,
     * so a re-attach reuses the cached list.
     */
    public void attachActivity(MainActivity activity) {
        this.activity = activity;
        filterText = "";

        if (customers == null) {
            loadCustomers();
        }
    }

    /**
     * The picker is shown while this fragment is added over the main container.
     */
    public boolean isPickerShown() {
        return isAdded();
    }

    /**
     * True when the activity's current customer is among the loaded customers, so the picker may
     * close without a new choice.
     */
    public boolean hasCustomerSelected() {
        if (customers != null) {
            for (T_Customer customer : customers) {
                if (customer.CustomerID == activity.customerId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Assigned in onCreateView; both pass selectedCustomerId to toggleCustomerPicker and differ
     * only in the boolean.
     */
    private Button cancelButton;
    private Button selectButton;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears existing items so only the customers menu shows while this fragment supplies the
        // options menu.
        menu.clear();
        activity.getMenuInflater().inflate(R.menu.customers, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        final SearchView searchView;
        if (menuItem != null) {
            searchView = (SearchView) menuItem.getActionView();
        } else {
            searchView = null;
        }

        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Typing the same text again, ignoring case, does not rebuild the tree.
                    if (!filterText.equalsIgnoreCase(query)) {
                        // Each changed query rebuilds the whole tree from customers; nothing is
                        // fetched again.
                        filterText = query;
                        refreshTree();
                    }

                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String newText) {
                    // The tree is rebuilt on every submit, and the keyboard is hidden each
                    // time.
                    filterText = newText;

                    refreshTree();

                    // The keyboard is hidden through the system input service; a null manager
                    // skips this step.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }

                    return true;
                }
            });

            // Collapsing the search action clears a non-empty filter and rebuilds the full tree.
            MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (!filterText.isEmpty()) {
                        filterText = "";

                        refreshTree();
                    }

                    return true;
                }
            });
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.customers, container, false);

        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Invalidating the menu lets onCreateOptionsMenu run again, which installs fresh
                // search listeners before the list reloads.
                activity.invalidateOptionsMenu();

                loadCustomers();
            }
        });

        treeLayout = rootView.findViewById(R.id.treeLayout);

        cancelButton = rootView.findViewById(R.id.btnCancel);
        selectButton = rootView.findViewById(R.id.btnSelect);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleCustomerPicker(selectedCustomerId, false);
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleCustomerPicker(selectedCustomerId, true);
            }
        });

        // treeView exists only after refreshTree has run for the first successful load. Until
        // then refreshTree attaches it when the load finishes.
        if (treeView != null && treeView.getParent() != null) {
            ((ViewGroup)treeView.getParent()).removeView(treeView);
        }

        // An empty listener makes the container clickable, so taps on its blank space are consumed
        // there and do not reach views behind the picker.
        treeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Clears the container and re-adds a tree built earlier, so a recreated view shows the
        // cached tree without another request.
        treeLayout.removeAllViews();
        if (treeView != null) {
            treeLayout.addView(treeView);
        }

        return rootView;
    }
}
