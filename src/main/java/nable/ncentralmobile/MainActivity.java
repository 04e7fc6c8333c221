/*
 * Hosts the signed-in screen: a navigation drawer, a toolbar, a listing fragment, a customer
 * picker fragment that slides over it, and a settings fragment. onCreate reads display preferences
 * and the user passed in the intent, and wires up the toolbar, drawer and menu. loadData then
 * restores session and per-account values, and initFragments puts the listing on the back stack as
 * "mainContainer". The picker fragment is only built in onResume, so toggleCustomerPicker,
 * startFragmentsListing and onBackPressed depend on onResume having run. A customer choice goes
 * through selectCustomer, which saves the id, refreshes both fragments and pops back to the
 * listing.
 */
package nable.ncentralmobile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.n_able.www.ncentral.R;

import nable.ncentralmobile.customers.CustomersFragment;
import nable.ncentralmobile.customers.MainContainerFragment;
import nable.ncentralmobile.soap.objects.T_User;
import nable.ncentralmobile.util.AppUtils;
import nable.ncentralmobile.util.FileLogger;

public class MainActivity extends AppCompatActivity {

    public GradientDrawable toolbarBackground;
    public LinearLayout toolbarLayout;
    public ImageButton toolbarButton;
    public Toolbar toolbar;
    /**
     * Current fill colour of the toolbar button's background, kept so the next colour animation
     * starts from the value last animated to.
     */
    public int toolbarColor;

    public T_User user;
    public int customerId;
    public String email, server;
    public int sessionId, hostVersion;

    /**
     * Parsed from the "fetch" string preference in onCreate, 50 when unset.
     */
    public Integer fetchCount;
    public String searchText, filterText;
    public boolean acknowledgementRequired;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private CustomersFragment customerFragment;
    private MainContainerFragment listingFragment;
    private CoordinatorLayout mainContent;
    private Button logoutButton;
    private MainActivity activity;

