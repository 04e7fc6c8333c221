/*
 * Runs one remote support session screen. It reads the launch intent to pick a connection type,
 * gets gateway details from a web endpoint, opens a TcpSession to the first returned gateway, and
 * then shows tool tabs over that session. Launch data goes from detectConnectionType through
 * checkCallServer to one intent or URL parser, then to getserverbyid.php, and processCallServer
 * feeds onServerInfoReceived; the public initViewer later builds the tabs. Tabs swap fragments in
 * one container by hiding the current one and showing or adding the next, while overlay screens
 * are added with a back-stack entry and removed by matching restore methods that put back the
 * saved toolbar text. Disconnects come back through handleConnectionClosed, which either shows the
 * reconnect fragment or closes, and closing notifies the server before the activity finishes.
 */
package sw.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import sw.viewer.adapters.HackedDrawerLayout;
import sw.viewer.connection.structs.MspxHttpClient;
import sw.viewer.connection.structs.MspxHttpClient2;
import sw.viewer.connection.structs.TcpSession;
import sw.viewer.connection.threads.SessionEvent;
import sw.viewer.fragments.DepartmentsTechsFragment;
import sw.viewer.fragments.PrivilegeElevationFragment;
import sw.viewer.fragments.ReconnectFragment;
import sw.viewer.fragments.SystemCredentialsFragment;
import sw.viewer.fragments.VoipFragment;
import sw.viewer.fragments.actions.FileListFragment;
import sw.viewer.fragments.actions.FileOverwriteDialog;
import sw.viewer.fragments.actions.TransferFragment;
import sw.viewer.fragments.localfiles.upload.TransferItem;
import sw.viewer.fragments.callbacks.PositionPickerFragment;
import sw.viewer.fragments.callbacks.RemoteDesktopFragment;
import sw.viewer.fragments.callbacks.StepFragment;
import sw.viewer.fragments.commandline.CommandLineFragment;
import sw.viewer.fragments.info.ChatFragment;
import sw.viewer.fragments.info.SessionDetailsFragment;
import sw.viewer.fragments.menu.SystemInfoFragment;
import sw.viewer.fragments.registry.KeyValuesFragment;
import sw.viewer.fragments.registry.RegistryFragment;
import sw.viewer.fragments.registry.ValueEditFragment;
import sw.viewer.fragments.videochat.SessionNotifier;
import sw.viewer.fragments.videochat.VideoChatFragment;
import sw.viewer.session.Credentials;
import sw.viewer.utils.AppUtils;
import sw.viewer.utils.BALogger;
import sw.viewer.utils.crypto.Base64Codec;
import sw.viewer.utils.serial.XmlProcessor;
import sw.viewer.utils.urls.ServerUrls;
import sw.viewer.utils.xml.CallServerResponse;
import sw.viewer.utils.xml.GWServer;
import sw.viewer.utils.xml.RetcodeResponse;
import sw.viewer.utils.xml.Survey;
import sw.viewer.utils.xml.SurveysResponse;
import sw.viewer.utils.xml.WtsSession;

/**
 * Also serves as the drawer menu listener. Each fragment gets this activity through setViewer or
 * init, and most fields are public, so session state and flags are kept here rather than in the
 * fragments that read them.
 */
