package androidx.core.view;

import android.view.MenuItem;

/**
 * Stand-in for androidx.core.view.MenuItemCompat: hands on to the platform's {@link MenuItem}.
 */
public final class MenuItemCompat {

    private MenuItemCompat() {
    }

    /** Told when a menu item's action view expands or collapses. */
    public interface OnActionExpandListener {
        boolean onMenuItemActionExpand(MenuItem item);

        boolean onMenuItemActionCollapse(MenuItem item);
    }

    public static MenuItem setOnActionExpandListener(MenuItem item, final OnActionExpandListener listener) {
        return item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return listener.onMenuItemActionExpand(menuItem);
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                return listener.onMenuItemActionCollapse(menuItem);
            }
        });
    }
}
