package nable.ncentralmobile.customers;

import static nable.ncentralmobile.SignedIn.find;
import static nable.ncentralmobile.SignedIn.tap;
import static nable.ncentralmobile.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.util.List;

import com.n_able.www.ncentral.R;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The monitoring client's jobs, signed in on the stand-in monitoring server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    private SignedIn signedIn;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        signedIn = new SignedIn();
        activity = signedIn.start();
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
}