public class Viewer extends androidx.appcompat.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set to this in onCreate. It is used as the dialog context and is cast to Activity for every
     * HTTP client wrapper the class creates.
     */
    private Context context;

    public boolean restoreRequested;
    public boolean sessionEnded;
    public boolean legacyMode;
    public boolean inviteSent;
    public boolean dummyFlag;

    /**
     * Set by cancelConnection before the connection is cancelled. While it is true and a
     * connection exists, onResume returns early, so returning to the screen during a cancel does
     * not bring the reconnect view back.
     */
    public boolean cancelRequested;
    /**
     * Cleared in onCreate. When true, handleConnectionClosed shows the shutdown state instead of
     * reconnecting, and the toolbar close button and back key finish the activity instead of
     * cancelling.
     */
    public boolean isShutdown;

    /**
     * Set to true at the end of initViewer once the tabs are live, and set back to false at the
     * end of each main-thread run of handleConnectionClosed. While it is true, onResume neither
     * shows the reconnect view nor calls the server again, and cancelConnection skips
     * confirmCloseViewer.
     */
    private boolean sessionClosing;
    /**
     * Holds the argument of the last initViewer call; combined with a session version above 40600
     * it makes the VoIP menu group visible.
     */
    public boolean serviceMode;
    /**
     * True between onResume and onPause. handleConnectionClosed only touches dialogs and views
     * while it is true; otherwise it just stops file transfers.
     */
    public boolean isRunning;

    /**
     * Both start times are set together to the current clock, by checkCallServer and by the
     * connection type 2 URL parser; readers are outside this class.
     */
    public long callStartTime;
    public long checkStartTime;
    /**
     * Zero means the elapsed-time ticker in initViewer has not started. The first initViewer call
     * sets it, so a later call after a reconnect keeps the original start and does not start a
     * second ticker.
     */
    private long startTimeMillis = 0L;

    /**
     * Created anew in onServerInfoReceived for each valid server reply, so it is null until the
     * first reply. cancelConnection, closeViewer and onResume branch on that null.
     */
    public TcpSession connection;
    /**
     * Built by postCallServer for connection types 0 and 3, or by onServerInfoReceived when still
     * null. Its requestId goes into every later post, and the type 1 and 2 parsers reuse it on a
     * second call.
     */
    public Credentials session;
    /**
     * The reconnect and status fragment, created once in onCreate and added under the tag
     * "reconnectView" by showReconnectView. Whether it is added is the main test across the class
     * for "a status screen covers the session".
     */
    public ReconnectFragment sessionFragment;
    /**
     * Parsed reply from getserverbyid.php. Its string flags gate surveys, session transfer, remote
     * deployment, VoIP and menu items, and its deny flags feed the blocked fields in
     * initFragments. Methods that read it assume processCallServer has already run.
     */
    public CallServerResponse serverResponse;
    public ChatFragment chatFragment;
    public String chatSessionId;
    public RemoteDesktopFragment remoteDesktopFragment;
    public sw.viewer.fragments.info.SystemInfoFragment quickDashboardFragment;
    public SystemInfoFragment systemInfoFragment;
    public CommandLineFragment commandLineFragment;
    public TransferFragment ftpFragment;
    public RegistryFragment remoteRegistryFragment;

    /**
     * The details overlay. closeViewer reads its report-email setting, and the elapsed-time ticker
     * refreshes its title each minute while it is visible.
     */
    private SessionDetailsFragment chatDetailsFragment;
    private DepartmentsTechsFragment transferFragment;
    public PrivilegeElevationFragment privilegeFragment;
    public SystemCredentialsFragment systemCredentialsFragment;
    private StepFragment wizardFragment;
    private PositionPickerFragment optionsFragment;
    public VoipFragment voipFragment;
    public VideoChatFragment videoChatFragment;
    public FileOverwriteDialog fileOverwriteFragment;
    private FileListFragment ftpHelpFragment;
    public KeyValuesFragment serviceListFragment;
    public ValueEditFragment processListFragment;

    /**
     * Each builder.show or create in the class stores its dialog here, overwriting the previous
     * one; handleConnectionClosed dismisses whatever it holds when the link drops.
     */
    public AlertDialog activeDialog;
    /**
     * Assigned outside this class; handleConnectionClosed dismisses it with state loss so it can
     * close even after the activity state was saved.
     */
    public androidx.fragment.app.DialogFragment dialogFragment;

    /**
     * Starts as an empty list in onCreate and is replaced wholesale by setWtsSessions.
     */
    public List<WtsSession> wtsSessions;
    public String techName;
    /**
     * Starts as "legacy" in onCreate. The parsers replace it with the third dash-separated part of
     * a server id, and together with connectionType it picks the base URL that ServerUrls returns
     * for every post.
     */
    public String region;
    /**
     * sessionId and externalTaskId are written by the intent and URL parsers and sent inside the
     * SOAP start and end time body.
     */
    private String sessionId       = "";
    private String ncentralUrl;
    private String externalTaskId  = "";
    /**
     * Empty until read from login preferences or from a -bl token; every server post includes it.
     */
    public String loginKey;
    public String lastUrl;
    /**
     * Day, hour and minute text in "DD:HH:MM" form, rebuilt once a minute by the ticker that
     * initViewer starts.
     */
    public String elapsedText;

    /**
     * Hidden tabs are left out of the strip entirely. They are set by the "_hide" tokens in
     * applyPermission, and the registry one is also forced by the connection type 2 URL parser.
     */
    private boolean remoteDesktopTabHidden;
    private boolean systemInfoTabHidden;
    private boolean shellTabHidden;
    private boolean ftpTabHidden;
    private boolean registryTabHidden;

    /**
     * Remembered so that the drawer menu, which initViewer clears and inflates again, gets the
     * same visibility for this group after a reconnect.
     */
    private boolean addToMyPcsVisible;
    /**
     * Set by applyPermission. processActionsBlocked hides the process refresh and options items in
     * the system info menu; other readers are outside this class.
     */
    public boolean serviceActionsBlocked;
    public boolean processActionsBlocked;
    /**
     * Set by the "viewonly" token. When true, onCreateOptionsMenu clears the whole menu on the
     * remote desktop tab, the chat button included.
     */
    public boolean viewOnly;

    /**
     * Notifier kept by showSessionNotifier. onResume opens video chat if it asks for it, then
     * clears it.
     */
    public SessionNotifier pendingNotifier;

    /**
     * Static, so its value outlives one activity instance within the process. detectConnectionType
     * leaves it unchanged when the launch data matches no known marker. The values 0 to 3 select
     * the server-call path, the endpoint base and which menu groups are shown.
     */
    public static int connectionType;
    /**
     * Set to -1 in onCreate; no shown method reads it.
     */
    public int activeTabIndex;

    /**
     * The tab fragment on screen, or null before initViewer picks one. Every show method hides it
     * before showing the next tab and only then replaces it, so the hide always targets the old
     * tab.
     */
    private Fragment currentFragment;
    /**
     * Guards initFragments so that repeated server replies after reconnects reuse the same
     * fragment objects instead of building new ones.
     */
    private boolean fragmentsInitialized;

    private RelativeLayout navHeaderLayout;
    private ImageButton navHeaderButton;

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public NavigationView navigationView;
    private HackedDrawerLayout drawerLayout;

    /**
     * A blocked tab is still added to the strip but swallows touches. These flags are fed by
     * applyPermission tokens and by the server deny flags in initFragments, and legacyMode also
     * blocks the registry tab in initViewer.
     */
    private boolean generalBlocked, remoteDesktopBlocked, commandLineBlocked;
    public boolean systemInfoBlocked, ftpBlocked, remoteRegistryBlocked;

    /**
     * Requested with request code 1 for URL launches; onRequestPermissionsResult logs system info
     * when that request returns.
     */
    private static String[] storagePermissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Key of an int setting from 1 to 5 that setCurrentFragmentFromSettings maps to remote
     * desktop, system info, command line, file transfer and registry, in that order.
     */
    public static String defaultTabKey = "defaultActiveTab";

    /**
     * Static. onCreate sets it to true from a boolean launch extra, and this class never sets it
     * back to false.
     */
    public static boolean isDameware;

    /**
     * Undoes showReconnectView after a transfer or pause request that left the session running.
     * The caller passes the toolbar title it captured before the reconnect view replaced it.
     */
    private void restoreSessionView(String previousTitle){

        getSupportFragmentManager().beginTransaction()
                .remove(sessionFragment)
                .commitAllowingStateLoss();

        // Running the removal at once makes sessionFragment.isAdded() false before
        // invalidateOptionsMenu rebuilds the menu; otherwise onCreateOptionsMenu would still build
        // the reconnect menu.
        getSupportFragmentManager().executePendingTransactions();
        toolbar.setTitle(previousTitle);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        tabLayout.setVisibility(View.VISIBLE);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        invalidateOptionsMenu();

    }

    /**
     * Selects the first tab whose text equals the given label; when no tab has that text, nothing
     * changes. Matching on visible text ties this method to the same string resources used when
     * the tabs were built.
     */
    private void selectTab(String name){

        for(int index = 0; index < tabLayout.getTabCount(); index ++){
            if(tabLayout.getTabAt(index).getText().equals(name)){
                // select() fires the tab listener in onCreate. Because initViewer has already made
                // currentFragment the matching fragment, the listener's show method is skipped.
                tabLayout.getTabAt(index).select();
                final int tabIndex = index;
                // The scroll is posted 100 ms later, after the current layout pass has had a
                // chance to run, so setScrollPosition with offset 0 moves the strip and indicator
                // onto the selected tab.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        tabLayout.setScrollPosition(tabIndex, 0.0F, true);
                    }
                }, 100L);
                break;
            }
        }

    }

    /**
     * Maps one comma-separated token from an -optdeny value to a flag. Matching is exact and
     * case-sensitive, unknown tokens fall through to default and are ignored, and a repeated token
     * just sets the same flag again. Plain names block a tab, which stays visible but refuses
     * touches, while "_hide" names remove it from the strip; "gen_hide" only writes a log line.
     */
    private void applyPermission(String settingName){

        BALogger.writeLog("[Viewer] - getPermissions");

        switch (settingName) {
            case "gen":
                generalBlocked = true;
                BALogger.writeLog("[Viewer] - getPermissions - Tab general blocked");
                break;
            case "rdt":
                remoteDesktopBlocked = true;
                BALogger.writeLog("[Viewer] - getPermissions - Tab Remote Desktop blocked");
                break;
            case "sysinf":
                systemInfoBlocked = true;
                BALogger.writeLog("[Viewer] - getPermissions - Tab System info blocked");
                break;
            case "sysshl":
                commandLineBlocked = true;
                BALogger.writeLog("[Viewer] - getPermissions - Tab System Shell blocked");
                break;
            case "ftp":
                ftpBlocked = true;
                BALogger.writeLog("[Viewer] - getPermissions - Tab FTP blocked");
                break;
            case "viewonly":
                viewOnly = true;
                BALogger.writeLog("[Viewer] - getPermissions - View only active");
                break;
            case "rdt_hide":
                remoteDesktopTabHidden = true;
                BALogger.writeLog("[Viewer] - getPermissions - Remote Desktop Tab Hidden!");
                break;
            case "sysinf_hide":
                systemInfoTabHidden = true;
                BALogger.writeLog("[Viewer] - getPermissions - System Info Tab Hidden!");
                break;
            case "sysshl_hide":
                shellTabHidden = true;
                BALogger.writeLog("[Viewer] - getPermissions - System Shell Tab Hidden!");
                break;
            case "ftp_hide":
                ftpTabHidden = true;
                BALogger.writeLog("[Viewer] - getPermissions - FTP Tab Hidden!");
                break;
            case "regedit_hide":
                registryTabHidden = true;
                BALogger.writeLog("[Viewer] - getPermissions - Remote Registry Tab Hidden!");
                break;
            case "srvact":
                serviceActionsBlocked = true;
                BALogger.writeLog("[Viewer] - getPermissions - Service actions blocked");
                break;
            case "procact":
                processActionsBlocked = true;
                BALogger.writeLog("[Viewer] - getPermissions - Processes actions blocked");
                break;
            case "gen_hide":
                BALogger.writeLog("[Viewer] - getPermissions - Chat Tab Hidden!");
                break;
            default:
                break;
        }
    }

    /**
     * Tells the server that the viewer closed, using the stored user name and password hash, the
     * login key and the request id. The connection count is always sent as "1", and the reply is
     * only logged. confirmCloseViewer calls this for connection types 1 and 2.
     */
    private void postViewerClosed(){

        BALogger.writeLog("[Viewer] - postViewerClosed");

        SharedPreferences sharedPrefs = getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
        String usernameString = sharedPrefs.getString("username", "");
        String md5PasswordString = sharedPrefs.getString("md5password", "");

        RequestParams params = new RequestParams();
        params.put("username", usernameString);
        params.put("md5passwd", md5PasswordString);
        params.put("loginkey", loginKey);
        params.put("idrequest", session.requestId);
        params.put("number_of_conn", "1");

        // Uses the MspxHttpClient2 subclass, while every other post in the class builds a plain
        // MspxHttpClient.
        MspxHttpClient client = new MspxHttpClient2((Activity) context);
        String request = ServerUrls.getComServerUrl(region, connectionType) + "viewer_closed.php";
        client.post(request, params, new TextHttpResponseHandler() {

            // Ignores the charset the response announces and always decodes the reply text as
            // ISO-8859-15; each response handler in the class does the same.
            @Override
            public void setCharset(final String charset)
            {
                super.setCharset("ISO-8859-15");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                BALogger.writeLog("[Viewer] - postViewerClosed - Success");

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                BALogger.writeLog("[Viewer] - postViewerClosed - onFailure - Status code: " + statusCode + " Response: " + responseString);

            }
        });

    }

    /**
     * Builds the session UI after the connection is ready. All view work is posted to the UI
     * thread, so callers on any thread can use it, and each call rebuilds the tab strip from
     * scratch, which lets a reconnect run it again. Order: tabs, removal of the reconnect view,
     * choice and display of the current tab, drawer menu rebuild with group rules, and a once-only
     * elapsed-time ticker.
     */
    public void initViewer(boolean isService) {

        BALogger.writeLog("[Viewer] initViewer - isService: " + isService);

        serviceMode = isService;
        // Set before the runnable is posted so that the registry tab built below already gets its
        // touch blocker.
        if(legacyMode)
            remoteRegistryBlocked = true;

        runOnUiThread(new Runnable(){
            public void run(){

                // Clearing first keeps a second call, after a reconnect, from duplicating the
                // tabs.
                tabLayout.removeAllTabs();

                if(!remoteDesktopTabHidden) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(getString(R.string.remote_desktop));
                    // addTab with false leaves the new tab unselected, so the selection listener
                    // does not switch fragments while the strip is being built; selectTab picks
                    // the right tab later.
                    tabLayout.addTab(tab, false);

                    // Child 0 of the TabLayout is its internal strip and the strip's last child is
                    // the tab view just added. The listener returns true for every event, so taps
                    // never reach the tab and it cannot be selected; only ACTION_UP shows the
                    // snackbar, so one tap gives one message.
                    if(remoteDesktopBlocked) {
                        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tabLayout.getTabCount() - 1)
                            .setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View view, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        AppUtils.showColoredSnackbar(context, getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.tab_disabled), Snackbar.LENGTH_LONG, R.color.error_background);
                                    }

                                    return true;
                                }
                            });
                    }

                }

                if(!shellTabHidden) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(getString(R.string.command_line));
                    tabLayout.addTab(tab, false);

                    if(commandLineBlocked) {
                        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tabLayout.getTabCount() - 1)
                            .setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View view, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        AppUtils.showColoredSnackbar(context, getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.tab_disabled), Snackbar.LENGTH_LONG, R.color.error_background);
                                    }

                                    return true;
                                }
                            });
                    }
                }

                if(!systemInfoTabHidden) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(getString(R.string.system_info));
                    tabLayout.addTab(tab, false);

                    if(systemInfoBlocked) {
                        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tabLayout.getTabCount() - 1)
                            .setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View view, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        AppUtils.showColoredSnackbar(context, getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.tab_disabled), Snackbar.LENGTH_LONG, R.color.error_background);
                                    }

                                    return true;
                                }
                            });
                    }
                }

                if(!ftpTabHidden) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(getString(R.string.title_file_transfer));
                    tabLayout.addTab(tab, false);

                    if(ftpBlocked) {
                        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tabLayout.getTabCount() - 1)
                            .setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View view, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        AppUtils.showColoredSnackbar(context, getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.tab_disabled), Snackbar.LENGTH_LONG, R.color.error_background);
                                    }

                                    return true;
                                }
                            });
                    }
                }

                if(!registryTabHidden) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(getString(R.string.remote_registry));
                    tabLayout.addTab(tab, false);

                    if(remoteRegistryBlocked) {
                        ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tabLayout.getTabCount() - 1)
                            .setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View view, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        AppUtils.showColoredSnackbar(context, getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.tab_disabled), Snackbar.LENGTH_LONG, R.color.error_background);
                                    }

                                    return true;
                                }
                            });
                    }
                }

                // loading is cleared before the reconnect fragment is removed. A failure here is
                // logged and tab setup continues, so the tabs still appear.
                try{

                    sessionFragment.loading = false;

                    getSupportFragmentManager().beginTransaction()
                            .remove(sessionFragment)
                            .commitAllowingStateLoss();

                    tabLayout.setVisibility(View.VISIBLE);

                }catch(Exception ex){
                    BALogger.writeLog("[Viewer] initViewer - remove exception: " + ex.getLocalizedMessage());
                }

                // The reconnect view locked the drawer and set a close icon; both are reset for
                // the tab view.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                toolbar.setNavigationIcon(R.drawable.ic_menu);

                // currentFragment survives across calls, so a reconnect returns to the tab that
                // was open; only the first call reads the default-tab setting.
                if(currentFragment == null){
                    setCurrentFragmentFromSettings();
                }

                // Stays null only when all five tabs and the general permission are blocked. Chat
                // is then shown as a full screen with the tab strip hidden and the drawer locked.
                if(currentFragment == null){

                    BALogger.writeLog("[Viewer] initViewer - Empty permissions");
                    showChat();
                    tabLayout.setVisibility(View.GONE);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    toolbar.setNavigationIcon(R.drawable.ic_menu);

                }else {

                    // An added fragment is hidden, from a previous connection, and is shown again.
                    // A new one is added with its own tag, which is still null for a fragment that
                    // has never been added, and with a back-stack entry.
                    if (currentFragment.isAdded()) {

                        getSupportFragmentManager().beginTransaction()
                                .show(currentFragment)
                                .commitAllowingStateLoss();

                        try{
                            // Remote desktop redraws its display after it becomes visible again; a
                            // failure here is only logged.
                            if(currentFragment == remoteDesktopFragment){
                                connection.remoteDesktopProcessor.refreshDisplay();
                            }
                        }catch (Exception ex){
                            BALogger.writeLog("[Viewer] initViewer - Exception: " + ex.getMessage());
                        }

                    } else {
                        try{
                            getSupportFragmentManager().beginTransaction()
                                    .addToBackStack(null)
                                    .add(R.id.view_pager, currentFragment, currentFragment.getTag())
                                    .commitAllowingStateLoss();
                        }catch(Exception ex){
                            BALogger.writeLog("[Viewer] initViewer - Error adding fragment: " + ex.getLocalizedMessage());
                        }
                    }

                    // Runs the queued show or add now so that selectTab, the tab listener and
                    // onCreateOptionsMenu see the fragment in place.
                    getSupportFragmentManager().executePendingTransactions();

                    invalidateOptionsMenu();
                    // Clearing and inflating the drawer menu again resets every group to its XML
                    // default before the visibility and enabled rules below are applied.
                    navigationView.getMenu().clear();
                    navigationView.inflateMenu(R.menu.nav_menu);

                    // Sets the toolbar title and strip selection to match the chosen fragment; the
                    // chat branch sets only the title in effect, because no tab carries the chat
                    // label.
                    if (currentFragment == chatFragment) {

                        toolbar.setTitle(getString(R.string.chat));

                        selectTab(getString(R.string.chat));

                    } else if (currentFragment == remoteDesktopFragment) {

                        toolbar.setTitle(getString(R.string.remote_desktop));

                        selectTab(getString(R.string.remote_desktop));

                    } else if (currentFragment == systemInfoFragment) {

                        toolbar.setTitle(getString(R.string.system_info));

                        selectTab(getString(R.string.system_info));

                    } else if (currentFragment == commandLineFragment) {

                        toolbar.setTitle(getString(R.string.command_line));

                        selectTab(getString(R.string.command_line));

                    } else if (currentFragment == ftpFragment) {

                        toolbar.setTitle(getString(R.string.title_file_transfer));

                        selectTab(getString(R.string.title_file_transfer));

                    } else if (currentFragment == remoteRegistryFragment) {

                        toolbar.setTitle(getString(R.string.remote_registry));

                        selectTab(getString(R.string.remote_registry));

                    }

                    // Marks the tab view as live; from here onResume stops re-calling the server
                    // and cancelConnection no longer asks confirmCloseViewer to close.
                    sessionClosing = true;

                    // Restarts file transfers that handleConnectionClosed stopped when the link
                    // dropped.
                    if(ftpFragment.transfersFragment != null){
                        ftpFragment.transfersFragment.resumeTransfers();
                    }

                    // For every connection type other than 0, the details, remote deployment,
                    // survey, transfer and pause groups are hidden.
                    if(connectionType != 0){
                        navigationView.getMenu().setGroupVisible(R.id.nav_chat_details, false);
                        navigationView.getMenu().setGroupVisible(R.id.nav_mypc, false);
                        navigationView.getMenu().setGroupVisible(R.id.nav_survey, false);
                        navigationView.getMenu().setGroupVisible(R.id.nav_transfer, false);
                        navigationView.getMenu().setGroupVisible(R.id.nav_pause, false);
                    }

                    // VoIP is offered to newer service hosts, or when the connection reports it as available
                    navigationView.getMenu().setGroupVisible(R.id.nav_voip, ((session.version > 40600 && serviceMode)||(connection.voipEnabled && !connection.voipDisabled)));
                    // The video chat group is enabled only while connection.sessionPaused is true.
                    navigationView.getMenu().setGroupEnabled(R.id.nav_video_chat, connection.sessionPaused);
                    // Enabled state is separate from the visibility just set: disableVoip equal to
                    // "true" greys the group out even when it is visible.
                    navigationView.getMenu().setGroupEnabled(R.id.nav_voip, !serverResponse.disableVoip.equals("true"));

                    // Each disable flag is compared with the exact text "true", so any other
                    // value, "1" included, leaves the group enabled; the allow flags elsewhere
                    // accept "true" or "1".
                    navigationView.getMenu().setGroupEnabled(R.id.nav_survey, !serverResponse.disableSendSurveyAccess.equals("true"));
                    navigationView.getMenu().setGroupEnabled(R.id.nav_transfer, !serverResponse.disableTransferInviteSessionAccess.equals("true"));
                    navigationView.getMenu().setGroupEnabled(R.id.nav_pause, !serverResponse.disableSessionPauseAccess.equals("true"));
                    navigationView.getMenu().setGroupVisible(R.id.nav_mypc, addToMyPcsVisible);

                    // Guarded by the zero check so that only the first initViewer call starts a
                    // ticker.
                    if(startTimeMillis == 0L) {
                        startTimeMillis = System.currentTimeMillis();

                        // Created on the UI thread, so it posts to the main looper. The inner
                        // runnable reposts itself every 60 000 ms, and nothing shown in this class
                        // removes it.
                        final Handler handler = new Handler();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // runOnUiThread runs the action at once when already on the UI
                                // thread. Inside it, this is the inner runnable, which is what
                                // gets reposted.
                                Viewer.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Example: after 93 784 000 ms, toDays gives 1, toHours 26
                                        // and toMinutes 1563, so days print as "01:", hours as 26
                                        // % 24 = "02:" and minutes as 1563 % 60 = "03", giving
                                        // "01:02:03".
                                        long millis = System.currentTimeMillis() - startTimeMillis;

                                        Calendar currentTime = Calendar.getInstance();
                                        int currentYear = currentTime.get(Calendar.YEAR);

                                        // Month index 1 is February; only the year matters here,
                                        // so getActualMaximum returns 365 or 366 and the day count
                                        // wraps at that length.
                                        GregorianCalendar gregorianCalendar = new GregorianCalendar(currentYear, 1, 1);
                                        int daysInYear = gregorianCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);

                                        String days = String.format("%02d:", (TimeUnit.MILLISECONDS.toDays(millis) % daysInYear));
                                        String hours = String.format("%02d:", TimeUnit.MILLISECONDS.toHours(millis) % 24L);
                                        String minutes = String.format("%02d", (TimeUnit.MILLISECONDS.toMinutes(millis) % 60L));

                                        elapsedText = days + hours + minutes;

                                        // The details overlay title shows this text, so it is
                                        // refreshed only while that overlay is visible.
                                        if(chatDetailsFragment.isVisible()){
                                            chatDetailsFragment.refreshTitle();
                                        }

                                        handler.postDelayed(this, 60000L);
                                    }
                                });
                            }
                        });
                    }
                }

            }

        });

    }

    /**
     * Sends the survey link as a chat message. The request id is appended straight after the
     * trimmed URL with no separator, so a URL "s?r=" with request id "42" is sent as
     * "<PUSHED_URL>s?r=42</PUSHED_URL>" followed by the survey marker tag.
     */
    private void sendSurveyUrl(Survey survey){

        String url = survey.url.trim();

        connection.xmlSender.sendChatText("<PUSHED_URL>" + url + session.requestId + "</PUSHED_URL><IS_CUSTOMER_SURVEY>TRUE</IS_CUSTOMER_SURVEY>");

    }

    /**
     * Parses the survey reply and picks one of three outcomes by retcode: 0x00000001 lists the
     * surveys, 0x8FFFFFFD shows the server's own message, and any other code shows a generic error
     * snackbar.
     */
    private void showSurveyDialog(String response){

        final SurveysResponse surveysResponse = XmlProcessor.parseSurveys(response);

        if(surveysResponse.retcode.equals("0x00000001")) {

            // The cast expects the parser to return an ArrayList; the list is final so the
            // listeners below can read it.
            final ArrayList<Survey> surveys = (ArrayList<Survey>) surveysResponse.surveys;

            if(surveys.size() > 0) {

                // A one-element array lets the anonymous listener replace the choice. It starts on
                // the first survey, matching the preselected row 0, so pressing the positive
                // button without tapping sends that survey.
                final Survey[] selected = {surveys.get(0)};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getString(R.string.title_survey));

                builder.setSingleChoiceItems(surveysResponse.getSurveysArrayList(), 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        // Checks the tapped row against the survey list, since the row labels come
                        // from getSurveysArrayList rather than from this list.
                        if (surveys.size() > which) {

                            selected[0] = surveys.get(which);

                        } else {

                            BALogger.writeLog("[Viewer] - getSurveys - Invalid Survey");

                            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.item_not_found, Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.error_background));
                            snackbar.show();
                        }
                    }

                });

                builder.setPositiveButton(getString(R.string.title_survey), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // selected[0] is null only if the list itself held a null entry, since it
                        // starts at the first survey.
                        if (selected[0] == null) {

                            BALogger.writeLog("[Viewer] - getSurveys - No Survey");

                            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.item_not_found, Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.error_background));
                            snackbar.show();

                        } else {
                            sendSurveyUrl(selected[0]);
                        }
                    }
                });

                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                    }
                });

                activeDialog = builder.show();

            }else{

                BALogger.writeLog("[Viewer] - getSurveys - No surveys defined");

                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.no_surveys, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.error_background));
                snackbar.show();
            }

        } else if(surveysResponse.retcode.equals("0x8FFFFFFD")){

            // Builds a dialog from the server's message. errorType "2" gives Yes and No buttons,
            // anything else a single OK, and each button opens its matching URL, trimmed, only
            // when the server supplied one. The same dialog shape recurs for the other
            // server-gated actions below.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.dialog_error_title));
            builder.setMessage(surveysResponse.customError.errorMsg);

            if (surveysResponse.customError.errorType.equals("2")) {

                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(surveysResponse.customError.errorYesUrl!=null){
                            AppUtils.browseUrl(surveysResponse.customError.errorYesUrl.trim(), context);
                        }

                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(surveysResponse.customError.errorNoUrl!=null){
                            AppUtils.browseUrl(surveysResponse.customError.errorNoUrl.trim(), context);
                        }

                        dialog.dismiss();
                    }
                });

            } else {

                builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(surveysResponse.customError.errorOkUrl!=null){
                            AppUtils.browseUrl(surveysResponse.customError.errorOkUrl.trim(), context);
                        }

                        dialog.dismiss();
                    }
                });

            }

            activeDialog = builder.show();

        }else {

            BALogger.writeLog("[Viewer] - getSurveys - Error");

            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.survey_error, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.error_background));
            snackbar.show();
        }
    }

    /**
     * Surveys are allowed when the server flag reads "true" or "1"; then the survey list is
     * fetched and shown. Otherwise the server's own message for surveys is shown, with the same
     * Yes/No or OK layout.
     */
    public void getSurveys(){

        BALogger.writeLog("[Viewer] - getSurveys");

        if(serverResponse.allowSendCustomerSurveys.equals("true") || serverResponse.allowSendCustomerSurveys.equals("1")) {

            SharedPreferences sharedPrefs = getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
            String usernameString = sharedPrefs.getString("username", "");
            String md5PasswordString = sharedPrefs.getString("md5password", "");

            RequestParams params = new RequestParams();
            params.put("username", usernameString);
            params.put("md5passwd", md5PasswordString);
            params.put("idrequest", session.requestId);
            params.put("loginkey", loginKey);

            // The post is asynchronous; the survey dialog is built in onSuccess, and a network
            // failure only shows a snackbar.
            MspxHttpClient client = new MspxHttpClient((Activity) context);
            client.post(ServerUrls.getComServerUrl(region, connectionType) + "get_optional_surveys.php", params, new TextHttpResponseHandler() {

                @Override
                public void setCharset(final String charset) {
                    super.setCharset("ISO-8859-15");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    BALogger.writeLog("[Viewer] - getSurveys - Success");

                    showSurveyDialog(responseString);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    BALogger.writeLog("[Viewer] - getSurveys - onFailure");

                    Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.survey_error, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.error_background));
                    snackbar.show();

                }

            });

        }else{

            BALogger.writeLog("[Viewer] - getSurveys - Not allowed");

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.dialog_error_title));
            // The URL fields on this message object are spelled errorYesURL, errorNoURL and
            // errorOkURL, unlike errorYesUrl on the parsed custom-error objects.
            builder.setMessage(serverResponse.sendCustomerSurveysXmlMsg.errorMsg);

            if (serverResponse.sendCustomerSurveysXmlMsg.errorType.equals("2")) {

                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(serverResponse.sendCustomerSurveysXmlMsg.errorYesURL!=null){
                            AppUtils.browseUrl(serverResponse.sendCustomerSurveysXmlMsg.errorYesURL.trim(), context);
                        }

                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(serverResponse.sendCustomerSurveysXmlMsg.errorNoURL!=null){
                            AppUtils.browseUrl(serverResponse.sendCustomerSurveysXmlMsg.errorNoURL.trim(), context);
                        }

                        dialog.dismiss();
                    }
                });

            } else {

                builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(serverResponse.sendCustomerSurveysXmlMsg.errorOkURL!=null){
                            AppUtils.browseUrl(serverResponse.sendCustomerSurveysXmlMsg.errorOkURL.trim(), context);
                        }

                        dialog.dismiss();
                    }
                });

            }

            activeDialog = builder.show();
        }

    }

    /**
     * Asks the server to email a session report. An empty address or one rejected by
     * AppUtils.isValidEmail is only logged and nothing is sent; the server reply is logged too,
     * and nothing on screen changes.
     */
    private void sendSessionReport(String email){

        if(!email.isEmpty()) {

            if(AppUtils.isValidEmail(email)){

                BALogger.writeLog("[Viewer] - sendSessionReport - Email: " + email);

                SharedPreferences sharedPrefs = getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);

                RequestParams params = new RequestParams();
                params.put("username", sharedPrefs.getString("username", ""));
                params.put("md5passwd", sharedPrefs.getString("md5password", ""));
                params.put("loginkey", loginKey);
                params.put("idrequest", session.requestId);
                params.put("emailto", email);

                MspxHttpClient client = new MspxHttpClient((Activity) context);
                client.post(ServerUrls.getComServerUrl(region, connectionType) + "send_session_report.php", params, new TextHttpResponseHandler() {

                    @Override
                    public void setCharset(final String charset)
                    {
                        super.setCharset("ISO-8859-15");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        BALogger.writeLog("[Viewer] - sendSessionReport - Success - " + responseString);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        BALogger.writeLog("[Viewer] - sendSessionReport - Failure");

                    }
                });

            }else{
                BALogger.writeLog("[Viewer] - sendSessionReport - Email is invalid");
            }

        }else{
            BALogger.writeLog("[Viewer] - sendSessionReport - Email is empty");
        }
    }

    /**
     * Marks the cancel first so that onResume will not reopen the reconnect view. With a live
     * connection it cancels it and, unless the tabs are live, closes through confirmCloseViewer;
     * with no connection yet it finishes without telling the server.
     */
    private void cancelConnection(){

        BALogger.writeLog("[Viewer] - cancelConnection");

        cancelRequested = true;

        if(connection!=null){

            connection.cancel();

            if(!sessionClosing) {
                confirmCloseViewer();
            }
        }else{
            finishViewer();
        }

    }

    /**
     * Closes the activity. For connection types 1 and 2 it first sends the close notices: the SOAP
     * end-time post for type 1 only, and postViewerClosed for both. finishViewer runs at once and
     * does not wait for either request.
     */
    public void confirmCloseViewer(){

        BALogger.writeLog("[Viewer] - confirmCloseViewer");

        if (connectionType == 1 || connectionType == 2){

            // On the main thread, postViewerClosed is moved onto the AsyncTask serial executor.
            // Off the main thread, only the SOAP post is moved to the UI thread and
            // postViewerClosed runs on the calling thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {

                if (connectionType == 1) {
                    // false marks this SOAP post as the end time; processCallServer sends true as
                    // the start.
                    postToNCentralServer(false);
                }

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        postViewerClosed();
                    }
                });

            } else {

                if (connectionType == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            postToNCentralServer(false);
                        }
                    });
                }

                postViewerClosed();
            }

        }

        finishViewer();

    }

    /**
     * Overlay pattern used by the show methods below: add with slide animations and a back-stack
     * entry, run it at once, store the current toolbar title and subtitle in the overlay, then set
     * its own title, back icon, locked drawer, hidden tabs and a rebuilt menu. The matching
     * restore method reverses each step.
     */
    private void showQuickDashboard(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.addToBackStack(null);
        transaction.add(R.id.view_pager, quickDashboardFragment);
        transaction.commitAllowingStateLoss();

        // Runs the add now so that the overlay is attached before its title setters run, and
        // before onCreateOptionsMenu checks isAdded and isVisible.
        getSupportFragmentManager().executePendingTransactions();

        // The saved title must be read before the toolbar is overwritten two lines below, or the
        // restore would put back the overlay's own title.
        quickDashboardFragment.setTitle(toolbar.getTitle());
        quickDashboardFragment.setSubtitle(toolbar.getSubtitle());

        toolbar.setTitle(R.string.title_quick_dashboard);

        toolbar.setNavigationIcon(R.drawable.ic_back);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tabLayout.setVisibility(View.GONE);
        invalidateOptionsMenu();

    }

    /**
     * Tab switch pattern shared by the four show methods for the other tabs: hide the current tab,
     * show the target if already added or else add it with a short tag and a back-stack entry, run
     * both now, make it current and rebuild the menu. The subtitle here is the connection's status
     * text.
     */
    private void showSystemInfo(){

        toolbar.setTitle(getString(R.string.system_info));
        toolbar.setSubtitle(connection.statusProcessor.getStatusText());

        getSupportFragmentManager().beginTransaction()
                .hide(currentFragment)
                .commitAllowingStateLoss();

        if(systemInfoFragment.isAdded()) {

            getSupportFragmentManager().beginTransaction()
                    .show(systemInfoFragment)
                    .commitAllowingStateLoss();

        }else{

            // The short tag is attached only on the first add; later visits use show.
            getSupportFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .add(R.id.view_pager, systemInfoFragment, "si")
                    .commitAllowingStateLoss();
        }

        getSupportFragmentManager().executePendingTransactions();

        currentFragment = systemInfoFragment;

        invalidateOptionsMenu();

    }

    /**
     * Remote desktop clears the subtitle, because another tab may have left status text there.
     */
    private void showRemoteDesktop(){

        toolbar.setTitle(getString(R.string.remote_desktop));
        toolbar.setSubtitle("");

        getSupportFragmentManager().beginTransaction()
                .hide(currentFragment)
                .commitAllowingStateLoss();

        if(remoteDesktopFragment.isAdded()) {

            getSupportFragmentManager().beginTransaction()
                    .show(remoteDesktopFragment)
                    .commitAllowingStateLoss();

        }else{

            getSupportFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .add(R.id.view_pager, remoteDesktopFragment, "rd")
                    .commitAllowingStateLoss();
        }

        getSupportFragmentManager().executePendingTransactions();

        currentFragment = remoteDesktopFragment;

        invalidateOptionsMenu();
    }

    /**
     * When connection.suspended is false the subtitle is set to the shell-not-available text,
     * otherwise to the select-command text.
     */
    private void showCommandLine(){

        toolbar.setTitle(getString(R.string.command_line));

        if(!connection.suspended){
            toolbar.setSubtitle(R.string.shell_not_available);
        }else {
            toolbar.setSubtitle(R.string.select_command);
        }

        getSupportFragmentManager().beginTransaction()
                .hide(currentFragment)
                .commitAllowingStateLoss();

        if(commandLineFragment.isAdded()) {

            getSupportFragmentManager().beginTransaction()
                    .show(commandLineFragment)
                    .commitAllowingStateLoss();

        }else{

            getSupportFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .add(R.id.view_pager, commandLineFragment, "cl")
                    .commitAllowingStateLoss();
        }

        getSupportFragmentManager().executePendingTransactions();

        currentFragment = commandLineFragment;

        // onShown is called only after the fragment has been added and made current.
        commandLineFragment.onShown();

        invalidateOptionsMenu();
    }

    /**
     * Same tab switch pattern, with the tag "ftp".
     */
    private void showFtp(){

        toolbar.setTitle(getString(R.string.title_file_transfer));
        toolbar.setSubtitle("");

        getSupportFragmentManager().beginTransaction()
                .hide(currentFragment)
                .commitAllowingStateLoss();

        if(ftpFragment.isAdded()) {

            getSupportFragmentManager().beginTransaction()
                    .show(ftpFragment)
                    .commitAllowingStateLoss();

        }else{

            getSupportFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .add(R.id.view_pager, ftpFragment, "ftp")
                    .commitAllowingStateLoss();
        }

        getSupportFragmentManager().executePendingTransactions();

        currentFragment = ftpFragment;

        invalidateOptionsMenu();

    }

    /**
     * Same tab switch pattern, with the tag "rr".
     */
    private void showRemoteRegistry(){

        toolbar.setTitle(getString(R.string.remote_registry));
        toolbar.setSubtitle("");

        getSupportFragmentManager().beginTransaction()
                .hide(currentFragment)
                .commitAllowingStateLoss();

        if(remoteRegistryFragment.isAdded()) {

            getSupportFragmentManager().beginTransaction()
                    .show(remoteRegistryFragment)
                    .commitAllowingStateLoss();

        }else{

            getSupportFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .add(R.id.view_pager, remoteRegistryFragment, "rr")
                    .commitAllowingStateLoss();
        }

        getSupportFragmentManager().executePendingTransactions();

        currentFragment = remoteRegistryFragment;

        invalidateOptionsMenu();

    }

    /**
     * Opens chat as an overlay. Unlike most overlays it leaves the drawer lock alone, and it
     * resets the unread count, which empties the toolbar chat badge on the next menu rebuild.
     */
    private void showChat(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.addToBackStack(null);
        transaction.add(R.id.view_pager, chatFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        chatFragment.setTitle(toolbar.getTitle());
        chatFragment.setSubtitle(toolbar.getSubtitle());

        toolbar.setTitle(getString(R.string.chat));
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);

        tabLayout.setVisibility(View.GONE);
        chatFragment.setUnreadCount(0);

        invalidateOptionsMenu();

    }

    /**
     * Overlay for the session details screen, which shows the elapsed-time text built in
     * initViewer.
     */
    private void showChatDetails(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.addToBackStack(null);
        transaction.add(R.id.view_pager, chatDetailsFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        chatDetailsFragment.setTitle(toolbar.getTitle());
        chatDetailsFragment.setSubtitle(toolbar.getSubtitle());

        toolbar.setTitle(R.string.title_chat_details);

        toolbar.setNavigationIcon(R.drawable.ic_back);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tabLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();

    }

    /**
     * Opens the transfer target list when the server allows session transfer ("true" or "1").
     * loadDepartmentsTechs runs only after the fragment is attached. Otherwise the server's own
     * transfer message is shown.
     */
    private void showTransferSession(){

        BALogger.writeLog("[Viewer] - showTransferSession");

        if(serverResponse.allowSessionTransfer.equals("true") || serverResponse.allowSessionTransfer.equals("1")) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
            transaction.addToBackStack(null);
            transaction.add(R.id.view_pager, transferFragment);
            transaction.commitAllowingStateLoss();

            getSupportFragmentManager().executePendingTransactions();

            transferFragment.setTitle(toolbar.getTitle());
            transferFragment.setSubtitle(toolbar.getSubtitle());
            transferFragment.loadDepartmentsTechs();

            toolbar.setTitle(R.string.session_transfer);
            toolbar.setSubtitle("");

            toolbar.setNavigationIcon(R.drawable.ic_back);

            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            tabLayout.setVisibility(View.GONE);

            invalidateOptionsMenu();

        }else{

            BALogger.writeLog("[Viewer] - showTransferSession - Not allowed");

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.dialog_error_title));
            builder.setMessage(serverResponse.sessionTransferXmlMsg.errorMsg);

            if (serverResponse.sessionTransferXmlMsg.errorType.equals("2")) {

                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(serverResponse.sessionTransferXmlMsg.errorYesURL!=null){
                            AppUtils.browseUrl(serverResponse.sessionTransferXmlMsg.errorYesURL.trim(), context);
                        }

                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(serverResponse.sessionTransferXmlMsg.errorNoURL!=null){
                            AppUtils.browseUrl(serverResponse.sessionTransferXmlMsg.errorNoURL.trim(), context);
                        }

                        dialog.dismiss();
                    }
                });

            } else {

                builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(serverResponse.sessionTransferXmlMsg.errorOkURL!=null){
                            AppUtils.browseUrl(serverResponse.sessionTransferXmlMsg.errorOkURL.trim(), context);
                        }

                        dialog.dismiss();
                    }
                });

            }

            activeDialog = builder.show();
        }

    }

    /**
     * Asks the server to move the session to another department or technician. The reconnect view
     * is shown for the wait; on success the viewer either closes with type 1 or, for an invite,
     * returns to the session view. Any other result puts the previous title back and shows an
     * error.
     */
    public void transferSession(boolean defaultTech, boolean department, String text, String id, final boolean invite){

        // Captured before showReconnectView runs. That method's runnable executes at once on the
        // UI thread and replaces the toolbar title.
        final String previousTitle = toolbar.getTitle().toString();

        // Both reconnect-view flags are cleared. The transfer argument of showReconnectView keeps
        // the current tab from being hidden and gives the transfer title.
        sessionFragment.paused = false;
        sessionFragment.idle = false;
        showReconnectView(false, getString(R.string.session_transfer), false, false, true, false);

        SharedPreferences sharedPrefs = getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);

        RequestParams params = new RequestParams();
        params.put("username", sharedPrefs.getString("username", ""));
        params.put("md5passwd", sharedPrefs.getString("md5password", ""));
        params.put("loginkey", loginKey);
        params.put("idrequest", session.requestId);

        // Target selection: defaultTech sends "0" for both department and technician; otherwise id
        // goes only to iddepartment when department is true, or only to idtechto. So
        // department=true with id "7" sends just iddepartment=7.
        if(defaultTech){

            params.put("iddepartment", "0");
            params.put("idtechto", "0");

        }else if(department){

            params.put("iddepartment", id);

        }else{

            params.put("idtechto", id);
        }

        // A comment is sent only when the text is non-empty. It is trimmed, so text made only of
        // spaces is sent as an empty string.
        if(text.length() > 0){
            params.put("tcomment", text.trim());
        }

        if(invite){
            params.put("invitetojoin", "1");
        }

        MspxHttpClient client = new MspxHttpClient((Activity) context);
        client.post(ServerUrls.getComServerUrl(region, connectionType) + "transfer_session.php", params, new TextHttpResponseHandler() {

            @Override
            public void setCharset(final String charset) {
                super.setCharset("ISO-8859-15");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                final RetcodeResponse transferResponse = XmlProcessor.parseRetcode(responseString);

                if (transferResponse.retcode.equals("0x00000001")) {

                    // A plain transfer hands the session away and closes with type 1; an invite
                    // keeps this viewer in the session, so only the status view is removed.
                    if(!invite){
                        closeViewer(1);
                    }else{
                        restoreSessionView(previousTitle);
                    }

                }else if(transferResponse.retcode.equals("0x8FFFFFFD")){

                    restoreSessionView(previousTitle);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(getResources().getString(R.string.dialog_error_title));
                    builder.setMessage(transferResponse.customError.errorMsg);

                    if (transferResponse.customError.errorType.equals("2")) {

                        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if(transferResponse.customError.errorYesUrl!=null){
                                    AppUtils.browseUrl(transferResponse.customError.errorYesUrl.trim(), context);
                                }

                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if(transferResponse.customError.errorNoUrl!=null){
                                    AppUtils.browseUrl(transferResponse.customError.errorNoUrl.trim(), context);
                                }

                                dialog.dismiss();
                            }
                        });

                    } else {

                        builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if(transferResponse.customError.errorOkUrl!=null){
                                    AppUtils.browseUrl(transferResponse.customError.errorOkUrl.trim(), context);
                                }

                                dialog.dismiss();
                            }
                        });

                    }

                    activeDialog = builder.show();

                }else{

                    restoreSessionView(previousTitle);

                    Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.transfer_error, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.error_background));
                    snackbar.show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                restoreSessionView(previousTitle);

                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.transfer_error, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.error_background));
                snackbar.show();

            }

        });

    }

    /**
     * Removes the transfer overlay and puts back the title and subtitle it saved, unlocking the
     * drawer and showing the tabs again.
     */
    public void restoreTransferSession(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.remove(transferFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(transferFragment.getTitle());
        toolbar.setSubtitle(transferFragment.getSubtitle());

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        tabLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();

    }

    private void restoreChatDetails(){

        // Clears an unsaved report email before the details overlay is removed.
        chatDetailsFragment.clearReportEmailIfUnsaved();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.remove(chatDetailsFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(chatDetailsFragment.getTitle());
        toolbar.setSubtitle(chatDetailsFragment.getSubtitle());

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        tabLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();

    }

    /**
     * Reverses showQuickDashboard using the title and subtitle stored in the dashboard fragment.
     */
    private void restoreQuickDashboard(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.remove(quickDashboardFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(quickDashboardFragment.getTitle());
        toolbar.setSubtitle(quickDashboardFragment.getSubtitle());

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        tabLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();

    }

    /**
     * Reverses showFtpHelp using the title and subtitle stored in the help fragment.
     */
    private void restoreFtpHelp(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.remove(ftpHelpFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(ftpHelpFragment.getTitle());
        toolbar.setSubtitle(ftpHelpFragment.getSubtitle());

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        tabLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();

    }

    /**
     * Lets the technician save the remote machine under a name when the server allows remote
     * deployment ("true" or "1"); otherwise the server's own message is shown with the same Yes/No
     * or OK layout.
     */
    private void addToMyPcs(){

        BALogger.writeLog("[Viewer] - addToMyPcs");

        if(serverResponse.allowServiceRemoteDeployment.equals("true") || serverResponse.allowServiceRemoteDeployment.equals("1")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.title_mypc);
            builder.setMessage(R.string.mypc_name);

            final LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_add_mypc, null);
            final EditText editText = (EditText) dialogLayout.findViewById(R.id.mypc_name_edit);

            editText.setSingleLine(true);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // The Done key hides the keyboard and moves focus to the layout, but the dialog stays
            // open until a button is pressed.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;

                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                        editText.clearFocus();
                        dialogLayout.requestFocus();

                        handled = true;
                    }
                    return handled;
                }
            });

            builder.setView(dialogLayout);
            builder.setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // Blank or space-only names are refused with a snackbar. AlertDialog buttons
                    // close the dialog after any press, so a refused name also closes it.
                    if (!editText.getText().toString().trim().isEmpty()) {

                        connection.remoteDesktopProcessor.addToMyPcs(editText.getText().toString().trim());

                        dialog.dismiss();

                    } else {

                        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.invalid_name, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.error_background));
                        snackbar.show();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();

                }
            });

            // The dialog is created rather than shown directly so that the window can ask for a
            // visible soft keyboard before it appears.
            activeDialog = builder.create();

            activeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            activeDialog.show();

            editText.requestFocus();

        }else{

            BALogger.writeLog("[Viewer] - addToMyPcs - Not allowed");

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.dialog_error_title));
            builder.setMessage(serverResponse.serviceRemoteDeploymentXmlMsg.errorMsg);

            if (serverResponse.serviceRemoteDeploymentXmlMsg.errorType.equals("2")) {

                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(serverResponse.serviceRemoteDeploymentXmlMsg.errorYesURL!=null){
                            AppUtils.browseUrl(serverResponse.serviceRemoteDeploymentXmlMsg.errorYesURL.trim(), context);
                        }

                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(serverResponse.serviceRemoteDeploymentXmlMsg.errorNoURL!=null){
                            AppUtils.browseUrl(serverResponse.serviceRemoteDeploymentXmlMsg.errorNoURL.trim(), context);
                        }

                        dialog.dismiss();
                    }
                });

            } else {

                builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if(serverResponse.serviceRemoteDeploymentXmlMsg.errorOkURL!=null){
                            AppUtils.browseUrl(serverResponse.serviceRemoteDeploymentXmlMsg.errorOkURL.trim(), context);
                        }

                        dialog.dismiss();
                    }
                });

            }

            activeDialog = builder.show();
        }

    }

    /**
     * Posted to the UI thread so that it can be called from any thread. The flag is stored first
     * so that initViewer's menu rebuild keeps the same visibility.
     */
    public void showAddToMyPcsOption(){

        BALogger.writeLog("[Viewer] - showAddToMyPcs");

        runOnUiThread(new Runnable() {
            public void run() {

                addToMyPcsVisible = true;
                navigationView.getMenu().setGroupVisible(R.id.nav_mypc, addToMyPcsVisible);

            }

        });

    }

    /**
     * Counterpart of showAddToMyPcsOption, run the same way.
     */
    public void hideAddToMyPcsOption(){

        BALogger.writeLog("[Viewer] - hideAddToMyPcs");

        runOnUiThread(new Runnable() {
            public void run() {

                addToMyPcsVisible = false;
                navigationView.getMenu().setGroupVisible(R.id.nav_mypc, addToMyPcsVisible);

            }

        });

    }

    /**
     * Reverses showPrivilegeElevation, restoring the title and subtitle the fragment kept when it
     * opened.
     */
    public void restorePrivilegeElevation(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.remove(privilegeFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(privilegeFragment.getPreviousTitle());
        toolbar.setSubtitle(privilegeFragment.getPreviousSubtitle());

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        tabLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();

    }

    /**
     * showSystemCredentials leaves the tab strip alone, so this restore does not touch its
     * visibility either.
     */
    public void restoreSystemCredentials(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.remove(systemCredentialsFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(systemCredentialsFragment.getPreviousTitle());
        toolbar.setSubtitle(systemCredentialsFragment.getPreviousSubtitle());

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        invalidateOptionsMenu();

    }

    /**
     * The wizard stores no title, so the toolbar goes back to the remote desktop title; the
     * subtitle is left as the wizard set it.
     */
    public void restoreWizard(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.remove(wizardFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(R.string.remote_desktop);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        tabLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();
    }

    /**
     * Like restoreWizard, it returns to the remote desktop title because showOptionsPosition saves
     * nothing.
     */
    public void restoreOptionsPosition(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.remove(optionsFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(R.string.remote_desktop);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        tabLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();

    }

    /**
     * Removes the process list overlay and sets the service list title again for the screen
     * underneath. The nav icon and tab strip are unchanged because showProcessList did not change
     * them.
     */
    public void restoreProcessList(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.remove(processListFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setTitle(R.string.title_service_list);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        invalidateOptionsMenu();

    }

    /**
     * Reverses showServiceList with the title and subtitle stored in the list fragment.
     */
    public void restoreServiceList(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.remove(serviceListFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(serviceListFragment.getPreviousTitle());
        toolbar.setSubtitle(serviceListFragment.getPreviousSubtitle());

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        tabLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();

    }

    /**
     * Reverses showVoip with the title and subtitle stored in the VoIP fragment.
     */
    public void restoreVoip(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.remove(voipFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(voipFragment.getTitle());
        toolbar.setSubtitle(voipFragment.getSubtitle());

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        tabLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();

    }

    /**
     * Video chat hid the whole action bar instead of changing its title, so restoring means
     * showing the bar again.
     */
    public void restoreVideoChat(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.remove(videoChatFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        getSupportActionBar().show();

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        tabLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();

    }

    /**
     * Reverses showFileOverwrite. The back paths then call onOverwriteClosed on the transfers
     * fragment so that the pending transfer can continue.
     */
    public void restoreFileOverwrite(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.remove(fileOverwriteFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(fileOverwriteFragment.getPreviousTitle());
        toolbar.setSubtitle(fileOverwriteFragment.getPreviousSubtitle());

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        tabLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();

    }

    /**
     * Resets the unread count before removal so that the chat badge stays empty when the menu is
     * rebuilt. The drawer lock is not touched, matching showChat.
     */
    public void restoreChat(){

        chatFragment.setUnreadCount(0);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.remove(chatFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle(chatFragment.getTitle());

        toolbar.setSubtitle(chatFragment.getSubtitle());

        tabLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();

    }

    /**
     * reset runs after the fragment is attached, so each opening starts from a fresh state.
     */
    public void showPrivilegeElevation(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.addToBackStack(null);
        transaction.add(R.id.view_pager, privilegeFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        privilegeFragment.setPreviousTitle(toolbar.getTitle());
        privilegeFragment.setPreviousSubtitle(toolbar.getSubtitle());
        privilegeFragment.reset();

        toolbar.setTitle(R.string.privilege_elevation);
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tabLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();

    }

    /**
     * The session type is handed to the fragment after it is attached. The tab strip stays visible
     * during this overlay.
     */
    public void showSystemCredentials(int sessionType){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.addToBackStack(null);
        transaction.add(R.id.view_pager, systemCredentialsFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        systemCredentialsFragment.setPreviousTitle(toolbar.getTitle());
        systemCredentialsFragment.setPreviousSubtitle(toolbar.getSubtitle());
        systemCredentialsFragment.setSessionType(sessionType);

        toolbar.setTitle(R.string.title_system_credentials);
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        invalidateOptionsMenu();

    }

    /**
     * No previous title is stored; restoreWizard returns to the remote desktop title.
     */
    public void showWizard(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.addToBackStack(null);
        transaction.add(R.id.view_pager, wizardFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setTitle(R.string.title_perform_action);

        toolbar.setNavigationIcon(R.drawable.ic_back);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tabLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();

    }

    /**
     * Like showWizard, it stores no previous title.
     */
    public void showOptionsPosition(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.addToBackStack(null);
        transaction.add(R.id.view_pager, optionsFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setTitle(R.string.title_options);

        toolbar.setNavigationIcon(R.drawable.ic_back);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tabLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();

    }

    /**
     * Opens over the service list. It changes only the title and drawer lock, so
     * restoreProcessList has only those to undo.
     */
    public void showProcessList(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.addToBackStack(null);
        transaction.add(R.id.view_pager, processListFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        toolbar.setTitle(R.string.title_process_list);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        invalidateOptionsMenu();

    }

    /**
     * Stores the current title before switching to the service list title so that
     * restoreServiceList can return to the registry view.
     */
    public void showServiceList(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.addToBackStack(null);
        transaction.add(R.id.view_pager, serviceListFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        serviceListFragment.setPreviousTitle(toolbar.getTitle());
        serviceListFragment.setPreviousSubtitle(toolbar.getSubtitle());

        toolbar.setTitle(R.string.title_service_list);
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tabLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();

    }

    /**
     * The title is the literal text "VoIP" rather than a string resource.
     */
    public void showVoip(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.addToBackStack(null);
        transaction.add(R.id.view_pager, voipFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        voipFragment.setTitle(toolbar.getTitle());
        voipFragment.setSubtitle(toolbar.getSubtitle());

        toolbar.setTitle("VoIP");
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tabLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();
    }

    /**
     * Hides the whole action bar for the video screen; restoreVideoChat shows it again.
     */
    public void showVideoChat(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.addToBackStack(null);
        transaction.add(R.id.view_pager, videoChatFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        getSupportActionBar().hide();

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tabLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();

    }

    /**
     * The item is given to the overlay before it is added. mode 0 gives the upload-overwrite
     * wording; any other mode gives the transfer-conflict wording.
     */
    public void showFileOverwrite(TransferItem file){

        fileOverwriteFragment.setFileItem(file);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.addToBackStack(null);
        transaction.add(R.id.view_pager, fileOverwriteFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        fileOverwriteFragment.setPreviousTitle(toolbar.getTitle());
        fileOverwriteFragment.setPreviousSubtitle(toolbar.getSubtitle());

        if(file.mode == 0){
            toolbar.setTitle(R.string.file_exists);
            toolbar.setSubtitle(R.string.overwrite_upload);
        }else{
            toolbar.setTitle(R.string.transfer_conflict);
            toolbar.setSubtitle(R.string.file_already_exists);
        }

        toolbar.setNavigationIcon(R.drawable.ic_back);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tabLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();

    }

    /**
     * Overlay for transfer help, saving the title for restoreFtpHelp.
     */
    public void showFtpHelp(){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.addToBackStack(null);
        transaction.add(R.id.view_pager, ftpHelpFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        ftpHelpFragment.setTitle(toolbar.getTitle());
        ftpHelpFragment.setSubtitle(toolbar.getSubtitle());

        toolbar.setTitle(R.string.title_transfer_help);
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tabLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();

    }

    /**
     * Lets fragments unlock the drawer after their own full-screen views.
     */
    public void unlockDrawer(){

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

    }

    /**
     * Counterpart to unlockDrawer for fragments that need the drawer kept shut.
     */
    public void lockDrawer(){
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Starts closing the session. type is passed on to connection.onWindowClosing, and this class
     * uses 0 for end, 1 for transfer and 2 for pause. An enabled session report is requested
     * first, and the rest runs on a new background thread instead of the caller's thread.
     */
    private void closeViewer(final int type){

        BALogger.writeLog("[Viewer] - closeViewer - type: " + type);

        if(chatDetailsFragment!=null && chatDetailsFragment.isReportEmailEnabled()){
            sendSessionReport(chatDetailsFragment.getReportEmail());
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                if (connection != null) {
                    connection.onWindowClosing(type);
                }else{
                    // With no connection object there is nothing to notify, so closing goes
                    // straight to confirmCloseViewer.
                    confirmCloseViewer();
                }

            }
        });

        thread.start();

    }

    /**
     * Central handler for a dropped or refused connection. It chooses between the shutdown view, a
     * reconnect attempt with a message for reason, a manual-reconnect dialog for reason 13, or
     * closing, and then clears sessionClosing.
     */
    public void handleConnectionClosed(boolean tryReconnect, boolean autoTry, int reason){

        // Off the UI thread, it reposts itself with the same arguments and returns. The
        // main-thread run does the work, so the runOnUiThread calls inside it execute at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final boolean retry = tryReconnect, auto = autoTry;
            final int code = reason;
            runOnUiThread(new Runnable() {
                public void run() {
                    handleConnectionClosed(retry, auto, code);
                }
            });
            return;
        }

        BALogger.writeLog("[Viewer] - closeViewer - tryReconnect: " + tryReconnect + " - autoTry: " + autoTry + " - type: " + reason);

        // A reconnect view that is already closing turns any reconnect request into a close.
        if(sessionFragment.closing)
            tryReconnect = false;

        if(isRunning){

            // A non-zero system UI visibility or the fullscreen window flag means remote desktop
            // is full screen, so it is toggled back before status views appear.
            if(getWindow().getDecorView().getSystemUiVisibility() > 0 || (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0){
                runOnUiThread(new Runnable() {
                    public void run() {
                        remoteDesktopFragment.toggleFullscreen();
                    }

                });
            }

            if(activeDialog!=null){
                activeDialog.dismiss();
            }

            if(dialogFragment!=null){
                dialogFragment.dismissAllowingStateLoss();
            }

            // A remote shutdown takes precedence over tryReconnect and shows the shutdown state
            // with loading set.
            if(isShutdown){

                BALogger.writeLog("[Viewer] - closeViewer - isShutdown");

                runOnUiThread(new Runnable() {
                    public void run() {
                        toolbar.setTitle(getString(R.string.state_shutdown));
                        showReconnectView(false, getString(R.string.shutdown), true, false, false, false);
                        invalidateOptionsMenu();
                    }

                });

            }else if(tryReconnect){

                int color = R.color.error_background;

                String warning;

                boolean shouldFinish = false;

                // Maps reason codes to messages. The call-server failures in this class pass 3 and
                // an invalid reply passes 19, both reaching the generic default message; 21, used
                // for auth failures, gets the session-disabled text; onResume passes 1 for the
                // network error text. Reasons 11 and 18 use the info colour instead of the error
                // colour.
                switch(reason){

                    case 0:
                        warning = "";
                        break;
                    case 1:
                    case 20:
                        warning = getString(R.string.network_error_reconnect);
                        break;
                    case 2:
                        warning = getString(R.string.connection_lost);
                        break;
                    case 17:
                        warning = getString(R.string.remote_update_reconnect);
                        break;
                    case 22:
                        warning = getString(R.string.internet_connection_weak);
                        break;
                    case 13:
                        warning = getString(R.string.ip_changed);
                        break;
                    case 14:
                    case 15:
                    case 16:
                    case 21:
                        warning = getString(R.string.session_disabled);
                        break;
                    case 11:
                        warning = getString(R.string.session_removed);
                        color = R.color.info_background;
                        break;
                    case 18:
                        warning = getString(R.string.session_ended);
                        color = R.color.info_background;
                        // shouldFinish travels in the third argument of tryReconnect, the slot
                        // showReconnectView names loading.
                        shouldFinish = true;
                        break;
                    default:
                        warning = getString(R.string.disconnected_message);
                        break;

                }

                // With the reconnect view already up, the snackbar appears only while it is
                // loading and the view is told to try again. Otherwise the message is shown, the
                // view is added, and file transfers stop until initViewer resumes them.
                if(sessionFragment.isAdded()){

                    if(sessionFragment.loading){

                        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), warning, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, color));
                        snackbar.show();

                    }

                    sessionFragment.tryReconnect(autoTry, warning, shouldFinish, false, false, false);

                }else {

                    Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), warning, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, color));
                    snackbar.show();

                    showReconnectView(autoTry, warning, shouldFinish, false, false, false);

                    if(ftpFragment!=null){
                        if(ftpFragment.transfersFragment!=null){
                            ftpFragment.transfersFragment.stopTransfers();
                        }
                    }
                }

            }else if(reason == 13){

                if(sessionFragment.isAdded()){

                    runOnUiThread(new Runnable() {
                        public void run() {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(context.getResources().getString(R.string.state_disconnected));
                            builder.setMessage(context.getResources().getString(R.string.session_disabled));

                            builder.setCancelable(false);

                            builder.setPositiveButton(context.getResources().getString(R.string.manual_reconnection), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();

                                    sessionFragment.tryReconnect(false, "", false, true, false, false);
                                }
                            });
                            builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();
                                    confirmCloseViewer();
                                }
                            });

                            activeDialog = builder.show();

                        }
                    });

                }else{
                    confirmCloseViewer();
                }

            }else {

                confirmCloseViewer();

            }

        }else{

            BALogger.writeLog("[Viewer] - closeViewer - activity is not running");

            if(ftpFragment!=null){
                if(ftpFragment.transfersFragment!=null){
                    ftpFragment.transfersFragment.stopTransfers();
                }
            }
        }

        // Runs at the end of each main-thread pass, so the next onResume treats the session as not
        // live.
        sessionClosing = false;

    }

    /**
     * Stops any reconnect countdown, then finishes with RESULT_CANCELED on the UI thread, using
     * the transition-aware finish.
     */
    private void finishViewer() {

        if(sessionFragment.isAdded()) {
            sessionFragment.stopReconnect();
        }

        // Inside the anonymous Runnable, this would be the Runnable, so the activity is captured
        // first.
        final Viewer self = this;

        runOnUiThread(new Runnable() {
            public void run() {

                setResult(RESULT_CANCELED);
                androidx.core.app.ActivityCompat.finishAfterTransition(self);
            }
        });

    }

    /**
     * Picks connectionType from launch data. A data URL is tested for scheme markers in order: the
     * first two give 0, the next ones give 1, 2 and 3, and with no match the static value is left
     * as it was. Without data, the presence of the URL extra decides between 1 and 0.
     */
    private void detectConnectionType(){

        if(getIntent().getDataString()!=null) {

            String dataString = getIntent().getDataString();

            if (dataString == null) {
                dataString = "";
            }

            if (dataString.contains("mspasvp") || dataString.contains("dresvp")) {

                connectionType = 0;

            } else if (dataString.contains("mspancsxvp")) {

                connectionType = 1;

            } else if (dataString.contains("takectrsxvp")) {

                connectionType = 2;

            } else if (dataString.contains("basxvp")) {

                connectionType = 3;
            }

        }else{

            if(getIntent().getStringExtra("ncentralUrl")==null){
                connectionType = 0;
            }else{
                connectionType = 1;
            }

        }

    }

    /**
     * Chooses the starting tab. A stored index from 1 to 5 picks its tab unless that tab is
     * blocked. Otherwise chat is picked when general is allowed, then replaced by the first
     * unblocked tab among remote desktop, system info, command line, file transfer and registry.
     * Example: index 2 with system info blocked gives remote desktop when that is allowed; chat
     * stays only when all five are blocked.
     */
    private void setCurrentFragmentFromSettings(){

        SharedPreferences sharedPrefs;

        try {
            sharedPrefs = getSharedPreferences("settingsPreferences", Context.MODE_PRIVATE);
        } catch (Exception ex) {
            BALogger.writeLog("[Viewer] setCurrentFragmentFromSettings] - Error getting shared preferences: " + ex.getMessage());
            sharedPrefs = null;
        }

        if(sharedPrefs != null) {

            if (sharedPrefs.contains(defaultTabKey)) {

                // The default of 1 is never used, because the key was checked first.
                int index = sharedPrefs.getInt(defaultTabKey, 1);

                BALogger.writeLog("[Viewer] setCurrentFragmentFromSettings] - Default tab setting was loaded: " + index);

                if (index == 1 && !remoteDesktopBlocked) {
                    currentFragment = remoteDesktopFragment;
                } else if (index == 2 && !systemInfoBlocked) {
                    currentFragment = systemInfoFragment;
                } else if (index == 3 && !commandLineBlocked) {
                    currentFragment = commandLineFragment;
                } else if (index == 4 && !ftpBlocked) {
                    currentFragment = ftpFragment;
                } else if (index == 5 && !remoteRegistryBlocked) {
                    currentFragment = remoteRegistryFragment;
                }

            } else {

                BALogger.writeLog("[Viewer] setCurrentFragmentFromSettings] - No default tab sepcified on settings");

            }
        }else{

            BALogger.writeLog("[Viewer] setCurrentFragmentFromSettings] - Error, shared preferences are null!");
        }

        if (currentFragment == null) {

            if (!generalBlocked) {
                currentFragment = chatFragment;
            }

            if (!remoteDesktopBlocked) {
                currentFragment = remoteDesktopFragment;
            } else if (!systemInfoBlocked) {
                currentFragment = systemInfoFragment;
            } else if (!commandLineBlocked) {
                currentFragment = commandLineFragment;
            } else if (!ftpBlocked) {
                currentFragment = ftpFragment;
            } else if (!remoteRegistryBlocked) {
                currentFragment = remoteRegistryFragment;
            }
        }

    }

    /**
     * Sets up views, listeners and the reconnect fragment. Networking waits for onResume and the
     * status fragment, and the tool fragments are built later in onServerInfoReceived.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved bundle stops the framework from restoring fragments of
        // a previous instance; every fragment is rebuilt from code.
        super.onCreate(null);

        setContentView(R.layout.activity_viewer);

        // Runs before the intent fields are used, so the permission request and the later
        // server-call path see the right connection type.
        detectConnectionType();

        context = this;

        sessionClosing = false;
        cancelRequested = false;

        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("is_dameware")) {
            isDameware = true;
        }

        // Only URL launches ask for storage access. System info is logged now if access is already
        // granted, or in onRequestPermissionsResult with code 1.
        if (getIntent().getDataString() != null) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat.requestPermissions(this, storagePermissions, 1);
            } else if (getIntent().getDataString() != null) {
                BALogger.logSystemInfo(getApplicationContext());
            }
        }

        // Resets session flags for this instance; the static connectionType and isDameware are not
        // reset here.
        isRunning = false;
        restoreRequested = false;
        sessionEnded = false;
        legacyMode = false;
        isShutdown = false;
        viewOnly = false;
        serviceMode = false;
        chatSessionId = "";
        techName = "";
        wtsSessions = new ArrayList<>();
        activeTabIndex = -1;

        drawerLayout = (HackedDrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navHeaderLayout = (RelativeLayout) navigationView.getHeaderView(0);
        navHeaderButton = (ImageButton) navHeaderLayout.findViewById(R.id.nav_header_close);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer stays locked until initViewer unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar navigation button acts as back for overlays and as the drawer toggle on
        // tabs. The checks run in order and the first match wins.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // quickDashboardFragment is assigned in initFragments along with the other tool
                // fragments, so null means no server reply has arrived and the activity just
                // finishes.
                if (quickDashboardFragment == null) {
                    finishViewer();
                    return;
                }

                if (quickDashboardFragment.isAdded()) {
                    restoreQuickDashboard();
                } else if (chatDetailsFragment.isAdded()) {
                    restoreChatDetails();
                } else if (transferFragment.isAdded()) {
                    restoreTransferSession();
                } else if (voipFragment.isAdded()) {
                    restoreVoip();
                } else if (chatFragment.isVisible()) {
                    restoreChat();
                } else if (wizardFragment.isVisible()) {
                    restoreWizard();
                } else if (optionsFragment.isVisible()) {
                    restoreOptionsPosition();
                } else if (privilegeFragment.isVisible()) {
                    restorePrivilegeElevation();
                } else if (quickDashboardFragment != null && chatDetailsFragment != null) {

                    // The credential sheets are looked up by fragment tag; each can be hosted by
                    // the reconnect fragment or by remote desktop, and the one in use is told to
                    // step back.
                    if (getSupportFragmentManager().findFragmentByTag("AddSecretToVault") != null) {

                        if (sessionFragment.isAdded()) {
                            sessionFragment.vaultFragment.showAddSecretFragment();
                        } else {
                            remoteDesktopFragment.vaultSheet.showAddSecretFragment();
                        }
                        invalidateOptionsMenu();

                    } else if (getSupportFragmentManager().findFragmentByTag("VaultsCredentials") != null) {

                        if (sessionFragment.isAdded()) {
                            if (sessionFragment.vaultFragment.viewFlipper.getDisplayedChild() == 1) {
                                sessionFragment.vaultFragment.showVaultList();
                            } else {
                                sessionFragment.closeVaultCredentials();
                            }
                        } else if (remoteDesktopFragment.vaultSheet.viewFlipper.getDisplayedChild() == 1) {
                            remoteDesktopFragment.vaultSheet.showVaultList();
                        } else {
                            remoteDesktopFragment.restoreToolbarAfterSecret();
                        }

                    } else if (getSupportFragmentManager().findFragmentByTag("PassportalCredentials") != null) {

                        if (sessionFragment.isAdded()) {
                            if (sessionFragment.passportalFragment.viewFlipper.getDisplayedChild() == 4) {
                                sessionFragment.passportalFragment.hidePasswordInfo();
                            } else {
                                sessionFragment.closePassportalCredentials();
                            }
                        } else if (remoteDesktopFragment.sheetFragment.viewFlipper.getDisplayedChild() == 4) {
                            remoteDesktopFragment.sheetFragment.hidePasswordInfo();
                        } else {
                            remoteDesktopFragment.restoreToolbarAfterInput();
                        }

                    } else if (sessionFragment.isAdded()) {

                        // On the reconnect view, child 1 of its flipper has a running countdown,
                        // which is cancelled. Otherwise a live session is cancelled unless it is
                        // already closing, and after shutdown or once the applet is closed the
                        // activity just finishes.
                        if (sessionFragment.flipper.getDisplayedChild() == 1) {
                            sessionFragment.reconnectTimer.cancel();
                        } else {
                            if (!isShutdown && !connection.appletClosed) {
                                if (!sessionFragment.closing) {
                                    cancelConnection();
                                }
                            } else {
                                finishViewer();
                            }
                        }

                    } else if (fileOverwriteFragment.isAdded()) {
                        restoreFileOverwrite();
                        ftpFragment.transfersFragment.onOverwriteClosed();
                    } else if (ftpHelpFragment.isAdded()) {
                        restoreFtpHelp();
                    } else if (processListFragment.isAdded()) {
                        restoreProcessList();
                    } else if (serviceListFragment.isAdded()) {
                        restoreServiceList();
                    } else if (drawerLayout.isDrawerOpen(3)) {
                        drawerLayout.closeDrawers();
                    } else {
                        remoteDesktopFragment.hideKeyboard();
                        drawerLayout.openDrawer(3);
                    }

                } else {
                    cancelConnection();
                }
            }
        });

        // Built before the tool fragments so that onResume can show it at once. Instance retention
        // is turned on, and paused starts true.
        sessionFragment = new ReconnectFragment();
        sessionFragment.setRetainInstance(true);
        sessionFragment.setViewer(this);
        sessionFragment.idle = false;
        sessionFragment.paused = true;

        // Opening the drawer hides the remote keyboard. The null check covers drags before the
        // fragments exist.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
                if (remoteDesktopFragment != null) {
                    remoteDesktopFragment.hideKeyboard();
                }
            }

            @Override
            public void onDrawerStateChanged(int state) {}

            @Override
            public void onDrawerSlide(View view, float offset) {}

            @Override
            public void onDrawerClosed(View view) {}
        });

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tabs are matched by visible text. The current-fragment checks skip a switch when
        // selectTab picks the tab already shown, and the remote keyboard is hidden after each
        // selection.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                String text = tab.getText().toString();

                if (getString(R.string.remote_desktop).equals(text)) {
                    if (currentFragment != remoteDesktopFragment) {
                        showRemoteDesktop();
                    }
                } else if (getString(R.string.system_info).equals(text)) {
                    if (currentFragment != systemInfoFragment) {
                        showSystemInfo();
                    }
                } else if (getString(R.string.command_line).equals(text)) {
                    if (currentFragment != commandLineFragment) {
                        showCommandLine();
                    }
                } else if (getString(R.string.title_file_transfer).equals(text)) {
                    if (currentFragment != ftpFragment) {
                        showFtp();
                    }
                } else if (getString(R.string.remote_registry).equals(text)) {
                    if (currentFragment != remoteRegistryFragment) {
                        showRemoteRegistry();
                    }
                }

                remoteDesktopFragment.hideKeyboard();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
        });

        navHeaderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
            }
        });

        // Defaults until a parser or the login preferences fill them: "legacy" makes the first
        // endpoint lookup use the legacy region.
        elapsedText = "";
        region = "legacy";
        loginKey = "";
    }

    /**
     * Handles drawer items by group id, clearing the subtitle first. Pause and end-session ask for
     * confirmation, video chat first checks camera and microphone, and the drawer is closed
     * afterwards in every case.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        toolbar.setSubtitle("");

        int groupId = item.getGroupId();

        if (groupId == R.id.nav_quick_dashboard) {

            showQuickDashboard();

        } else if (groupId == R.id.nav_chat_details) {

            showChatDetails();

        } else if (groupId == R.id.nav_survey) {

            getSurveys();

        } else if (groupId == R.id.nav_transfer) {

            showTransferSession();

        } else if (groupId == R.id.nav_pause) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.session_paused));

            builder.setMessage(getString(R.string.session_continue));

            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();

                    // Confirming here runs pauseSession, which shows its own status view and posts
                    // the pause request.
                    pauseSession();

                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();
                }
            });

            activeDialog = builder.show();

        } else if (groupId == R.id.nav_voip) {

            tabLayout.setVisibility(View.GONE);
            showVoip();

        } else if (groupId == R.id.nav_video_chat) {

            if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {

                tabLayout.setVisibility(View.GONE);
                showVideoChat();

            } else {

                // Request code 2 brings the answer to onRequestPermissionsResult, which opens
                // video chat only when both are granted.
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 2);

            }

        } else if (groupId == R.id.nav_mypc) {

            addToMyPcs();

        } else if (groupId == R.id.nav_chat_end) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.state_shutdown));
            builder.setMessage(getString(R.string.allow_disconnect));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();

                    // Clears paused before the status view is shown, then closes with type 0 while
                    // the preparing title is displayed.
                    sessionFragment.paused = false;

                    showReconnectView(false, getString(R.string.preparing_conference), true, false, false, false);

                    invalidateOptionsMenu();

                    closeViewer(0);

                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();
                }
            });
            drawerLayout.closeDrawers();

            activeDialog = builder.show();

        }

        drawerLayout.closeDrawers();
        return true;

    }

    /**
     * Pauses the session through the transfer endpoint with pausesession=1 and no target. Success
     * records a pause event and closes with type 2; anything else puts the previous title back and
     * reports an error.
     */
    private void pauseSession(){

        BALogger.writeLog("[Viewer] pauseSession");

        // Taken before showReconnectView replaces the title, so the failure paths can put it back.
        final String previousTitle = toolbar.getTitle().toString();

        sessionFragment.paused = false;
        sessionFragment.idle = false;

        showReconnectView(false, getString(R.string.session_paused), false, false, false, true);

        SharedPreferences sharedPrefs = getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);

        RequestParams params = new RequestParams();
        params.put("username", sharedPrefs.getString("username", ""));
        params.put("md5passwd", sharedPrefs.getString("md5password", ""));
        params.put("loginkey", loginKey);
        params.put("idrequest", session.requestId);
        params.put("iddepartment", "0");
        params.put("idtechto", "0");
        params.put("pausesession", "1");

        MspxHttpClient client = new MspxHttpClient((Activity) context);
        client.post(ServerUrls.getComServerUrl(region, connectionType) + "transfer_session.php", params, new TextHttpResponseHandler() {
            @Override
            public void setCharset(final String charset) {
                super.setCharset("ISO-8859-15");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                BALogger.writeLog("[Viewer] pauseSession - onSuccess");

                final RetcodeResponse transferResponse = XmlProcessor.parseRetcode(responseString);

                if (transferResponse.retcode.equals("0x00000001")) {

                    connection.recordEvent(SessionEvent.SESSION_PAUSED, "", 0, 0, new Date());

                    closeViewer(2);

                }else if(transferResponse.retcode.equals("0x8FFFFFFD")){

                    restoreSessionView(previousTitle);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(getResources().getString(R.string.dialog_error_title));
                    builder.setMessage(transferResponse.customError.errorMsg);

                    if (transferResponse.customError.errorType.equals("2")) {

                        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if(transferResponse.customError.errorYesUrl!=null){
                                    AppUtils.browseUrl(transferResponse.customError.errorYesUrl.trim(), context);
                                }

                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if(transferResponse.customError.errorNoUrl!=null){
                                    AppUtils.browseUrl(transferResponse.customError.errorNoUrl.trim(), context);
                                }

                                dialog.dismiss();
                            }
                        });

                    } else {

                        builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if(transferResponse.customError.errorOkUrl!=null){
                                    AppUtils.browseUrl(transferResponse.customError.errorOkUrl.trim(), context);
                                }

                                dialog.dismiss();
                            }
                        });

                    }

                    activeDialog = builder.show();

                }else {

                    restoreSessionView(previousTitle);

                    Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.pause_error, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.error_background));
                    snackbar.show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                BALogger.writeLog("[Viewer] pauseSession - onFailure");

                restoreSessionView(previousTitle);

                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.pause_error, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.error_background));
                snackbar.show();

            }

        });

    }

    /**
     * Creates every tool and overlay fragment once and gives each this activity. The server deny
     * flags are then added to any blocks already set by -optdeny tokens, and only the exact value
     * "1" blocks a tab.
     */
    private void initFragments(){

        chatFragment = new ChatFragment();
        chatFragment.setViewer(this);

        chatDetailsFragment = new SessionDetailsFragment();
        chatDetailsFragment.setViewer(this);

        // A non-empty chatSessionId is passed to setReportEmail for the details fragment.
        if(!chatSessionId.isEmpty()){
            chatDetailsFragment.setReportEmail(chatSessionId);
        }

        quickDashboardFragment = new sw.viewer.fragments.info.SystemInfoFragment();
        quickDashboardFragment.setViewer(this);

        transferFragment = new DepartmentsTechsFragment();
        transferFragment.setViewer(this);

        privilegeFragment = new PrivilegeElevationFragment();
        privilegeFragment.setViewer(this);

        systemCredentialsFragment = new SystemCredentialsFragment();
        systemCredentialsFragment.setViewer(this);

        wizardFragment = new StepFragment();
        wizardFragment.setViewer(this);

        optionsFragment = new PositionPickerFragment();
        optionsFragment.setViewer(this);

        voipFragment = new VoipFragment();
        voipFragment.setViewer(this);

        videoChatFragment = new VideoChatFragment();
        videoChatFragment.setViewer(this);

        remoteDesktopFragment = new RemoteDesktopFragment();
        remoteDesktopFragment.setViewer(this);

        systemInfoFragment = new SystemInfoFragment();
        systemInfoFragment.init(this);

        commandLineFragment = new CommandLineFragment();
        commandLineFragment.setViewer(this);

        ftpFragment = new TransferFragment();
        ftpFragment.setViewer(this);

        remoteRegistryFragment = new RegistryFragment();
        remoteRegistryFragment.setViewer(this);

        fileOverwriteFragment = new FileOverwriteDialog();
        fileOverwriteFragment.setViewer(this);

        ftpHelpFragment = new FileListFragment();
        ftpHelpFragment.setViewer(this);

        serviceListFragment = new KeyValuesFragment();
        serviceListFragment.setViewer(this);

        processListFragment = new ValueEditFragment();
        processListFragment.setViewer(this);

        if(serverResponse.denyRD.equals("1")){

            remoteDesktopBlocked = true;

        }

        if(serverResponse.denySI.equals("1")){

            systemInfoBlocked = true;

        }

        if(serverResponse.denyCL.equals("1")){

            commandLineBlocked = true;

        }

        if(serverResponse.denyFTP.equals("1")){
            ftpBlocked = true;
        }

        if(serverResponse.denyRR.equals("1")){
            remoteRegistryBlocked = true;
        }

    }

    /**
     * Runs for each valid server reply. It makes sure a session object exists, builds the
     * fragments once, then replaces the connection with a new TcpSession aimed at the first
     * gateway. The reply must list at least one server.
     */
    private void onServerInfoReceived() {

        BALogger.writeLog("[Viewer] - initViewer - call server");

        setStatusText(getString(R.string.waiting_status));

        if (!serverResponse.techName.isEmpty()) {
            techName = serverResponse.techName;
        }

        // The language is reduced to "pt", "es" or "en"; it is only used when this method has to
        // create the session.
        String language = Locale.getDefault().getLanguage();

        if (!language.equals("pt")) {

            if (Locale.getDefault().getLanguage().equals("es")) {

                language = "es";

            } else {

                language = "en";
            }

        } else {

            language = "pt";
        }

        // The type 1 and 2 paths never call postCallServer, so their session is built here from
        // the reply's own request key and ids.
        if (session == null) {
            session = new Credentials(techName, "", "", serverResponse.requestKey, serverResponse.requestID, serverResponse.serverID, language, techName, "");
        }

        session.setServer(serverResponse.servers.get(0));
        session.setServerUid(serverResponse.sUID);

        if(!fragmentsInitialized){
            initFragments();
            fragmentsInitialized = true;
        }

        // Adds the chat fragment and at once removes it, each step run immediately, so chat has
        // been through one add and remove before the session starts.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction.addToBackStack(null);
        transaction.add(R.id.view_pager, chatFragment);
        transaction.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();

        transaction2.setCustomAnimations(R.anim.slide_right, R.anim.slide_left, R.anim.slide_right, R.anim.slide_left);
        transaction2.remove(chatFragment);
        transaction2.commitAllowingStateLoss();

        getSupportFragmentManager().executePendingTransactions();

        GWServer server = serverResponse.servers.get(0);

        // A new TcpSession is made for each reply; the field then points only at the new one.
        connection = new TcpSession();

        connection.initialize(session.sessionKey, serverResponse, this);

        connection.connectToGateway(server.getGatewayip(), server.getGatewaytcpport());
    }

    /**
     * Entry point for launches without a data URL: type 0 reads stored login data, every other
     * type uses the signed intent extras.
     */
    public void callServer(){

        BALogger.writeLog("[Viewer] - callServer");

        if(connectionType == 0){
            callServerMspa();
        }else{
            callServerNCentral();
        }

    }

    /**
     * Type 0 without a URL: the request ids come from intent extras, and the technician name,
     * region, login key and credentials come from two preference files. Missing extras become
     * empty strings before postCallServer.
     */
    private void callServerMspa(){

        BALogger.writeLog("[Viewer] - callServerMSPA");

        SharedPreferences sharedPreferences = getSharedPreferences("loginData", Context.MODE_PRIVATE);
        SharedPreferences sharedPrefs = getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);

        String requestID  = getIntent().getStringExtra("requestid");
        String requestKey = getIntent().getStringExtra("requestkey");
        String serverID   = getIntent().getStringExtra("ServerID");

        techName   = sharedPreferences.getString("techname", getString(R.string.tech));
        region     = sharedPreferences.getString("region", "");
        loginKey   = sharedPreferences.getString("loginkey", "");

        // Reduces the device language to "pt", "es" or "en"; the URL parsers also accept "de",
        // "fr" and "it".
        String language = Locale.getDefault().getLanguage().equals("pt") ? "pt" : Locale.getDefault().getLanguage().equals("es") ? "es" : "en";

        String userNameString = sharedPrefs.getString("username", "");
        String md5Pswrd = sharedPrefs.getString("md5password", "");

        if(requestKey==null){
            requestKey = "";
        }

        if(requestID==null){
            requestID = "";
        }

        if(serverID==null){
            serverID = "";
        }

        postCallServer(userNameString, md5Pswrd, requestKey, requestID, serverID, language);

    }

    /**
     * Type 1 without a URL: signs a request from intent extras, picks a region, stores identifiers
     * for crash reports and posts to getserverbyid.php. A failed post closes with reason 3 and
     * auto retry on.
     */
    private void callServerNCentral(){

        BALogger.writeLog("[Viewer] - callServerNCentral");

        setStatusText(getString(R.string.connecting_status));

        ncentralUrl = getIntent().getStringExtra("ncentralUrl");

        // Gives a zone offset without a colon, such as +0100, in the US locale so digits stay
        // ASCII.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());

        // The four parts are joined with ':' and hashed with SHA-256. A missing extra becomes the
        // text "null" through string concatenation. If hashing throws, an empty signature is sent.
        String signatureText = getIntent().getStringExtra("MSPA_UUID") + ":" + getIntent().getStringExtra("rc_session_uuid") + ":" + getIntent().getStringExtra("secretKey") + ":" + timestamp;

        String signature;

        try {
            signature = AppUtils.sha256Hex(signatureText);

        } catch (Exception ex) {

            BALogger.writeLog("[Viewer] - callServerNCentral - Exception: " + ex.getLocalizedMessage());
            signature = "";

        }

        String externalSessionID = getIntent().getStringExtra("MSPA_UUID");

        // Example: an id "a-b-eu-d-e-f-g-h" splits into 8 parts, so region becomes "eu"; fewer
        // than 8 parts keep "global".
        region = "global";

        if(externalSessionID!=null) {

            if(!externalSessionID.isEmpty()) {

                List<String> parts = new ArrayList<String>(Arrays.asList(externalSessionID.split("-")));

                if(parts.size() >= 8){

                    region = parts.get(2);

                }

            }else{
                BALogger.writeLog("[Viewer] - callServerNCentral - Empty Unique ID");
            }
        }else{
            BALogger.writeLog("[Viewer] - callServerNCentral - Invalid Unique ID");
        }

        // Each apply writes in the background. Failures are only logged, so crash-report data
        // cannot block the connection.
        try{
            SharedPreferences crashCrusherPrefs = getSharedPreferences("crashCrusher", Context.MODE_PRIVATE);

            SharedPreferences.Editor crashCrusherPrefEditor = crashCrusherPrefs.edit();
            crashCrusherPrefEditor.putString("techname", getIntent().getStringExtra("userName")).apply();
            crashCrusherPrefEditor.putString("serverid", getIntent().getStringExtra("MSPA_UUID")).apply();

        }catch (Exception cc){
            BALogger.writeLog("[Viewer::CrashCrusher] - Error saving session data: " + cc.getMessage());
        }

        RequestParams params = new RequestParams();
        params.put("ServerID", getIntent().getStringExtra("MSPA_UUID"));
        // A session left from an earlier call keeps its request id; on the first call "0" is sent.
        params.put("requestid", session != null ? session.requestId : "0");
        params.put("loginkey", loginKey);
        params.put("timestamp", timestamp);
        params.put("externalid", getIntent().getStringExtra("rc_session_uuid"));
        params.put("externaltaskid", getIntent().getStringExtra("RemoteControlTaskID"));
        params.put("signature", signature);
        params.put("techname", getIntent().getStringExtra("userName"));

        MspxHttpClient client = new MspxHttpClient((Activity) context);

        String request = ServerUrls.getComServerUrl(region, connectionType) + "getserverbyid.php";

        client.post(request, params, new TextHttpResponseHandler() {
            @Override
            public void setCharset(final String charset)
            {
                super.setCharset("ISO-8859-15");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                BALogger.writeLog("[Viewer] - callServerNCentral - Success");
                processCallServer(responseString);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                BALogger.writeLog("[Viewer] - callServerNCentral - Failure");
                handleConnectionClosed(true, true, 3);

            }
        });

        // Stored for the SOAP start and end posts, which put them into the message body.
        externalTaskId = getIntent().getStringExtra("RemoteControlTaskID");
        sessionId = getIntent().getStringExtra("rc_session_uuid");
    }

    /**
     * Picks the URL parser by connectionType; a type outside 0 to 3 closes with reason 3 and no
     * auto retry.
     */
    public void callServerUrl(){

        BALogger.writeLog("[Viewer] - callServerURL");

        String dataString = getIntent().getDataString();

        if(dataString==null) {
            dataString = "";
        }

        if(connectionType == 0) {
            callServerUrlMspa(dataString);

        }else if(connectionType == 1){
            callServerUrlNCentral(dataString);

        }else if(connectionType == 2){
            callServerUrlTakeControl(dataString);

        }else if(connectionType == 3){
            callServerUrlEndUser(dataString);

        }else{

            BALogger.writeLog("[Viewer] - callServerURL - Failed - Empty URL");

            handleConnectionClosed(true, false, 3);

        }

    }

    /**
     * Type 0 URL launch. The text after the scheme is Base64 command-line text with flags such as
     * -s, -bu and -bk; the flags are read, required values are checked and postCallServer is
     * called. Any missing piece closes with reason 3 and no auto retry.
     */
    private void callServerUrlMspa(String url){

        BALogger.writeLog("[Viewer] - callServerURLMSPA");

        SharedPreferences sharedPreferences = getSharedPreferences("loginData", Context.MODE_PRIVATE);

        techName = sharedPreferences.getString("techname", getString(R.string.tech));

        String language = Locale.getDefault().getLanguage().equals("pt") ? "pt" : Locale.getDefault().getLanguage().equals("es") ? "es" : Locale.getDefault().getLanguage().equals("de") ? "de" : Locale.getDefault().getLanguage().equals("fr") ? "fr" : Locale.getDefault().getLanguage().equals("it") ? "it" : "en";

        String requestID = "";
        String requestKey = "";
        String serverID = "";
        String md5Pswrd = "";
        String username = "";

        String responseString = url;

        if (url.contains("mspasvp://")) {

            BALogger.writeLog("[Viewer] - callServerURLMSPA - MSPA");
            // substring(10) drops the ten characters of the first scheme prefix and substring(9)
            // the nine of the second. Before decoding, '-' is turned into '=' in the remaining
            // text.
            responseString = url.substring(10);
            responseString = responseString.replace("-", "=");

        }else if(url.contains("dresvp://")) {

            BALogger.writeLog("[Viewer] - callServerURLMSPA - DRE");

            responseString = url.substring(9);
            responseString = responseString.replace("-", "=");
        }

        boolean stringIsValid = false;

        if (!responseString.isEmpty()) {

            try {

                // After decoding, any '=' in the text becomes '-', so a token written as =s is
                // read as the -s flag. If decoding throws, parsing goes on with the undecoded
                // text.
                byte[] hex = Base64Codec.decode(responseString.getBytes("Windows-1252"));

                responseString = new String(hex, Charset.forName("Windows-1252"));

                responseString = responseString.replace("=", "-");

            } catch (IOException e) {
                BALogger.writeLog("[Viewer] - callServerURLMSPA - Decode Error: " + e.getLocalizedMessage());
            }

            // Tokens are split on runs of whitespace, and each flag's value is the next token.
            List<String> params = new ArrayList<String>(Arrays.asList(responseString.split("\\s+")));

            for (int i = 0; i < params.size(); i++) {

                if (params.get(i).equals("-s")) {

                    serverID = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLMSPA - serverId: " + serverID);

                } else if (params.get(i).equals("-bu")) {

                    username = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLMSPA - username: " + username);

                } else if (params.get(i).equals("-bl")) {

                    loginKey = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLMSPA - loginKey");

                } else if (params.get(i).equals("-bk")) {

                    requestKey = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLMSPA - requestKey: " + requestKey);

                } else if (params.get(i).equals("-bid")) {

                    requestID = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLMSPA - requestId: " + requestID);

                } else if (params.get(i).equals("-bp")) {

                    md5Pswrd = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLMSPA - md5Password");

                } else if (params.get(i).equals("-tu64")) {

                    String tech = params.get(i + 1);
                    tech = tech.replace("-", "=");

                    try {

                        byte[] hex = Base64Codec.decode(tech.getBytes("Windows-1252"));

                        techName = new String(hex, Charset.forName("Windows-1252"));

                        techName = techName.replace("=", "-");

                    } catch (IOException e) {

                        BALogger.writeLog("[Viewer] - callServerURLMSPA - Decode Tech Name Error: " + e.getLocalizedMessage());
                    }

                    BALogger.writeLog("[Viewer] - callServerURLMSPA - techName: " + techName);

                }  else if (params.get(i).equals("-c")) {

                    // -c takes no value; its presence alone marks the decoded string as
                    // acceptable.
                    stringIsValid = true;

                    BALogger.writeLog("[Viewer] - callServerURLMSPA - stringIsValid: " + stringIsValid);

                } else if (params.get(i).equals("-suid")) {

                    String suid  = params.get(i + 1);

                    BALogger.writeLog("[Viewer] - callServerURLMSPA - suid: " + suid);

                    List<String> uid = new ArrayList<String>(Arrays.asList(suid.split("\\-")));

                    // The region is the third dash-separated part of the -suid value, taken
                    // without checking the part count.
                    region = uid.get(2);

                } else if (params.get(i).equals("-l")) {
                    language = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLMSPA - language: " + language);

                }
            }

            if (stringIsValid) {

                // All six values must be non-empty. Example: a string with -c but no -bp closes
                // with reason 3 before any request is made.
                if (serverID.isEmpty() || username.isEmpty() || loginKey.isEmpty() || requestKey.isEmpty() || requestID.isEmpty() || md5Pswrd.isEmpty()) {
                    BALogger.writeLog("[Viewer] - callServerURLMSPA - Failed - Empty values");
                    handleConnectionClosed(true, false, 3);
                    return;
                }

            }else{

                BALogger.writeLog("[Viewer] - callServerURLMSPA - Failed - Invalid String");

                handleConnectionClosed(true, false, 3);
                return;

            }

        }else{

            BALogger.writeLog("[Viewer] - callServerURLMSPA - Failed - Empty URL");
            handleConnectionClosed(true, false, 3);
            return;

        }

        postCallServer(username, md5Pswrd, requestKey, requestID, serverID, language);

    }

    /**
     * Type 1 URL launch. It reads signed-request flags, permissions from -optdeny and names,
     * validates them and posts to getserverbyid.php. The URL, task id and session id fields are
     * copied at the end of every path, failures included.
     */
    private void callServerUrlNCentral(String url){

        BALogger.writeLog("[Viewer] - callServerURLNCentral");

        setStatusText(getString(R.string.connecting_status));

        String responseString = url;

        if (url.contains("mspancsxvp://")) {

            // substring(13) drops the thirteen-character scheme prefix before the Base64 text.
            responseString = url.substring(13);
            responseString = responseString.replace("-", "=");

        }

        boolean stringIsValid = false;

        String tempUrl = "";
        String externalSessionID;
        String externalTaskID;

        if (!responseString.isEmpty()) {

            try {

                byte[] hex = Base64Codec.decode(responseString.getBytes("Windows-1252"));

                responseString = new String(hex, Charset.forName("Windows-1252"));

                responseString = responseString.replace("=", "-");

            } catch (IOException e) {
                BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - Decode Error: " + e.getLocalizedMessage());
            }

            List<String> params = new ArrayList<String>(Arrays.asList(responseString.split("\\s+")));

            externalSessionID = "";
            String serverUniqueID = "";
            String timestamp = "";
            String signature = "";
            tempUrl = "";
            externalTaskID = "";
            String requestKey = "";

            for (int i = 0; i < params.size(); i++) {

                if (params.get(i).equals("-s")) {

                    serverUniqueID = params.get(i + 1);

                    BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - serverUniqueID: " + serverUniqueID);

                    if(!serverUniqueID.isEmpty()) {

                        List<String> regionParts = new ArrayList<String>(Arrays.asList(serverUniqueID.split("-")));

                        // Example: "a-b-eu-d-e-f-g-h" gives region "eu"; a shorter id sets
                        // "global" instead of keeping the earlier region.
                        if(regionParts.size() >= 8){

                            region = regionParts.get(2);

                            BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - region: " + region);

                        }else{

                            region = "global";
                        }

                    }

                }else if (params.get(i).equals("-bk")) {

                    requestKey = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - requestKey: " + requestKey);

                }else if (params.get(i).equals("-ts")) {

                    timestamp = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - requestKey: " + timestamp);

                } else if (params.get(i).equals("-rsig")) {

                    signature = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - requestSignature: " + signature);

                } else if (params.get(i).equals("-esid")) {

                    externalSessionID = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - ncentralSessionID: " + externalSessionID);

                } else if (params.get(i).equals("-etid")) {

                    externalTaskID = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - externalTaskID: " + externalTaskID);

                }  else if (params.get(i).equals("-ncurl")) {

                    tempUrl = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - ncentralUrl: " + tempUrl);

                }  else if (params.get(i).equals("-optdeny")) {

                    String optDeny = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - optDeny: " + optDeny);

                    List<String> opts = new ArrayList<String>(Arrays.asList(optDeny.split(",")));

                    for(int j = 0; j < opts.size(); j++){

                        // Each comma-separated token is applied in turn; "rdt,ftp_hide" blocks
                        // remote desktop and hides file transfer.
                        applyPermission(opts.get(j));
                    }

                }  else if (params.get(i).equals("-tu64")) {

                    String tech = params.get(i + 1);
                    tech = tech.replace("-", "=");

                    // Cleared before decoding, so a failed decode leaves an empty name, which the
                    // check below rejects.
                    techName = "";

                    try {

                        byte[] hex = Base64Codec.decode(tech.getBytes("Windows-1252"));

                        techName = new String(hex, Charset.forName("Windows-1252"));
                        techName = techName.replace("=", "-");

                    } catch (IOException e) {

                        BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - Decode Tech Name Error: " + e.getLocalizedMessage());

                    }

                    BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - techName: " + techName);

                } else if (params.get(i).equals("-c")) {

                    stringIsValid = true;

                    BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - stringIsValid: " + stringIsValid);

                }else if (!params.get(i).equals("-vrec")) {

                    if (params.get(i).equals("-ecn64")) {

                        String deviceName = params.get(i + 1);
                        deviceName = deviceName.replace("-", "=");

                        try {

                            byte[] hex = Base64Codec.decode(deviceName.getBytes("Windows-1252"));

                            deviceName = new String(hex, Charset.forName("Windows-1252"));

                        } catch (IOException e) {

                            BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - Decode Device Name Error: " + e.getLocalizedMessage());

                        }

                        BALogger.writeLog("[Viewer] - callServerURLNCentral - N-central - deviceName: " + deviceName);

                    }  else if (params.get(i).equals("-bl")) {

                        loginKey = params.get(i + 1);
                        BALogger.writeLog("[Viewer] - callServerURLNCentral - loginKey");

                    }
                }

            }

            if(stringIsValid){

                // Server id, timestamp, signature, session id, technician name and URL are
                // required; the login key and request key are not.
                if(serverUniqueID.isEmpty() || timestamp.isEmpty() || signature.isEmpty() || externalSessionID.isEmpty() || techName.isEmpty() || tempUrl.isEmpty()){

                    BALogger.writeLog("[Viewer] - callServerURLNCentral - Failed - Empty values");
                    handleConnectionClosed(true, false, 3);

                }else {

                    // Missing task ids and request keys are sent as "0".
                    if(externalTaskID == null || externalTaskID.isEmpty()) {
                        externalTaskID = "0";
                    }

                    if(requestKey == null || requestKey.isEmpty()) {
                        requestKey = "0";
                    }

                    try {

                        SharedPreferences crashCrusherPrefs = getSharedPreferences("crashCrusher", Context.MODE_PRIVATE);
                        SharedPreferences.Editor crashCrusherPrefEditor = crashCrusherPrefs.edit();

                        crashCrusherPrefEditor.putString("techname", techName).apply();
                        crashCrusherPrefEditor.putString("serverid", serverUniqueID).apply();
                        crashCrusherPrefEditor.putString("sessionid", externalSessionID).apply();

                    } catch (Exception cc) {
                        BALogger.writeLog("[Viewer::CrashCrusher] - Error saving session data: " + cc.getMessage());
                    }

                    // On a repeat call the existing session's request id replaces the parsed key,
                    // so the server sees the same request again.
                    if(session != null) {
                        BALogger.writeLog("[Viewer] - callServerURLNCentral - Session already exists");
                        requestKey = session.requestId;
                    }

                    RequestParams params2 = new RequestParams();
                    params2.put("ServerID", serverUniqueID);
                    params2.put("requestid", requestKey);
                    params2.put("loginkey", loginKey);
                    params2.put("timestamp", timestamp);
                    params2.put("externalid", externalSessionID);
                    params2.put("externaltaskid", externalTaskID);
                    params2.put("signature", signature);
                    params2.put("techname", techName);

                    MspxHttpClient client = new MspxHttpClient((Activity) context);

                    String request = ServerUrls.getComServerUrl(region, connectionType) + "getserverbyid.php";

                    client.post(request, params2, new TextHttpResponseHandler() {
                        @Override
                        public void setCharset(final String charset)
                        {
                            super.setCharset("ISO-8859-15");
                        }
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {

                            BALogger.writeLog("[Viewer] - callServerURLNCentral - Success");
                            processCallServer(responseString);

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                            BALogger.writeLog("[Viewer] - callServerURLNCentral - Failure");
                            handleConnectionClosed(true, false, 3);

                        }
                    });
                }

            }else{
                BALogger.writeLog("[Viewer] - callServerURLNCentral - Failed - Invalid String");
                handleConnectionClosed(true, false, 3);

            }

        }else{
            BALogger.writeLog("[Viewer] - callServerURLNCentral - Failed - Empty URL");
            handleConnectionClosed(true, false, 3);
            // These locals have no initializer, so this branch assigns them and the copies into
            // the fields below compile.
            externalTaskID = "";
            externalSessionID = "";

        }

        ncentralUrl = tempUrl;
        externalTaskId = externalTaskID;
        sessionId = externalSessionID;

    }

    /**
     * Type 2 URL launch. It follows the type 1 flags but writes session id, task id and URL
     * straight into the fields, always hides the registry tab and starts the timing fields.
     */
    private void callServerUrlTakeControl(String url){

        BALogger.writeLog("[Viewer] - callServerURLTakeControl");

        registryTabHidden = true;

        callStartTime = System.currentTimeMillis();
        checkStartTime = System.currentTimeMillis();

        setStatusText(getString(R.string.connecting_status));

        String responseString = url;

        if (url.contains("takectrsxvp://")) {

            // substring(14) drops the fourteen-character scheme prefix.
            responseString = url.substring(14);
            responseString = responseString.replace("-", "=");

        }

        boolean stringIsValid = false;

        if (!responseString.isEmpty()) {

            try {

                byte[] hex = Base64Codec.decode(responseString.getBytes("Windows-1252"));

                responseString = new String(hex, Charset.forName("Windows-1252"));

                responseString = responseString.replace("=", "-");

            } catch (IOException e) {
                BALogger.writeLog("[Viewer] - callServerURLTakeControl - Decode Error: " + e.getLocalizedMessage());
            }
            List<String> params = new ArrayList<String>(Arrays.asList(responseString.split("\\s+")));

            String serverUniqueID = "";
            String timestamp = "";
            String signature = "";
            String requestKey = "";

            for (int i = 0; i < params.size(); i++) {

                if (params.get(i).equals("-s")) {

                    serverUniqueID = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLTakeControl - serverUniqueID: " + serverUniqueID);

                    if(!serverUniqueID.isEmpty()) {

                        List<String> regionParts = new ArrayList<String>(Arrays.asList(serverUniqueID.split("-")));

                        // Unlike the type 1 parser, an id with fewer than 8 parts leaves region
                        // unchanged, for example the "legacy" set in onCreate.
                        if(regionParts.size() >= 8){

                            region = regionParts.get(2);

                        }

                    }

                }else if (params.get(i).equals("-bk")) {

                    requestKey = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLTakeControl - requestKey: " + requestKey);

                }else if (params.get(i).equals("-ts")) {

                    timestamp = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLTakeControl - timestamp: " + timestamp);

                } else if (params.get(i).equals("-rsig")) {

                    signature = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLTakeControl - requestSignature: " + signature);

                } else if (params.get(i).equals("-esid")) {

                    sessionId = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLTakeControl - sessionID: " + sessionId);

                } else if (params.get(i).equals("-etid")) {

                    externalTaskId = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLTakeControl - externalTaskID: " + externalTaskId);

                }  else if (params.get(i).equals("-ncurl")) {

                    ncentralUrl = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLTakeControl - tempUrl: " + ncentralUrl);

                }   else if (params.get(i).equals("-optdeny")) {

                    String optDeny = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLTakeControl - optDeny: " + optDeny);

                    List<String> opts = new ArrayList<String>(Arrays.asList(optDeny.split(",")));

                    for(int j = 0; j < opts.size(); j++){

                        applyPermission(opts.get(j));
                    }

                } else if (params.get(i).equals("-tu64")) {

                    String techString = params.get(i + 1);
                    techString = techString.replace("-", "=");

                    techName = "";

                    try {

                        byte[] hex = Base64Codec.decode(techString.getBytes("Windows-1252"));

                        techName = new String(hex, Charset.forName("Windows-1252"));
                        techName = techName.replace("=", "-");

                    } catch (IOException e) {

                        BALogger.writeLog("[Viewer] - callServerURLTakeControl - Decode Tech Name Error: " + e.getLocalizedMessage());

                    }

                    BALogger.writeLog("[Viewer] - callServerURLTakeControl - techName: " + techName);

                } else if (params.get(i).equals("-c")) {

                    stringIsValid = true;

                    BALogger.writeLog("[Viewer] - callServerURLTakeControl - stringIsValid: " + stringIsValid);

                }else if (!params.get(i).equals("-vrec")) {

                    if (params.get(i).equals("-ecn64")) {

                        String deviceName = params.get(i + 1);
                        deviceName = deviceName.replace("-", "=");

                        try {

                            byte[] hex = Base64Codec.decode(deviceName.getBytes("Windows-1252"));

                            deviceName = new String(hex, Charset.forName("Windows-1252"));

                        } catch (IOException e) {

                            BALogger.writeLog("[Viewer] - callServerURLTakeControl - Decode Device Name Error: " + e.getLocalizedMessage());

                        }

                        BALogger.writeLog("[Viewer] - callServerURLTakeControl - deviceName: " + deviceName);

                    }  else if (params.get(i).equals("-bl")) {

                        loginKey = params.get(i + 1);
                        BALogger.writeLog("[Viewer] - callServerURLTakeControl - loginKey");

                    }
                }
            }

            if(stringIsValid){

                if(serverUniqueID.isEmpty() || timestamp.isEmpty() || signature.isEmpty() || sessionId.isEmpty() || techName.isEmpty() || ncentralUrl.isEmpty()){

                    BALogger.writeLog("[Viewer] - callServerURLTakeControl - Failed - Empty values");
                    handleConnectionClosed(true, false, 3);

                }else {

                    // Task id and request key fall back to "0" as in the type 1 path.
                    if(externalTaskId == null || externalTaskId.isEmpty()) {
                        externalTaskId = "0";
                    }

                    if(requestKey == null || requestKey.isEmpty()) {
                        requestKey = "0";
                    }

                    try {

                        SharedPreferences crashCrusherPrefs = getSharedPreferences("crashCrusher", Context.MODE_PRIVATE);
                        SharedPreferences.Editor crashCrusherPrefEditor = crashCrusherPrefs.edit();

                        crashCrusherPrefEditor.putString("techname", techName).apply();
                        crashCrusherPrefEditor.putString("serverid", serverUniqueID).apply();
                        crashCrusherPrefEditor.putString("sessionid", sessionId).apply();

                    } catch (Exception cc) {
                        BALogger.writeLog("[Viewer::CrashCrusher] - Error saving session data: " + cc.getMessage());
                    }

                    if(session != null) {
                        BALogger.writeLog("[Viewer] - callServerURLTakeControl - Session already exists");
                        requestKey = session.requestId;
                    }

                    RequestParams params2 = new RequestParams();
                    params2.put("ServerID", serverUniqueID);
                    params2.put("requestid", requestKey);
                    params2.put("loginkey", loginKey);
                    params2.put("timestamp", timestamp);
                    params2.put("externalid", sessionId);
                    params2.put("externaltaskid", externalTaskId);
                    params2.put("signature", signature);
                    params2.put("techname", techName);

                    MspxHttpClient client = new MspxHttpClient((Activity) context);

                    String request = ServerUrls.getComServerUrl(region, connectionType) + "getserverbyid.php";

                    client.post(request, params2, new TextHttpResponseHandler() {
                        @Override
                        public void setCharset(final String charset)
                        {
                            super.setCharset("ISO-8859-15");
                        }
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {

                            BALogger.writeLog("[Viewer] - callServerURLTakeControl - Success");
                            processCallServer(responseString);

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                            BALogger.writeLog("[Viewer] - callServerURLTakeControl - Failure");
                            handleConnectionClosed(true, false, 3);

                        }
                    });
                }

            }else{
                BALogger.writeLog("[Viewer] - callServerURLTakeControl - Failed - Invalid String");
                handleConnectionClosed(true, false, 3);

            }

        }else{
            BALogger.writeLog("[Viewer] - callServerURLTakeControl - Failed - Empty URL");
            handleConnectionClosed(true, false, 3);

        }

    }

    /**
     * Type 3 URL launch. The flags are those of the type 0 parser without -suid and -l, so region
     * and the locale-based language are left as they are; it ends in postCallServer.
     */
    private void callServerUrlEndUser(String url){

        BALogger.writeLog("[Viewer] - callServerURLEndUser");

        SharedPreferences sharedPreferences = getSharedPreferences("loginData", Context.MODE_PRIVATE);

        techName = sharedPreferences.getString("techname", getString(R.string.tech));

        String language = Locale.getDefault().getLanguage().equals("pt") ? "pt" : Locale.getDefault().getLanguage().equals("es") ? "es" : Locale.getDefault().getLanguage().equals("de") ? "de" : Locale.getDefault().getLanguage().equals("fr") ? "fr" : Locale.getDefault().getLanguage().equals("it") ? "it" : "en";

        String requestID = "";
        String requestKey = "";
        String serverID = "";
        String md5Pswrd = "";
        String username = "";

        String responseString = url;

        if (url.contains("basxvp://")) {
            // substring(9) drops the nine-character scheme prefix.
            responseString = url.substring(9);
            responseString = responseString.replace("-", "=");

        }

        boolean stringIsValid = false;

        if (!responseString.isEmpty()) {

            try {

                byte[] hex = Base64Codec.decode(responseString.getBytes("Windows-1252"));

                responseString = new String(hex, Charset.forName("Windows-1252"));

                responseString = responseString.replace("=", "-");

            } catch (IOException e) {
                BALogger.writeLog("[Viewer] - callServerURLEndUser - Decode Error: " + e.getLocalizedMessage());
            }

            List<String> params = new ArrayList<String>(Arrays.asList(responseString.split("\\s+")));

            for (int i = 0; i < params.size(); i++) {

                if (params.get(i).equals("-s")) {

                    serverID = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLEndUser - serverId: " + serverID);

                } else if (params.get(i).equals("-bu")) {

                    username = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLEndUser - username: " + username);

                } else if (params.get(i).equals("-bl")) {

                    loginKey = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLEndUser - loginKey");

                } else if (params.get(i).equals("-bk")) {

                    requestKey = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLEndUser - requestKey: " + requestKey);

                } else if (params.get(i).equals("-bid")) {

                    requestID = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLEndUser - requestId: " + requestID);

                } else if (params.get(i).equals("-bp")) {

                    md5Pswrd = params.get(i + 1);
                    BALogger.writeLog("[Viewer] - callServerURLEndUser - md5Password");

                } else if (params.get(i).equals("-tu64")) {

                    String tech = params.get(i + 1);
                    tech = tech.replace("-", "=");

                    try {

                        byte[] hex = Base64Codec.decode(tech.getBytes("Windows-1252"));
                        techName = new String(hex, Charset.forName("Windows-1252"));
                        techName = techName.replace("=", "-");

                    } catch (IOException e) {

                        BALogger.writeLog("[Viewer] - callServerURLEndUser - Decode Tech Name Error: " + e.getLocalizedMessage());
                    }

                    BALogger.writeLog("[Viewer] - callServerURLEndUser - techName: " + techName);

                } else if (params.get(i).equals("-c")) {

                    stringIsValid = true;

                    BALogger.writeLog("[Viewer] - callServerURLEndUser - stringIsValid: " + stringIsValid);

                }
            }

            if (stringIsValid) {

                // All six values must be non-empty before the request goes ahead.
                if (!serverID.isEmpty() && !username.isEmpty() && !loginKey.isEmpty() && !requestKey.isEmpty() && !requestID.isEmpty() && !md5Pswrd.isEmpty()) {

                    if(requestKey.isEmpty()) {
                        requestKey = "0";
                    }

                }else{
                    BALogger.writeLog("[Viewer] - callServerURLEndUser - Failed - Empty values");
                    handleConnectionClosed(true, false, 3);
                    return;
                }

            }else{

                BALogger.writeLog("[Viewer] - callServerURLEndUser - Failed - Invalid String");

                handleConnectionClosed(true, false, 3);
                return;

            }

        }else{

            BALogger.writeLog("[Viewer] - callServerURLEndUser - Failed - Empty URL");
            handleConnectionClosed(true, false, 3);
            return;

        }

        postCallServer(username, md5Pswrd, requestKey, requestID, serverID, language);

    }

    /**
     * Safe from any thread: the text is posted to the UI thread and dropped when the reconnect
     * fragment is not added.
     */
    public void setStatusText(final String text){

        runOnUiThread(new Runnable() {
            public void run() {
                if(sessionFragment.isAdded()){
                    sessionFragment.setStatusText(text);
                }
            }

        });

    }

    /**
     * Builds the session first, so later posts have its request id, records identifiers for crash
     * reports and posts to getserverbyid.php. A failed post closes with reason 3 and auto retry;
     * an exception while building the request is only logged and nothing is sent.
     */
    private void postCallServer(String userName, String userPassword, String requestKey, String requestID, String serverID, String language){

        BALogger.writeLog("[Viewer] - postCallServer");

        try {

            // The server uid comes from a launch extra and becomes an empty string when absent.
            session = new Credentials(userName, userPassword, loginKey, requestKey, requestID, serverID, language, techName, getIntent().getStringExtra("server_uid") != null ? getIntent().getStringExtra("server_uid") : "");

            SharedPreferences crashCrusherPrefs = getSharedPreferences("crashCrusher", Context.MODE_PRIVATE);
            SharedPreferences.Editor crashCrusherPrefEditor = crashCrusherPrefs.edit();

            crashCrusherPrefEditor.putString("techname", techName).apply();
            crashCrusherPrefEditor.putString("serverid", serverID).apply();
            crashCrusherPrefEditor.putString("sessionid", requestID).apply();

            RequestParams params = new RequestParams();
            params.put("username", userName);
            params.put("md5passwd", userPassword);
            params.put("loginkey", loginKey);
            params.put("requestkey", requestKey);
            params.put("requestid", requestID);
            params.put("ServerID", serverID);

            MspxHttpClient client = new MspxHttpClient((Activity) context);

            String request = ServerUrls.getComServerUrl(region, connectionType) + "getserverbyid.php";

            client.post(request, params, new TextHttpResponseHandler() {

                @Override
                public void setCharset(final String charset)
                {
                    super.setCharset("ISO-8859-15");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    BALogger.writeLog("[Viewer] - postCallServer - Success");
                    processCallServer(responseString);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    BALogger.writeLog("[Viewer] - postCallServer - Failure");

                    handleConnectionClosed(true, true, 3);

                }
            });

        }catch (Exception e){
            BALogger.writeLog("[Viewer] - postCallServer - Error: " + e.getLocalizedMessage());
        }

    }

    /**
     * Parses the reply. A valid one starts the gateway connection, and for type 1 also sends the
     * SOAP start time. An auth failure closes with reason 21 and no auto retry; anything else with
     * reason 19 and auto retry.
     */
    private void processCallServer(String callServerXml){

        BALogger.writeLog("[Viewer] - processCallServer");

        serverResponse = XmlProcessor.parseCallServer(callServerXml);

        if(serverResponse.isValid()){

            BALogger.writeLog("[Viewer] - processCallServer - Valid");

            onServerInfoReceived();

            if(connectionType == 1){
                postToNCentralServer(true);
            }

        }else{

            if(serverResponse.isAuthFail()){

                BALogger.writeLog("[Viewer] - processCallServer - Auth Failure");

                handleConnectionClosed(true, false, 21);

            }else{

                BALogger.writeLog("[Viewer] - processCallServer - Invalid");

                handleConnectionClosed(true, true, 19);
            }

        }

    }

    /**
     * Resets both start times, shows the connecting status and picks the URL or intent path by
     * whether the launch had a data URL.
     */
    public void checkCallServer(){

        BALogger.writeLog("[Viewer] - checkCallServer");

        callStartTime = System.currentTimeMillis();
        checkStartTime = System.currentTimeMillis();

        setStatusText(getString(R.string.connecting_status));

        if(getIntent().getDataString() != null) {
            callServerUrl();
        }else{
            callServer();
        }

    }

    /**
     * Sends the session start (true) or end (false) time as a SOAP message. The boolean is written
     * into the body as "true" or "false", and the result is only logged.
     */
    private void postToNCentralServer(boolean state){

        BALogger.writeLog("[Viewer] - postToNCentralServer - Is start: " + state);

        String timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());

        // The SOAP service expects the zone offset written as +hh:mm
        StringBuilder stringBuilder = new StringBuilder(timestamp);
        // Example: a zone suffix "+0530" becomes "+05:30" by inserting ':' two characters from the
        // end.
        stringBuilder.insert(stringBuilder.length()-2, ":");

        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ii2=\"http://ii2.nobj.vendor.example/\"><soapenv:Header /><soapenv:Body><ii2:remoteControlMSPAStartEndTimeSubmit><ii2:mspaSessionID>" + sessionId + "</ii2:mspaSessionID><ii2:remoteControlTaskId>" + externalTaskId + "</ii2:remoteControlTaskId><ii2:isStart>" + state + "</ii2:isStart><ii2:startOrEndTime>"+ stringBuilder.toString() +"</ii2:startOrEndTime></ii2:remoteControlMSPAStartEndTimeSubmit></soapenv:Body></soapenv:Envelope>";

        try {

            AsyncHttpClient client = new AsyncHttpClient();
            // the server as the user typed it, https unless it names its scheme (as SoapRequest calls it)
            String url = (ncentralUrl.matches("(?i)https?://.*") ? "" : "https://") + ncentralUrl + "/dms2/services2/ServerII2";

            // The raw body is posted as text/xml. Exceptions from building the entity or starting
            // the request are caught and logged.
            client.post(context, url, new StringEntity(body), "text/xml; charset=utf-8", new TextHttpResponseHandler() {

                @Override
                public void setCharset(final String charset)
                {
                    super.setCharset("ISO-8859-15");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    BALogger.writeLog("[Viewer] - postToNCentralServer - onSuccess");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    BALogger.writeLog("[Viewer] - postToNCentralServer - onFailure: " + throwable.toString() + " Response: " +  responseString);

                }
            });

        } catch (Exception ex) {
            BALogger.writeLog("[Viewer] - postToNCentralServer - Exception: " +  ex.getLocalizedMessage());
        }

    }

    /**
     * Replaces the list reference; the count is logged first.
     */
    public void setWtsSessions(List<WtsSession> sessions){

        BALogger.writeLog("[Viewer] - setWts - Count: " + sessions.size());

        wtsSessions = sessions;

    }

    /**
     * Uses the warning colour; the other snackbar helpers use the error colour.
     */
    public void showErrorSnackbar(){

        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.system_info_error, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.warning_background));
        snackbar.show();

    }

    public void showSnackbar(String text){

        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.error_background));
        snackbar.show();

    }

    /**
     * Raises the line limit to 10 so that the longer notice text is not cut at the default limit.
     */
    public void showNoticeSnackbar(){

        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.notice_conference, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.error_background));
        TextView textView = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setMaxLines(10);

        snackbar.show();

    }

    /**
     * Checks isAdded on the calling thread and posts the restore to the UI thread only when the
     * overlay is open.
     */
    public void restorePrivilegeElevationIfShown(){

        if(privilegeFragment.isAdded()){

            runOnUiThread(new Runnable() {

                public void run() {
                    restorePrivilegeElevation();
                }

            });
        }

    }

    /**
     * Back key handling, first match wins. The reconnect view cancels or finishes, no tab means
     * asking to end, then overlays close, fragments with their own back handling get the press,
     * the drawer and credential sheets close, and otherwise the user is asked to end the session.
     */
    @Override
    public void onBackPressed() {

        if (sessionFragment.isAdded()) {

            // Child 1 of the reconnect flipper has a running countdown; back cancels it. Otherwise
            // a session that is not closing and whose applet is open is cancelled; other cases
            // finish at once.
            if (sessionFragment.flipper.getDisplayedChild() == 1) {
                sessionFragment.reconnectTimer.cancel();
            } else {
                if (!sessionFragment.closing) {
                    if (connection == null || !connection.appletClosed) {
                        cancelConnection();
                        return;
                    }
                }
                androidx.core.app.ActivityCompat.finishAfterTransition(this);
            }

        } else if (currentFragment == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.state_shutdown));
            builder.setMessage(getString(R.string.allow_disconnect));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();

                    sessionFragment.paused = false;

                    showReconnectView(false, getString(R.string.preparing_conference), true, false, false, false);

                    invalidateOptionsMenu();

                    closeViewer(0);
                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();
                }
            });

            activeDialog = builder.show();

        } else if (quickDashboardFragment != null && chatDetailsFragment != null) {

            if (chatFragment.isVisible()) {
                BALogger.writeLog("[Viewer] - onBackPressed - chat");
                restoreChat();
            } else if (chatDetailsFragment.isAdded()) {
                BALogger.writeLog("[Viewer] - onBackPressed - chatDetails");
                restoreChatDetails();
            } else if (quickDashboardFragment.isAdded()) {
                BALogger.writeLog("[Viewer] - onBackPressed - quickDashboard");
                restoreQuickDashboard();
            } else if (wizardFragment.isAdded()) {
                BALogger.writeLog("[Viewer] - onBackPressed - wizard");
                restoreWizard();
            } else if (optionsFragment.isAdded()) {
                BALogger.writeLog("[Viewer] - onBackPressed - optionsPosition");
                restoreOptionsPosition();
            } else if (transferFragment.isAdded()) {
                BALogger.writeLog("[Viewer] - onBackPressed - transferSession");
                restoreTransferSession();
            } else if (privilegeFragment.isAdded()) {
                BALogger.writeLog("[Viewer] - onBackPressed - privilegeElevation");
                restorePrivilegeElevation();
            } else if (systemCredentialsFragment.isAdded()) {
                BALogger.writeLog("[Viewer] - onBackPressed - systemCredentials");
                restoreSystemCredentials();
            } else if (fileOverwriteFragment.isAdded()) {
                BALogger.writeLog("[Viewer] - onBackPressed - fileOverwrite");
                restoreFileOverwrite();
                ftpFragment.transfersFragment.onOverwriteClosed();
            } else if (ftpHelpFragment.isAdded()) {
                BALogger.writeLog("[Viewer] - onBackPressed - ftpHelp");
                restoreFtpHelp();
            } else if (voipFragment.isAdded()) {
                BALogger.writeLog("[Viewer] - onBackPressed - voipFragment");
                restoreVoip();
            } else if (privilegeFragment.isVisible()) {
                restorePrivilegeElevation();
            } else if (chatFragment.isAdded() && chatFragment.clearInputFocus()) {
                BALogger.writeLog("[Viewer] - onBackPressed - chat");
            } else if (remoteDesktopFragment.isAdded() && remoteDesktopFragment.toggleFullscreen()) {
                BALogger.writeLog("[Viewer] - onBackPressed - rd");
            } else if (videoChatFragment.isAdded() && videoChatFragment.handleBack()) {
                BALogger.writeLog("[Viewer] - onBackPressed - videoChat");
            } else if (drawerLayout.isDrawerOpen(3)) {
                BALogger.writeLog("[Viewer] - onBackPressed - drawerLayout");
                drawerLayout.closeDrawers();
            } else if (getSupportFragmentManager().findFragmentByTag("AddSecretToVault") != null) {

                if (sessionFragment.isAdded()) {
                    sessionFragment.vaultFragment.showAddSecretFragment();
                } else {
                    remoteDesktopFragment.vaultSheet.showAddSecretFragment();
                }
                invalidateOptionsMenu();

            } else if (getSupportFragmentManager().findFragmentByTag("VaultsCredentials") != null) {

                if (sessionFragment.isAdded()) {
                    if (sessionFragment.vaultFragment.viewFlipper.getDisplayedChild() == 1) {
                        sessionFragment.vaultFragment.showVaultList();
                    } else {
                        sessionFragment.closeVaultCredentials();
                    }
                } else if (remoteDesktopFragment.vaultSheet.viewFlipper.getDisplayedChild() == 1) {
                    remoteDesktopFragment.vaultSheet.showVaultList();
                } else {
                    remoteDesktopFragment.restoreToolbarAfterSecret();
                }

            } else if (getSupportFragmentManager().findFragmentByTag("PassportalCredentials") != null) {

                if (sessionFragment.isAdded()) {
                    if (sessionFragment.passportalFragment.viewFlipper.getDisplayedChild() == 4) {
                        sessionFragment.passportalFragment.hidePasswordInfo();
                    } else {
                        sessionFragment.closePassportalCredentials();
                    }
                } else if (remoteDesktopFragment.sheetFragment.viewFlipper.getDisplayedChild() == 4) {
                    remoteDesktopFragment.sheetFragment.hidePasswordInfo();
                } else {
                    remoteDesktopFragment.restoreToolbarAfterInput();
                }

            } else if (commandLineFragment.isAdded() && commandLineFragment.clearInputFocus()) {
                BALogger.writeLog("[Viewer] - onBackPressed - CL");
            } else if (ftpFragment.isAdded() && ftpFragment.isVisible() && ftpFragment.handleBack()) {
                BALogger.writeLog("[Viewer] - onBackPressed - FTP");
            } else if (remoteRegistryFragment.isAdded() && remoteRegistryFragment.isVisible() && remoteRegistryFragment.handleBack()) {
                BALogger.writeLog("[Viewer] - onBackPressed - RR");
            } else if (ftpHelpFragment.isAdded()) {
                restoreFtpHelp();
            } else if (processListFragment.isAdded()) {
                restoreProcessList();
            } else if (serviceListFragment.isAdded()) {
                restoreServiceList();
            } else {

                BALogger.writeLog("[Viewer] - onBackPressed - Show close dialog");

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.state_shutdown));
                builder.setMessage(getString(R.string.allow_disconnect));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                        sessionFragment.paused = false;

                        showReconnectView(false, getString(R.string.preparing_conference), true, false, false, false);

                        invalidateOptionsMenu();

                        closeViewer(0);
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

                activeDialog = builder.show();
            }

        } else {

            BALogger.writeLog("[Viewer] - onBackPressed - Before create fragments");
            cancelConnection();
        }

    }

    /**
     * Code 1 logs system info whatever the answer. Code 2 opens video chat only when both the
     * camera result and the microphone result are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == 1){

            BALogger.logSystemInfo(context);

        } else if(requestCode == 2){

            if(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){

                tabLayout.setVisibility(View.GONE);
                showVideoChat();

            }else{

                AppUtils.showColoredSnackbar(context, getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.permissions_required), Snackbar.LENGTH_LONG, R.color.error_background);
            }

        }

    }

    /**
     * Rebuilt on each invalidateOptionsMenu. Credential sheets come first, then the reconnect
     * view, VoIP, the overlays that need no menu, and finally the menu for the current tab with
     * the chat badge.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Set on each rebuild so the window pans rather than resizes when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        menu.clear();

        if(getSupportFragmentManager().findFragmentByTag("VaultsCredentials") != null){

            // The vault menu appears only while no add-secret screen is open and the vault flipper
            // is not on child 1.
            if(getSupportFragmentManager().findFragmentByTag("AddSecretToVault") == null) {
                if (sessionFragment.isAdded()) {
                    if (sessionFragment.vaultFragment.viewFlipper.getDisplayedChild() != 1) {
                        getMenuInflater().inflate(R.menu.menu_vault, menu);
                    }
                }else{
                    if (remoteDesktopFragment.vaultSheet.viewFlipper.getDisplayedChild() != 1) {
                        getMenuInflater().inflate(R.menu.menu_vault, menu);
                    }
                }
            }

        }else if(getSupportFragmentManager().findFragmentByTag("PassportalCredentials") != null){

            if (sessionFragment.isAdded()) {
                // On the reconnect view, the search menu is shown only for flipper child 3; under
                // remote desktop it is always shown.
                if (sessionFragment.passportalFragment.viewFlipper.getDisplayedChild() == 3) {
                    getMenuInflater().inflate(R.menu.menu_passportal, menu);
                    sessionFragment.passportalFragment.setupSearch((SearchView) menu.findItem(R.id.action_search).getActionView());
                }
            }else{
                getMenuInflater().inflate(R.menu.menu_passportal, menu);
                remoteDesktopFragment.sheetFragment.setupSearch((SearchView) menu.findItem(R.id.action_search).getActionView());
            }

        }else{

            if(sessionFragment.isAdded()){
                menu.clear();

                if (sessionFragment.flipper.getDisplayedChild() == 1) {
                    getMenuInflater().inflate(R.menu.menu_reconnect, menu);
                    // Boolean.parseBoolean is true only for "true", ignoring case, so a flag of
                    // "1" still shows the item. The vault item is offered only for connection type
                    // 0.
                    menu.findItem(R.id.action_passportal).setVisible(!Boolean.parseBoolean(serverResponse.disablePassportalAccess));
                    menu.findItem(R.id.action_vault).setVisible(connectionType == 0 && !Boolean.parseBoolean(serverResponse.disableVaultAccess));
                }

            }else if(voipFragment != null && voipFragment.isVisible()) {

                menu.clear();
                getMenuInflater().inflate(R.menu.menu_voip, menu);

            }else if((chatFragment != null && chatFragment.isVisible())
                    || (quickDashboardFragment != null && quickDashboardFragment.isVisible())
                    || (chatDetailsFragment != null && chatDetailsFragment.isVisible())
                    || (voipFragment != null && voipFragment.isVisible())
                    || (wizardFragment != null && wizardFragment.isVisible())
                    || (transferFragment != null && transferFragment.isVisible())
                    || (privilegeFragment != null && privilegeFragment.isVisible())
                    || (optionsFragment != null && optionsFragment.isVisible())) {

                menu.clear();

            }else {

                // The chat item uses a custom action view, so its clicks are routed to
                // onOptionsItemSelected by hand. Inflating again on each rebuild resets the icon,
                // so the unread icon only needs setting when the count is above zero.
                menu.clear();

                getMenuInflater().inflate(R.menu.menu_viewer, menu);

                if(currentFragment != chatFragment) {

                    View chatMenuItem = menu.findItem(R.id.action_chat).getActionView();
                    final ImageView chatIcon = (ImageView) chatMenuItem.findViewById(R.id.chat_icon);
                    final TextView headerText = (TextView) chatMenuItem.findViewById(R.id.chat_badge);
                    chatMenuItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            onOptionsItemSelected(menu.findItem(R.id.action_chat));
                        }

                    });
                    if (chatFragment.getUnreadCount() > 0) {
                        chatIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_chat_unread));
                        headerText.setText(String.valueOf(chatFragment.getUnreadCount()));
                        headerText.setVisibility(View.VISIBLE);
                    } else {
                        headerText.setVisibility(View.GONE);
                    }
                }

                if(currentFragment == remoteDesktopFragment){

                    getMenuInflater().inflate(R.menu.menu_remote_desktop, menu);

                    // View-only mode clears the menu after it was built, removing the chat button
                    // as well.
                    if(viewOnly){

                        menu.clear();
                    }

                }else if (currentFragment == systemInfoFragment){

                    getMenuInflater().inflate(R.menu.menu_system_info, menu);

                    // The process list gets refresh and options items only when process actions
                    // are not blocked; the app, service and driver lists get refresh only.
                    if(!processActionsBlocked && systemInfoFragment.currentTab.equals("proclist")){

                        menu.findItem(R.id.action_refresh).setVisible(true);
                        menu.findItem(R.id.action_process_options).setVisible(true);
                    }

                    if(systemInfoFragment.currentTab.equals("applist") || systemInfoFragment.currentTab.equals("servlist") || systemInfoFragment.currentTab.equals("driverlist")){
                        menu.findItem(R.id.action_refresh).setVisible(true);
                    }

                }else if(currentFragment == commandLineFragment){

                    getMenuInflater().inflate(R.menu.menu_command_line, menu);

                }else if(currentFragment == ftpFragment){

                    if(fileOverwriteFragment.isAdded() || ftpHelpFragment.isAdded()){
                        menu.clear();
                    }else{
                        // Page 2 of the file transfer pager has no menu.
                        if(ftpFragment.viewPager.getCurrentItem() != 2){
                            getMenuInflater().inflate(R.menu.menu_file_transfer, menu);
                        }

                    }

                }else if(currentFragment == remoteRegistryFragment){

                    // The process list overlay over the registry tab has no menu, and the service
                    // list replaces the registry menu with its own.
                    if(processListFragment.isAdded()){

                        menu.clear();

                    }else if(serviceListFragment.isAdded()){

                        menu.clear();
                        getMenuInflater().inflate(R.menu.menu_service_list, menu);

                    }else {
                        getMenuInflater().inflate(R.menu.menu_registry, menu);
                    }

                }
            }

        }

        return true;
    }

    /**
     * Routes menu and toolbar actions to the fragment that owns them. Each selection hides the
     * remote keyboard and reports the event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int optionId = item.getItemId();

        if(optionId == R.id.action_chat){

            showChat();

        }else if (optionId == R.id.action_vault){

            sessionFragment.openVaults();

        }else if (optionId == R.id.action_save_secret){

            if(sessionFragment.isAdded()){
                sessionFragment.vaultFragment.openAddSecret();
            }else{
                remoteDesktopFragment.vaultSheet.openAddSecret();
            }

        }else if (optionId == R.id.action_passportal){

            sessionFragment.openPassportal();

        }else if (optionId == R.id.action_passportal_primary){

            if(sessionFragment.isAdded()){
                sessionFragment.passportalFragment.logout();
            }else{
                remoteDesktopFragment.sheetFragment.logout();
            }

        }else if (optionId == R.id.action_passportal_secondary){

            if(sessionFragment.isAdded()){
                sessionFragment.passportalFragment.openLinkToClover();
            }else{
                remoteDesktopFragment.sheetFragment.openLinkToClover();
            }

        }else if (optionId == R.id.action_remote_desktop){

            remoteDesktopFragment.showSettingsSheet();

        }else if (optionId == R.id.action_system_info){

            systemInfoFragment.showSettingsSheet();

        } else if (optionId == R.id.action_refresh) {

            // Refresh goes to the list named by the system info fragment's current tab string; an
            // unknown tab does nothing.
            if(systemInfoFragment.currentTab.equals("proclist")) {
                systemInfoFragment.processesFragment.refreshProcesses();
            }else if(systemInfoFragment.currentTab.equals("applist")){
                systemInfoFragment.applicationsFragment.refreshApplications();
            }else if(systemInfoFragment.currentTab.equals("servlist")){
                systemInfoFragment.servicesFragment.refreshServices();
            }else if(systemInfoFragment.currentTab.equals("driverlist")){
                systemInfoFragment.driversFragment.refreshDrivers();
            }

        }  else if (optionId == R.id.action_process_options) {

            systemInfoFragment.processesFragment.showProcessOptions();

        } else if (optionId == R.id.action_command_line) {

            commandLineFragment.showSettings();

        } else if (optionId == R.id.action_file_transfer) {

            ftpFragment.onOptionSelected();

        } else if (optionId == R.id.action_registry) {

            remoteRegistryFragment.onOptionSelected();

        } else if (optionId == R.id.action_service_list) {

            serviceListFragment.onOptionSelected();

        } else if (optionId == R.id.action_voip) {

            voipFragment.endVoip();

        }

        remoteDesktopFragment.hideKeyboard();

        return true;

    }

    /**
     * Decides what to show on return. Before the session view exists it shows a preparing or
     * reconnect status, or reports a network error. With the status view up and the session not
     * live, it re-calls the server. A pending notifier can then open video chat.
     */
    @Override
    protected void onResume() {

        super.onResume();

        isRunning = true;

        if(!sessionClosing && !sessionFragment.isAdded()){

            // A cancel in progress skips everything, the notifier check included.
            if(connection != null && cancelRequested) {
                return;
            }

            if (AppUtils.isNetworkAvailable(this)) {

                if (!sessionFragment.isAdded() && connection != null && connection.appletClosed) {
                    showReconnectView(false, getString(R.string.session_ended), true, false, false, false);
                } else {
                    // Example, first launch: connection is null, so the status view gets
                    // tryReconnect false, the preparing-session message and retry true, which
                    // makes showReconnectView use the disconnected title.
                    showReconnectView(connection != null, getString(connection == null ? R.string.preparing_session : R.string.reconnecting), false, connection == null, false, false);
                }

            } else {

                // Without a network it goes through handleConnectionClosed with reason 1 and auto
                // retry on.
                handleConnectionClosed(true, true, 1);

            }

        }else{

            // A closing status view returns early, so the pending notifier below is not handled on
            // this resume.
            if(sessionFragment.isAdded() && sessionFragment.closing){

                return;

            }

            // With the status view up and the session not live, the server is called again; when
            // sessionClosing is true nothing is re-requested.
            if(!sessionClosing) {
                checkCallServer();
            }

        }

        if(pendingNotifier != null){

            if(pendingNotifier.videoChatRequested){
                showVideoChat();
            }

            pendingNotifier = null;

        }

    }

    /**
     * Covers the session with the status fragment, all on the UI thread. The title comes from the
     * first true flag in the order loading, retry, transfer, paused, and otherwise reads
     * reconnecting. The same flags are then passed to tryReconnect.
     */
    private void showReconnectView(final boolean tryReconnect, final String message, final boolean loading, final boolean retry, final boolean transfer, final boolean paused){

        BALogger.writeLog("[Viewer] - showReconnectView");

        runOnUiThread(new Runnable() {
            public void run() {

                tabLayout.setVisibility(View.GONE);

                // A transfer keeps the current tab's visibility unchanged, while other cases hide
                // it.
                if(currentFragment!=null && !transfer){
                    FragmentTransaction hideTransaction = getSupportFragmentManager().beginTransaction();

                    hideTransaction.hide(currentFragment);
                    hideTransaction.commitAllowingStateLoss();
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.addToBackStack(null);
                transaction.add(R.id.view_pager, sessionFragment, "reconnectView");
                transaction.commitAllowingStateLoss();

                // Run now so that sessionFragment.isAdded() is true before the menu is rebuilt and
                // tryReconnect runs.
                getSupportFragmentManager().executePendingTransactions();

                if(loading){
                    toolbar.setTitle(Viewer.this.getString(R.string.preparing_conference));
                    toolbar.setSubtitle(null);
                }else if(retry){
                    toolbar.setTitle(Viewer.this.getString(R.string.state_disconnected));
                    toolbar.setSubtitle(null);
                }else if(transfer){
                    toolbar.setTitle(Viewer.this.getString(R.string.session_transfer));
                    toolbar.setSubtitle(null);
                }else if(paused){
                    toolbar.setTitle(Viewer.this.getString(R.string.session_paused));
                    toolbar.setSubtitle(null);
                }else{
                    toolbar.setTitle(getString(R.string.reconnecting));
                    toolbar.setSubtitle(null);
                }

                // Both branches set the close icon.
                if(sessionFragment.paused){
                    toolbar.setNavigationIcon(R.drawable.ic_close);
                }else{
                    toolbar.setNavigationIcon(R.drawable.ic_close);
                }

                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                tabLayout.setVisibility(View.GONE);

                invalidateOptionsMenu();

                sessionFragment.tryReconnect(tryReconnect, message, loading, retry, transfer, paused);

            }

        });

    }

    /**
     * Removes the video chat overlay and keeps the notifier, so onResume can open video chat again
     * if it was asked for.
     */
    public void showSessionNotifier(){

        restoreVideoChat();

        (pendingNotifier = new SessionNotifier(this)).show();

    }

    /**
     * Pauses video while the activity is in the background, then clears isRunning so
     * handleConnectionClosed avoids UI work.
     */
    @Override
    protected void onPause() {

        super.onPause();

        if(videoChatFragment!=null && videoChatFragment.isAdded()){
            videoChatFragment.pauseVideo();
        }

        isRunning = false;

    }

}
