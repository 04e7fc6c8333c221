package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.internal.view.menu.ListMenuPresenter;
import com.android.internal.view.menu.MenuBuilder;
import com.google.android.material.R;

/**
 * Stand-in for com.google.android.material.navigation.NavigationView: a drawer panel with header
 * views over a list of the items of its menu ({@code app:menu}, or {@link #inflateMenu}). The
 * headers are the views declared inside it in XML, then {@code app:headerLayout}, then those
 * added later. A tap on an item goes to the listener, and marks the item checked when the
 * listener returns true. The rows follow the menu's later changes (items or groups shown, hidden,
 * enabled, checked or retitled) as the menu reports them to its presenters.
 */
public class NavigationView extends FrameLayout {

    /** Told when the user taps a menu item. */
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private final LinearLayout headers;
    private final LinearLayout items;
    private OnNavigationItemSelectedListener listener;
    /** Told by the menu of each change (the menu holds its presenters weakly). */
    private final ListMenuPresenter rows;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new PopupMenu(context, this).getMenu();
        rows = new ListMenuPresenter(context, 0) {
            @Override
            public void updateMenuView(boolean cleared) {
                showItems();
            }
        };
        ((MenuBuilder) menu).addMenuPresenter(rows);
        ScrollView scroll = new ScrollView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headers = new LinearLayout(context);
        headers.setOrientation(LinearLayout.VERTICAL);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        column.addView(headers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(items, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
            int headerLayout = a.getResourceId(R.styleable.NavigationView_headerLayout, 0);
            int menuRes = a.getResourceId(R.styleable.NavigationView_menu, 0);
            a.recycle();
            if (headerLayout != 0) {
                inflateHeaderView(headerLayout);
            }
            if (menuRes != 0) {
                inflateMenu(menuRes);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int index = 0; getChildCount() > 1; index++) {
            View child = getChildAt(1);
            removeViewAt(1);
            headers.addView(child, index);
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public Menu getMenu() {
        return menu;
    }

    public void inflateMenu(int resId) {
        new MenuInflater(getContext()).inflate(resId, menu);
    }

    public View inflateHeaderView(int resId) {
        View header = LayoutInflater.from(getContext()).inflate(resId, headers, false);
        addHeaderView(header);
        return header;
    }

    public void addHeaderView(View view) {
        headers.addView(view);
    }

    public int getHeaderCount() {
        return headers.getChildCount();
    }

    public View getHeaderView(int index) {
        return headers.getChildAt(index);
    }

    public void setCheckedItem(int id) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setChecked(true);
        }
    }

    /** Lists the visible items of the menu and of its submenus. */
    private void showItems() {
        items.removeAllViews();
        addItems(menu);
    }

    private void addItems(Menu source) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < source.size(); i++) {
            final MenuItem item = source.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setId(item.getItemId());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setMinHeight((int) (48 * density));
            row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            row.setCompoundDrawablePadding((int) (32 * density));
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setEnabled(item.isEnabled());
            row.setActivated(item.isChecked());
            if (!item.hasSubMenu()) {
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && listener.onNavigationItemSelected(item) && item.isCheckable()) {
                            setCheckedItem(item.getItemId());
                        }
                    }
                });
            }
            items.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (item.hasSubMenu()) {
                addItems(item.getSubMenu());
            }
        }
    }
}
