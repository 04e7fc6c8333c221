package androidx.appcompat.app;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Stand-in for androidx.appcompat.app.ActionBarDrawerToggle: follows a {@link DrawerLayout}
 * (as its drawer listener) and opens or closes it from the action bar's home item, whose
 * description tells whether the drawer is open.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;
    private float position;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
    }

    public void syncState() {
        position = drawerLayout.isDrawerOpen(android.view.Gravity.START) ? 1f : 0f;
        describe();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerVisible(android.view.Gravity.START)) {
                drawerLayout.closeDrawer(android.view.Gravity.START);
            } else {
                drawerLayout.openDrawer(android.view.Gravity.START);
            }
            return true;
        }
        return false;
    }

    private void describe() {
        android.app.ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(position == 1f ? closeDrawerContentDescRes : openDrawerContentDescRes);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        position = Math.min(1f, Math.max(0f, slideOffset));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        position = 1f;
        describe();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        position = 0f;
        describe();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
