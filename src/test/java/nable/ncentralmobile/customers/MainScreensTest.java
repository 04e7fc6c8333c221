package nable.ncentralmobile.customers;

import static nable.ncentralmobile.SignedIn.find;
import static nable.ncentralmobile.SignedIn.tap;
import static nable.ncentralmobile.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.n_able.www.ncentral.R;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.MapsActivity;
import nable.ncentralmobile.SignedIn;

import sw.viewer.SessionFixture;
import sw.viewer.Viewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The monitoring client's jobs, signed in on the stand-in monitoring server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    private SignedIn signedIn;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        signedIn = new SignedIn();
    }

    private MainActivity start(String fetch) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("fetch", fetch).commit();
        return activity = signedIn.start();
    }

    @After
    public void tearDown() {
        signedIn.stop();
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    private int toolbarColor() {
        return ((ColorDrawable) activity.toolbar.getBackground()).getColor();
    }

    @Test
    public void customerPicker() throws Exception {
        start("50");
        assertEquals("System", activity.toolbar.getTitle().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.ToolbarRed), toolbarColor());
        assertTrue(texts(content()).contains("ML-FS01"));

        activity.toolbarButton.clearAnimation();
        activity.toolbar.performClick();
        signedIn.waitFor(() -> activity.findViewById(R.id.treeLayout) != null);
        View tree = activity.findViewById(R.id.treeLayout);
        // the signed-in customer is marked, and open
        assertTrue(find(tree, "System").isSelected());
        assertEquals(List.of("System", "Northwind Services", "Summit IT"), texts(tree));

        signedIn.search("maple", false);
        assertEquals(List.of("Maple Logistics"), texts(tree));
        signedIn.search("", false);
        ((View) find(tree, "Northwind Services").getParent()).findViewById(R.id.ibExpand).performClick();
        signedIn.waitFor(() -> find(tree, "Harbor Dental") != null);
        assertEquals(List.of("System", "Northwind Services", "Harbor Dental", "Maple Logistics", "Summit IT"), texts(tree));
        tap((View) find(tree, "Harbor Dental").getParent());
        signedIn.waitFor(() -> find(tree, "Harbor Dental").isSelected());
        assertFalse(find(tree, "System").isSelected());

        activity.toolbarButton.clearAnimation();
        find(content(), "Select").performClick();
        signedIn.waitFor(() -> !texts(content()).contains("ML-FS01"));
        assertEquals("Harbor Dental", activity.toolbar.getTitle().toString());
        assertEquals("Customer", activity.toolbar.getSubtitle().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.ToolbarGreen), toolbarColor());
        assertTrue(texts(content()).containsAll(List.of("HD-DC01", "HD-WS-XRAY", "Disk - C:")));

        // the next start opens on the same customer
        activity = signedIn.restart();
        assertEquals("Harbor Dental", activity.toolbar.getTitle().toString());
        assertFalse(texts(content()).contains("ML-FS01"));
    }

    @Test
    public void devicesTab() throws Exception {
        start("6");
        RecyclerView list = activity.findViewById(R.id.rvDevices);
        assertEquals(List.of("HD-DC01", "HD-IPAD-01", "HD-WS-RECEPTION", "HD-WS-XRAY", "LL-PRINTER-1", "ML-FS01"), names(list));
        // near the end the next page is appended
        list.scrollBy(0, 200);
        signedIn.waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("ML-SWITCH-CORE", names(list).get(7));

        // typing filters what is loaded, submitting asks the server
        signedIn.search("hd-ws", false);
        assertEquals(List.of("HD-WS-RECEPTION", "HD-WS-XRAY", "Search the server for more"), names(list));
        signedIn.search("xray", true);
        signedIn.waitFor(() -> names(list).equals(List.of("HD-WS-XRAY")));
        shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).collapseActionView();
        signedIn.waitFor(() -> list.getAdapter().getItemCount() == 6);

        // statuses and a saved filter, kept for the next time
        signedIn.menu(R.id.action_filter);
        signedIn.click("Normal");
        ((Spinner) signedIn.screen().findViewById(R.id.spinnerDevices)).setSelection(2);
        signedIn.click("Filter");
        signedIn.waitFor(() -> names(list).equals(List.of("HD-WS-RECEPTION", "HD-WS-XRAY")));
        SharedPreferences filters = activity.getSharedPreferences("filters", Context.MODE_PRIVATE);
        assertEquals(Set.of("3"), filters.getStringSet("devices", null));
        assertEquals(2, filters.getInt("devicesSavedFilterID", 0));
        signedIn.menu(R.id.action_filter);
        assertFalse(((Switch) find(signedIn.screen(), "Normal")).isChecked());
        signedIn.click("Reset");
        signedIn.click("Filter");
        signedIn.waitFor(() -> list.getAdapter().getItemCount() == 6);

        signedIn.menu(R.id.action_sort);
        signedIn.click("Descending");
        signedIn.click("Sort");
        signedIn.waitFor(() -> names(list).get(0).equals("ML-SWITCH-CORE"));

        // the refresh button and a pull both load the first page again
        list.scrollBy(0, 200);
        signedIn.waitFor(() -> list.getAdapter().getItemCount() == 8);
        activity.findViewById(R.id.fabRefresh).performClick();
        signedIn.waitFor(() -> list.getAdapter().getItemCount() == 6);
        list.scrollBy(0, 200);
        signedIn.waitFor(() -> list.getAdapter().getItemCount() == 8);
        list.scrollBy(0, -1000);
        signedIn.pull(activity.findViewById(R.id.swipeRefreshLayout));
        signedIn.waitFor(() -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void deviceQuickInfo() throws Exception {
        start("50");
        RecyclerView list = activity.findViewById(R.id.rvDevices);
        list.getChildAt(names(list).indexOf("HD-DC01")).performLongClick();
        signedIn.waitFor(() -> texts(signedIn.screen()).contains("Network Address"));
        assertEquals(List.of("HD-DC01", "SO", "Northwind Services", "Customer", "Harbor Dental", "Site", "Harbor Dental - Downtown",
                "Network Address", "10.10.1.5"), texts(signedIn.screen()).subList(0, 9));
        signedIn.screen().findViewById(R.id.ibPatchManagementEnabled).performClick();
        signedIn.waitFor(() -> texts(signedIn.screen()).stream().anyMatch(text -> text.startsWith("Patch Manager")));
    }

    /** The search rows of the device list hold no device: a tap searches, a long press shows nothing. */
    @Test
    public void devicesSearchRows() throws Exception {
        start("50");
        RecyclerView list = activity.findViewById(R.id.rvDevices);
        signedIn.search("ws", false);
        assertEquals(List.of("HD-WS-RECEPTION", "HD-WS-XRAY", "Search the server for more"), names(list));
        assertFalse(list.getChildAt(2).performLongClick());
        signedIn.search("", false);
        // the row that showed the search row shows a device again, with its type
        assertEquals(List.of("HD-WS-RECEPTION", "Workstation"), texts(list.getChildAt(2)));

        signedIn.search("zz", true);
        signedIn.waitFor(() -> names(list).equals(List.of("No results")));
        list.getChildAt(0).performClick();
        signedIn.waitFor(() -> list.getAdapter().getItemCount() == 8);
    }

    @Test
    public void deviceScreen() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("acknowledgement", "1").commit();
        start("50");
        // from an issue, so that its notifications are shown
        signedIn.click("Issues");
        RecyclerView issues = activity.findViewById(R.id.rvIssues);
        signedIn.waitFor(() -> issues.getChildCount() > 0);
        issues.getChildAt(names(issues).indexOf("Disk - C:")).performClick();
        signedIn.waitFor(() -> find(signedIn.screen(), "Go to Device") != null);
        signedIn.click("Go to Device");
        signedIn.waitFor(() -> activity.findViewById(R.id.rvDeviceDetails) != null && find(activity.findViewById(R.id.rvDeviceDetails), "Notifications") != null);
        View details = activity.findViewById(R.id.rvDeviceDetails);
        assertEquals(List.of("Harbor Dental", "HD-DC01", "Server", "Address", "10.10.1.5"), texts(details).subList(0, 5));
        assertTrue(texts(details).containsAll(List.of("CPU speed", "2.40 GHz", "System Memory", "32 GB", "C:   476 GB", "Logged In User", "HARBOR\\jsmith")));
        signedIn.click(details, "Until 2027-03-31");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost/warranty?serial=7XK2M93", link.getDataString());

        // a scheduled task's last result
        signedIn.click(details, "Scheduled Tasks");
        signedIn.click(details, "Nightly temp cleanup");
        signedIn.waitFor(() -> texts(signedIn.screen()).contains("Close"));
        assertEquals("Nightly temp cleanup", texts(signedIn.screen()).get(0));
        assertTrue(texts(signedIn.screen()).get(1).contains("Removed 412 files (1.2 GB)"));
        signedIn.click("Close");

        // acknowledging a notification, its note copied to the device's notes
        signedIn.click(details, "Notifications");
        assertEquals(List.of("Nightly temp cleanup", "Completed", "Weekly spooler restart", "Completed With Errors", "Notifications", "Disk - C:"),
                texts(details).subList(texts(details).indexOf("Scheduled Tasks") + 1, texts(details).size() - 1));
        signedIn.click(details, "Disk - C:");
        ((EditText) signedIn.screen().findViewById(R.id.etText)).setText("Cleaning up old profiles");
        signedIn.click("Acknowledge");
        signedIn.waitFor(() -> texts(details).stream().anyMatch(text -> text.contains("By: admin@example.com\nNotes: Cleaning up old profiles")));

        View device = activity.findViewById(R.id.deviceTabs);
        signedIn.click(device, "Notes");
        signedIn.pull((View) activity.findViewById(R.id.rvNotes).getParent());
        signedIn.waitFor(() -> texts(activity.findViewById(R.id.rvNotes)).subList(0, 2).equals(List.of("admin@example.com", "Cleaning up old profiles")));
        signedIn.click(device, "Service Status");
        assertEquals(List.of("CPU", "Disk - C:", "Windows Service - DNS Server"), names(activity.findViewById(R.id.rvServiceStatus)));
    }

    @Test
    public void deviceNotes() throws Exception {
        start("4");
        RecyclerView devices = activity.findViewById(R.id.rvDevices);
        devices.getChildAt(names(devices).indexOf("HD-DC01")).performClick();
        signedIn.waitFor(() -> activity.findViewById(R.id.rvNotes) != null && ((RecyclerView) activity.findViewById(R.id.rvNotes)).getAdapter() != null);
        signedIn.click(activity.findViewById(R.id.deviceTabs), "Notes");
        View screen = (View) activity.findViewById(R.id.deviceTabs).getParent();
        RecyclerView notes = activity.findViewById(R.id.rvNotes);
        assertEquals(List.of("Old profiles cleaned up, 40 GB freed.", "Disk C: to be extended next maintenance window.", "Replaced the RAID battery.",
                "Firmware updated to 1.9.2."), notes(notes));
        // added over a full page, then the next page below
        signedIn.click(screen, "Take a note ...");
        ((EditText) activity.findViewById(R.id.etNotesBody)).setText("UPS battery swapped.");
        signedIn.click(screen, "Add");
        signedIn.waitFor(() -> notes(notes).get(0).equals("UPS battery swapped."));
        assertEquals(5, notes.getAdapter().getItemCount());
        notes.scrollBy(0, 200);
        signedIn.waitFor(() -> notes.getAdapter().getItemCount() == 7);
        assertEquals(List.of("Firmware updated to 1.9.2.", "Second power supply installed.", "Moved to rack B, slot 12."), notes(notes).subList(4, 7));

        View row = notes.getChildAt(0);
        signedIn.swipe(row, 150);
        row.findViewById(R.id.edit).performClick();
        signedIn.waitFor(() -> "Edit".contentEquals(((TextView) activity.findViewById(R.id.btnAdd)).getText()));
        assertEquals("UPS battery swapped.", ((EditText) activity.findViewById(R.id.etNotesBody)).getText().toString());
        ((EditText) activity.findViewById(R.id.etNotesBody)).setText("UPS battery and fan swapped.");
        signedIn.click(screen, "Edit");
        signedIn.waitFor(() -> notes(notes).get(0).equals("UPS battery and fan swapped."));

        row = notes.getChildAt(0);
        signedIn.swipe(row, -150);
        row.findViewById(R.id.delete).performClick();
        assertEquals("Delete?", ((TextView) row.findViewById(R.id.tvDelete)).getText().toString());
        row.findViewById(R.id.delete).performClick();
        signedIn.waitFor(() -> notes(notes).get(0).equals("Old profiles cleaned up, 40 GB freed."));

        // a note that could not be sent is sent again on request
        signedIn.server.offline = true;
        signedIn.click(screen, "Take a note ...");
        ((EditText) activity.findViewById(R.id.etNotesBody)).setText("Rebooted after updates.");
        signedIn.click(screen, "Add");
        signedIn.waitFor(() -> texts(content()).contains("Error adding note"));
        signedIn.server.offline = false;
        signedIn.click(content(), "Try Again");
        signedIn.waitFor(() -> notes(notes).get(0).equals("Rebooted after updates."));
    }

    @Test
    public void serviceStatus() throws Exception {
        start("50");
        RecyclerView devices = activity.findViewById(R.id.rvDevices);
        devices.getChildAt(names(devices).indexOf("HD-DC01")).performClick();
        signedIn.waitFor(() -> activity.findViewById(R.id.rvServiceStatus) != null && ((RecyclerView) activity.findViewById(R.id.rvServiceStatus)).getChildCount() == 3);
        signedIn.click(activity.findViewById(R.id.deviceTabs), "Service Status");
        RecyclerView tasks = activity.findViewById(R.id.rvServiceStatus);
        assertEquals(List.of("CPU", "Disk - C:", "Windows Service - DNS Server"), names(tasks));
        tasks.getChildAt(1).performClick();
        signedIn.waitFor(() -> signedIn.screen().findViewById(R.id.rvServiceStatusDetails) != null
                && ((RecyclerView) signedIn.screen().findViewById(R.id.rvServiceStatusDetails)).getChildCount() == 3);
        assertEquals(List.of("Status Details", "Disk - C:", "Agent: HD-DC01 agent"), texts(signedIn.screen()).subList(0, 3));
        assertEquals(List.of("Disk Free (%)", "12 %", "Disk Used (GB)", "449.8 GB", "Done"), texts(signedIn.screen()).subList(5, 10));
        signedIn.click("Disk Free (%)");
        signedIn.waitFor(() -> texts(signedIn.screen()).contains("Threshold"));
        assertEquals(List.of("Threshold", "Failed (0 - 5)\nWarning (5 - 15)\nNormal (15 - 100)", "OK"), texts(signedIn.screen()));
    }

    @Test
    public void issuesTab() throws Exception {
        start("4");
        signedIn.click("Issues");
        RecyclerView list = activity.findViewById(R.id.rvIssues);
        signedIn.waitFor(() -> list.getChildCount() > 0);
        assertEquals(List.of("Memory", "Agent Status", "Disk - C:", "Backup - Nightly image"), names(list));
        list.scrollBy(0, 200);
        signedIn.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(List.of("Printer Toner - Black", "Connectivity"), names(list).subList(4, 6));

        signedIn.search("s", false);
        assertEquals(List.of("Agent Status", "Disk - C:", "Search the server for more"), names(list));
        signedIn.search("", false);
        // the row that showed the search row shows an issue again, with its device
        assertEquals(List.of("Disk - C:", "HD-DC01"), texts(list.getChildAt(2)).subList(0, 2));
        signedIn.search("backup", true);
        signedIn.waitFor(() -> names(list).equals(List.of("Backup - Nightly image")));
        shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).collapseActionView();
        signedIn.waitFor(() -> list.getAdapter().getItemCount() == 4);

        signedIn.menu(R.id.action_filter);
        signedIn.click("Warning");
        ((Spinner) signedIn.screen().findViewById(R.id.spinnerDevices)).setSelection(2);
        signedIn.click("Filter");
        signedIn.waitFor(() -> names(list).equals(List.of("Backup - Nightly image")));
        SharedPreferences filters = activity.getSharedPreferences("filters", Context.MODE_PRIVATE);
        assertEquals(Set.of("4"), filters.getStringSet("issues", null));
        assertEquals(2, filters.getInt("issuesSavedFilterID", 0));
        signedIn.menu(R.id.action_filter);
        signedIn.click("Reset");
        signedIn.click("Filter");
        signedIn.waitFor(() -> list.getAdapter().getItemCount() == 4);

        signedIn.menu(R.id.action_sort);
        signedIn.click("Name");
        signedIn.click("Ascending");
        signedIn.click("Sort");
        signedIn.waitFor(() -> names(list).equals(List.of("Agent Status", "Backup - Nightly image", "Connectivity", "Disk - C:")));

        // an issue's details, and its device from there
        list.getChildAt(3).performClick();
        signedIn.waitFor(() -> texts(signedIn.screen()).contains("Disk Free (%)"));
        assertEquals(List.of("Status Details", "Disk - C:", "HD-DC01"), texts(signedIn.screen()).subList(0, 3));
        signedIn.click("Go to Device");
        signedIn.waitFor(() -> activity.findViewById(R.id.rvDeviceDetails) != null && texts(activity.findViewById(R.id.rvDeviceDetails)).contains("HD-DC01"));
    }

    @Test
    public void notificationsAndJobStatusTabs() throws Exception {
        start("50");
        signedIn.click("Notifications");
        RecyclerView list = activity.findViewById(R.id.rvNotifications);
        signedIn.waitFor(() -> list.getChildCount() > 0);
        assertEquals(List.of("Memory", "Disk - C:", "Backup - Nightly image"), names(list));
        TextView badge = ((View) find(content(), "Notifications").getParent()).findViewById(R.id.tvCount);
        assertEquals("2", badge.getText().toString());
        signedIn.search("mem", false);
        assertEquals(List.of("Memory", "Search the server for more"), names(list));
        signedIn.search("", false);
        assertEquals(List.of("Disk - C:", "HD-DC01"), texts(list.getChildAt(1)).subList(0, 2));
        shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).collapseActionView();

        // the unacknowledged rows picked, then acknowledged together
        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        signedIn.waitFor(() -> true);
        assertEquals(List.of(true, true, false), List.of(list.getChildAt(0).isSelected(), list.getChildAt(1).isSelected(), list.getChildAt(2).isSelected()));
        signedIn.menu(R.id.action_acknowledge);
        ((EditText) signedIn.screen().findViewById(R.id.etText)).setText("On it");
        signedIn.click("Acknowledge");
        signedIn.waitFor(() -> badge.getVisibility() != View.VISIBLE);
        assertEquals("0", badge.getText().toString());

        signedIn.click("Job Status");
        RecyclerView jobs = activity.findViewById(R.id.rvJobStatus);
        signedIn.waitFor(() -> jobs.getChildCount() > 0);
        assertEquals(List.of("Nightly temp cleanup", "Network discovery", "Weekly spooler restart", "Monthly patch report", "Printer asset scan"), names(jobs));
        assertEquals(List.of("Monthly patch report", "Scheduled Task"), texts(jobs.getChildAt(3)).subList(0, 2));
    }

    @Test
    public void remoteControlFromAnIssue() throws Exception {
        start("50");
        signedIn.click("Issues");
        RecyclerView issues = activity.findViewById(R.id.rvIssues);
        signedIn.waitFor(() -> issues.getChildCount() > 0);
        issues.getChildAt(names(issues).indexOf("Disk - C:")).performClick();
        // Connect is offered once the server says the device can be controlled
        signedIn.waitFor(() -> find(signedIn.screen(), "Connect") != null);
        signedIn.click("Connect");
        signedIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Viewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(signedIn.server.remoteControlTasks.get(0), viewer.getStringExtra("RemoteControlTaskID"));
        assertEquals("4f1c2a9e-7b3d-4e2a-9c51-1a2b3c4d5e6f-0001", viewer.getStringExtra("MSPA_UUID"));
        assertEquals("admin@example.com", viewer.getStringExtra("userName"));
        assertEquals(signedIn.server.address(), viewer.getStringExtra("ncentralUrl"));

        // the session's start and end times reach the monitoring server's task
        try (SessionFixture session = new SessionFixture()) {
            session.launch(viewer);
            assertTrue(session.awaitSession(60000));
            String task = signedIn.server.remoteControlTasks.get(0);
            assertTrue(session.idleUntil(() -> signedIn.server.remoteControlTimes.size() == 1, 20000));
            assertTrue(signedIn.server.remoteControlTimes.get(0).startsWith(task + " start "));
            session.drawer(sw.viewer.R.id.nav_chat_end);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(session.idleUntil(() -> signedIn.server.remoteControlTimes.size() == 2, 20000));
            assertTrue(signedIn.server.remoteControlTimes.get(1).startsWith(task + " end "));
        }
    }

    /** A mobile device's fixes on the map: one with its accuracy circle, or all joined by a line, both drawn in gray. */
    @Test
    public void mobileDeviceLocationOnTheMap() throws Exception {
        start("50");
        RecyclerView devices = activity.findViewById(R.id.rvDevices);
        devices.getChildAt(names(devices).indexOf("HD-IPAD-01")).performClick();
        signedIn.waitFor(() -> activity.findViewById(R.id.rvDeviceDetails) != null && find(activity.findViewById(R.id.rvDeviceDetails), "Location") != null);
        View details = activity.findViewById(R.id.rvDeviceDetails);
        signedIn.click(details, "Location");
        // the fixes of the last 31 days, newest first
        assertEquals(List.of("Latitude: 43.6453   Longitude: -79.3806", "Latitude: 43.6510   Longitude: -79.3470",
                "Latitude: 43.6629   Longitude: -79.3957", "Latitude: 43.6426   Longitude: -79.3871"),
                texts(details).stream().filter(text -> text.startsWith("Latitude")).collect(Collectors.toList()));

        signedIn.click(details, "Latitude: 43.6453   Longitude: -79.3806");
        GoogleMap map = showMap(shadowOf(activity).getNextStartedActivity());
        assertEquals(43.6453, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(-79.3806, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(17, map.getCameraPosition().zoom, 0);

        signedIn.click(details, "See All");
        map = showMap(shadowOf(activity).getNextStartedActivity());
        assertEquals((43.6629 + 43.6426) / 2, map.getCameraPosition().target.latitude, 1e-3);
        assertEquals((-79.3957 - 79.3470) / 2, map.getCameraPosition().target.longitude, 1e-3);
    }

    /** Opens the map an intent asks for; checks that something is drawn in gray on it. */
    private GoogleMap showMap(Intent intent) throws Exception {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        SupportMapFragment fragment = (SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        signedIn.waitFor(() -> map[0] != null && map[0].getCameraPosition().zoom > 2);
        View view = fragment.getView();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        int gray = 0;
        for (int x = 0; x < screen.getWidth(); x++) {
            for (int y = 0; y < screen.getHeight(); y++) {
                gray += screen.getPixel(x, y) == ContextCompat.getColor(maps, R.color.Gray) ? 1 : 0;
            }
        }
        assertTrue(gray > 20);
        return map[0];
    }

    /** The customers may come back before the first layout has made the pager's pages: the lists wait for those. */
    @Test
    public void listsWaitForThePagersPages() throws Exception {
        signedIn.controller = Robolectric.buildActivity(MainActivity.class, signedIn.signIn()).create().start().resume();
        activity = signedIn.controller.get();
        signedIn.waitFor(() -> "System".contentEquals(activity.toolbar.getTitle()));
        assertNull(activity.findViewById(R.id.rvDevices));
        signedIn.controller.visible();
        signedIn.waitFor(() -> texts(activity.findViewById(R.id.rvDevices)).contains("ML-FS01"));
    }

    /**
     * An acknowledgement without a note copies no empty note to the device's notes, whether made
     * on the device's screen or on the notifications tab.
     */
    @Test
    public void acknowledgingWithoutANote() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("acknowledgement", "1").commit();
        start("50");
        signedIn.click("Notifications");
        RecyclerView list = activity.findViewById(R.id.rvNotifications);
        signedIn.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performLongClick();
        signedIn.menu(R.id.action_acknowledge);
        signedIn.click("Acknowledge");
        signedIn.waitFor(() -> signedIn.server.acknowledgements.size() == 1);
        assertEquals("9002 note='' copied=false", signedIn.server.acknowledgements.get(0));

        list.getChildAt(1).performClick();
        signedIn.waitFor(() -> find(signedIn.screen(), "Go to Device") != null);
        signedIn.click("Go to Device");
        signedIn.waitFor(() -> activity.findViewById(R.id.rvDeviceDetails) != null && find(activity.findViewById(R.id.rvDeviceDetails), "Notifications") != null);
        View details = activity.findViewById(R.id.rvDeviceDetails);
        signedIn.click(details, "Notifications");
        signedIn.click(details, "Disk - C:");
        signedIn.click("Acknowledge");
        signedIn.waitFor(() -> signedIn.server.acknowledgements.size() == 2);
        assertEquals("9001 note='' copied=false", signedIn.server.acknowledgements.get(1));
    }

    /** The texts of a notes list's notes. */
    private static List<String> notes(RecyclerView list) {
        List<String> notes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            notes.add(((TextView) list.getChildAt(i).findViewById(R.id.tvNote)).getText().toString());
        }
        return notes;
    }

    /** The device or issue names a list shows, in order. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(texts(list.getChildAt(i)).get(0));
        }
        return names;
    }
}
