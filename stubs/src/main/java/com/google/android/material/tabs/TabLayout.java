package com.google.android.material.tabs;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.google.android.material.tabs.TabLayout: a row of tabs, each showing its text
 * or a custom view; one tab is selected. Linked to a {@link ViewPager}, it makes one tab per page
 * titled with the page title (again whenever the pager's adapter or its data change), selects the
 * tab of the current page, and turns the pager to the page of a tab the user taps.
 */
public class TabLayout extends HorizontalScrollView {

    /** Told when a tab is selected, unselected or selected again. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private boolean selectingFromPager;

    private final DataSetObserver pagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position < tabs.size() && tabs.get(position) != selected) {
                selectingFromPager = true;
                selectTab(tabs.get(position));
                selectingFromPager = false;
            }
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            if (pager == viewPager) {
                setPagerAdapter(newAdapter);
            }
        }
    };

    private final OnTabSelectedListener pagerTabListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            if (!selectingFromPager && viewPager != null) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---- tabs ----

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        if (position >= 0 && position < tabs.size()) {
            smoothScrollTo(tabs.get(position).view.getLeft(), 0);
        }
    }

    void selectTab(Tab tab) {
        if (tab == selected) {
            if (tab != null) {
                for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                    listener.onTabReselected(tab);
                }
            }
            return;
        }
        Tab previous = selected;
        if (previous != null) {
            previous.view.setSelected(false);
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabUnselected(previous);
            }
        }
        selected = tab;
        if (tab != null) {
            tab.view.setSelected(true);
            setScrollPosition(tab.position, 0f, true);
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabSelected(tab);
            }
        }
    }

    // ---- view pager ----

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        removeOnTabSelectedListener(pagerTabListener);
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pager.addOnAdapterChangeListener(adapterListener);
            addOnTabSelectedListener(pagerTabListener);
            setPagerAdapter(pager.getAdapter());
        } else {
            setPagerAdapter(null);
        }
    }

    private void setPagerAdapter(PagerAdapter adapter) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(pagerObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(pagerObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        }
        if (viewPager != null && !tabs.isEmpty()) {
            int current = Math.min(viewPager.getCurrentItem(), tabs.size() - 1);
            selectingFromPager = true;
            selectTab(tabs.get(current));
            selectingFromPager = false;
        }
    }

    /** One tab: its text or custom view, and its place in the row. */
    public static class Tab {
        TabLayout parent;
        TabView view;
        int position = -1;
        private CharSequence text;
        private View customView;
        private Object tag;

        public Tab setText(CharSequence text) {
            this.text = text;
            view.update();
            return this;
        }

        public Tab setText(int resId) {
            return setText(view.getResources().getText(resId));
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setCustomView(View customView) {
            this.customView = customView;
            view.update();
            return this;
        }

        public Tab setCustomView(int layoutResId) {
            return setCustomView(android.view.LayoutInflater.from(view.getContext()).inflate(layoutResId, view, false));
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent != null && parent.selected == this;
        }

        public void select() {
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.selectTab(this);
        }
    }

    /** The view of a tab: the custom view if there is one, else the text. */
    static final class TabView extends LinearLayout {
        private final Tab tab;
        private final TextView textView;

        TabView(Context context, final Tab tab) {
            super(context);
            this.tab = tab;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setClickable(true);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            addView(textView);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab.select();
                }
            });
        }

        void update() {
            removeAllViews();
            if (tab.customView != null) {
                if (tab.customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) tab.customView.getParent()).removeView(tab.customView);
                }
                addView(tab.customView);
            } else {
                textView.setText(tab.text);
                addView(textView);
            }
        }
    }
}
