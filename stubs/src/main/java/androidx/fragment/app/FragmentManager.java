package androidx.fragment.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.fragment.app.FragmentManager: hands on to the platform's
 * {@link android.app.FragmentManager}, which holds the {@link Fragment.Host} of each fragment.
 */
public class FragmentManager {

    public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

    /** An entry on the back stack. */
    public interface BackStackEntry {
        int getId();

        String getName();
    }

    private final android.app.FragmentManager platform;
    private final Context context;

    FragmentManager(android.app.FragmentManager platform, Context context) {
        this.platform = platform;
        this.context = context;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(platform.beginTransaction(), context.getResources());
    }

    public boolean executePendingTransactions() {
        return platform.executePendingTransactions();
    }

    public Fragment findFragmentById(int id) {
        return Fragment.of(platform.findFragmentById(id));
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.of(platform.findFragmentByTag(tag));
    }

    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment fragment : platform.getFragments()) {
            if (Fragment.of(fragment) != null) {
                fragments.add(Fragment.of(fragment));
            }
        }
        return fragments;
    }

    public void popBackStack() {
        platform.popBackStack();
    }

    public boolean popBackStackImmediate() {
        return platform.popBackStackImmediate();
    }

    public void popBackStack(String name, int flags) {
        platform.popBackStack(name, flags);
    }

    public int getBackStackEntryCount() {
        return platform.getBackStackEntryCount();
    }

    public BackStackEntry getBackStackEntryAt(int index) {
        final android.app.FragmentManager.BackStackEntry entry = platform.getBackStackEntryAt(index);
        return new BackStackEntry() {
            @Override
            public int getId() {
                return entry.getId();
            }

            @Override
            public String getName() {
                return entry.getName();
            }
        };
    }
}