    /**
     * The listing is added first, so its "mainContainer" entry is the bottom of the back stack;
     * selectCustomer and the home menu item pop back to it, and onBackPressed offers logout once
     * it is the only entry left.
     */
    private void initFragments() {
        FileLogger.writeLog("[MainActivity] initFragments");
        listingFragment = new MainContainerFragment();
        listingFragment.setActivityAndLoad(this);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.flContent, listingFragment);
        ft.addToBackStack("mainContainer");
        ft.commit();
    }

    private void loadData() {
        FileLogger.writeLog("[MainActivity] loadData");
        // Missing keys fall back to empty strings and zero.
        SharedPreferences prefs = getSharedPreferences("userData", Context.MODE_PRIVATE);
        email = prefs.getString("email", "");
        prefs.getString("password", "");
        server = prefs.getString("server", "");
        sessionId = prefs.getInt("sessionID", 0);
        hostVersion = prefs.getInt("hostVersion", 0);

        prefs = getSharedPreferences(server.replace("http://", "").replace("https://", "").replace("/", "") + email, Context.MODE_PRIVATE);
        // With no saved choice, the user's own CustomerID is used, so user must already be read
        // from the intent, as onCreate does before calling this.
        customerId = prefs.getInt("customerID", user.CustomerID);
        searchText = "";
        filterText = "";

        // Cached request data is emptied each time this screen is created.
        getSharedPreferences("NCentralSoapRequest", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Shows logout dialog
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Logout");
        builder.setMessage("Are you sure ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FileLogger.writeLog("[MainActivity] logout");

                dialog.dismiss();
                MainActivity.this.logout();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Ends this session's screen and returns to Login, which offers the saved credentials or the
     * fingerprint again when it resumes.
     */
    public void logout() {
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing Login in the task and
        // delivers the intent to that instance instead of creating another; finish then ends this
        // screen.
        Intent login = new Intent(this, Login.class);
        login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(login);
        finish();
    }

    /**
     * Writes to the same per-account file that loadData reads, so server and email must already be
     * loaded; apply saves asynchronously.
     */
    public void saveCustomerId() {
        FileLogger.writeLog("[MainActivity] saveCustomerID");

        SharedPreferences.Editor editor = getSharedPreferences(server.replace("http://", "").replace("https://", "").replace("/", "") + email, Context.MODE_PRIVATE).edit();

        editor.putInt("customerID", customerId);
        editor.apply();
    }

    public void selectCustomer(int customerId) {
        FileLogger.writeLog("[MainActivity] selectCustomer - " + customerId);

        this.customerId = customerId;

        saveCustomerId();
        // mode false lets startFragmentsListing close the picker now that a customer is chosen.
        startFragmentsListing(false);

        FragmentManager fm = getSupportFragmentManager();
        // Flag 0 pops every entry above "mainContainer" but keeps that entry, so a settings screen
        // on top is closed and the listing shows.
        fm.popBackStack("mainContainer", 0);
    }

    /**
     * Pushes customerId into the picker, reapplies its settings and restarts the listing; mode
     * true keeps an open picker open, while false closes it when a customer is already selected.
     */
    public void startFragmentsListing(boolean mode) {
        FileLogger.writeLog("[MainActivity] startFragmentsListing - " + mode);
        customerFragment.selectedCustomerId = customerId;
        customerFragment.applyCustomerSettings();

        if (customerFragment.isPickerShown() && customerFragment.hasCustomerSelected() && !mode) {
            toggleCustomerPicker(-1, false);
        }
        listingFragment.startFragmentListing();
    }

    /**
     * A customerId of -1 with change false just closes the picker; with change true and an id
     * different from the current one, closing also selects that customer.
     */
    public void toggleCustomerPicker(int customerId, boolean change) {
        FileLogger.writeLog("[MainActivity] toggleCustomerPicker - " + !customerFragment.isPickerShown());

        // The filter reset and refresh happen even when the toggle below is skipped.
        customerFragment.filterText = "";
        customerFragment.refreshTree();

        // While the 500 ms rotation of the toolbar button is still running, another toggle is
        // ignored, so the fragment is not added or removed twice.
        if (toolbarButton.getAnimation() != null && !toolbarButton.getAnimation().hasEnded()) {
            return;
        }

        if (!customerFragment.isPickerShown()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.customer_enter, R.anim.customer_exit);
            ft.add(R.id.flContent, customerFragment);
            ft.commit();

            // Turns the button half a turn about its centre; fillAfter keeps it at -180 after the
            // animation ends, and the closing branch turns it from -180 back to 0.
            RotateAnimation rotate = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(500);
            rotate.setFillAfter(true);
            toolbarButton.startAnimation(rotate);

            AppUtils.animateToolbarColor(toolbar, ContextCompat.getColor(this, R.color.ToolbarGray));
            // The background fades from the stored colour (transparent on first use) to light
            // gray, and toolbarColor is updated so a later animation starts from light gray.
            AppUtils.animateBackgroundColor(toolbarBackground, toolbarColor, ContextCompat.getColor(this, R.color.ToolbarLightGray));
            toolbarColor = ContextCompat.getColor(this, R.color.ToolbarLightGray);

            // The status bar colour can only be set from API 21 onward.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                AppUtils.animateStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.ToolbarDarkGray));
            }
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.customer_enter, R.anim.customer_exit);
            ft.remove(customerFragment);
            ft.commit();

            RotateAnimation rotate = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(500);
            rotate.setFillAfter(true);
            toolbarButton.startAnimation(rotate);

            if (change && customerId != this.customerId) {
                selectCustomer(customerId);
            }
            customerFragment.applyCustomerSettings();
        }
        FragmentManager fm = getSupportFragmentManager();
        // Runs the queued add or remove now, so the fragment is attached or detached before this
        // method returns rather than later.
        fm.executePendingTransactions();
    }

    /**
     * Overrides back button
     */
    @Override
    public void onBackPressed() {
        FileLogger.writeLog("[MainActivity] onBackPressed");

        if (toolbar.hasExpandedActionView()) {
            FileLogger.writeLog("[MainActivity] onBackPressed1");
            toolbar.collapseActionView();
        } else if (customerFragment.isPickerShown() && customerFragment.hasCustomerSelected()) {
            FileLogger.writeLog("[MainActivity] onBackPressed2");
            toggleCustomerPicker(-1, false);
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            FileLogger.writeLog("[MainActivity] onBackPressed3");
            drawerLayout.closeDrawer(Gravity.START);
        } else if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals("settings")) {
            FileLogger.writeLog("[MainActivity] onBackPressed4");
            getSupportFragmentManager().popBackStack();
            toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
            customerFragment.applyCustomerSettings();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else if (listingFragment.isNotificationsTabActive()) {
            // the listing fragment has handled the back press
        } else if(getSupportFragmentManager().getBackStackEntryCount() > 1){
            // More than one entry means something sits above "mainContainer"; with only that entry
            // left, back asks for logout instead of emptying the screen.
            getSupportFragmentManager().popBackStack();
        }else {
            showLogoutDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null gives the framework no saved state, so fragments are not restored and
        // initFragments builds them fresh each time.
        super.onCreate(null);
        activity = this;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both values are stored as strings, and one that is not an integer makes valueOf throw
        // NumberFormatException; acknowledgement counts as required only when it is exactly 1.
        fetchCount = Integer.valueOf(prefs.getString("fetch", "50"));
        acknowledgementRequired = Integer.valueOf(prefs.getString("acknowledgement", "0")) == 1;

        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        // Must be read before loadData, which falls back to user.CustomerID.
        user = (T_User) intent.getSerializableExtra("user");

        drawerLayout = findViewById(R.id.drawerLayout);
        mainContent = findViewById(R.id.mainContent);

        navigationView = findViewById(R.id.navigationView);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While settings is on top, the navigation icon is a back arrow and acts like
                // back; otherwise it toggles the drawer, closing it unless locked open and opening
                // it unless locked closed.
                if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals("settings")) {
                    getSupportFragmentManager().popBackStack();
                    toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
                    customerFragment.applyCustomerSettings();
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else {
                    int drawerLockMode = drawerLayout.getDrawerLockMode(Gravity.START);
                    if (drawerLayout.isDrawerVisible(Gravity.START) && (drawerLockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else if (drawerLockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                        drawerLayout.openDrawer(Gravity.START);
                    }
                }
            }
        });

        logoutButton = findViewById(R.id.btnLogout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                showLogoutDialog();
            }
        });

        // A transparent scrim and zero elevation let the content visibly slide and shrink beside
        // the drawer instead of being dimmed beneath it.
        drawerLayout.setScrimColor(ContextCompat.getColor(this, R.color.Transparent));
        drawerLayout.setDrawerElevation(0);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name) {
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                if (mainContent != null) {
                    // slideOffset runs from 0 when closed to 1 when open; at 0.5 with a 300 px
                    // drawer the content moves 150 px and scales to 0.9, reaching 0.8 when fully
                    // open.
                    mainContent.setTranslationX(slideOffset * drawerView.getWidth());
                    mainContent.setScaleX(1 - slideOffset / 5);
                    mainContent.setScaleY(1 - slideOffset / 5);
                }
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home:
                        FragmentManager fm = getSupportFragmentManager();
                        // Same pop as in selectCustomer: returns to the listing and drops anything
                        // stacked on it.
                        fm.popBackStack("mainContainer", 0);

                        if (customerFragment.isPickerShown() && customerFragment.hasCustomerSelected()) {
                            FileLogger.writeLog("[MainActivity] home - customers");

                            toggleCustomerPicker(-1, false);
                        }
                        break;
                    case R.id.settings:
                        SettingsFragment settingsFragment = new SettingsFragment();
                        settingsFragment.setMainActivity(activity);

                        fm = getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.add(R.id.flContent, settingsFragment);
                        // onBackPressed and the navigation click check this back stack name to
                        // undo the toolbar and drawer changes below.
                        ft.addToBackStack("settings");
                        ft.commit();

                        AppUtils.animateToolbarColor(activity.toolbar, ContextCompat.getColor(activity, R.color.SettingsToolbar));

                        if (android.os.Build.VERSION.SDK_INT >= 21) {
                            AppUtils.animateStatusBarColor(activity.getWindow(), ContextCompat.getColor(activity, R.color.SettingsToolbarDark));
                        }

                        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.Black));
                        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
                        toolbar.setTitle("Settings");
                        toolbar.setSubtitle("");
                        toolbarLayout.setVisibility(View.GONE);
                        // Locked closed so the drawer cannot open over settings; leaving settings
                        // unlocks it again.
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        break;
                }
                drawerLayout.closeDrawer(Gravity.START);

                // Returning false leaves the tapped item unmarked as selected in the drawer.
                return false;
            }
        });

        toolbarButton = findViewById(R.id.ibToolbar);
        toolbarLayout = findViewById(R.id.llIbToolbar);
        toolbarBackground = (GradientDrawable) toolbarLayout.getBackground();
        // Transparent starting colour for the first background animation in toggleCustomerPicker.
        toolbarColor = 0x00000000;

        loadData();
        initFragments();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Created once and kept across later resumes; the methods that touch customerFragment
        // assume it exists, which holds only after the first onResume.
        if (customerFragment == null) {
            customerFragment = new CustomersFragment();
            customerFragment.attachActivity(this);
        }
    }
}
