package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

/**
 * Stand-in for androidx.fragment.app.Fragment: the fragment's own callbacks and accessors. A
 * platform {@link android.app.Fragment} (the {@link Host}) stands for it in the platform's
 * fragment manager, which attaches it, puts its view in the container and takes it through its
 * lifecycle; the host hands each lifecycle call on to this fragment.
 */
public class Fragment {

    private Host host;
    /** A view animation (R.anim) that a transaction asked for, played when the view appears. */
    int enterAnimation;

    /** The platform fragment behind this one. */
    android.app.Fragment host() {
        if (host == null) {
            host = new Host(this);
        }
        return host;
    }

    /** This project's fragment behind a platform fragment, or null for a plain platform one. */
    static Fragment of(android.app.Fragment fragment) {
        return fragment instanceof Host ? ((Host) fragment).owner : null;
    }

    // ---- lifecycle, called by the host ----

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return host.platformLayoutInflater(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        host().getActivity().onCreateContextMenu(menu, v, menuInfo);
    }

    public boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    // ---- state and accessors, handed on to the host ----

    public final FragmentActivity getActivity() {
        return (FragmentActivity) host().getActivity();
    }

    public final FragmentActivity requireActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public Context getContext() {
        return host().getContext();
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public final LayoutInflater getLayoutInflater() {
        return host().getLayoutInflater();
    }

    public View getView() {
        return host().getView();
    }

    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        }
        return view;
    }

    public final String getTag() {
        return host().getTag();
    }

    public final int getId() {
        return host().getId();
    }

    public final Bundle getArguments() {
        return host().getArguments();
    }

    public void setArguments(Bundle args) {
        host().setArguments(args);
    }

    public final boolean isAdded() {
        return host().isAdded();
    }

    public final boolean isVisible() {
        return host().isVisible();
    }

    public final boolean isHidden() {
        return host().isHidden();
    }

    public final boolean isResumed() {
        return host().isResumed();
    }

    public final boolean isRemoving() {
        return host().isRemoving();
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        host().setHasOptionsMenu(hasMenu);
    }

    public void setMenuVisibility(boolean menuVisible) {
        host().setMenuVisibility(menuVisible);
    }

    @SuppressWarnings("deprecation")
    public void setRetainInstance(boolean retain) {
        host().setRetainInstance(retain);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        host().setUserVisibleHint(isVisibleToUser);
    }

    public boolean getUserVisibleHint() {
        return host().getUserVisibleHint();
    }

    public final FragmentManager getParentFragmentManager() {
        android.app.FragmentManager manager = host().getFragmentManager();
        if (manager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return new FragmentManager(manager, requireContext());
    }

    public final FragmentManager getFragmentManager() {
        android.app.FragmentManager manager = host().getFragmentManager();
        return manager == null ? null : new FragmentManager(manager, requireContext());
    }

    public final FragmentManager getChildFragmentManager() {
        return new FragmentManager(host().getChildFragmentManager(), requireContext());
    }

    /**
     * Not in the library: the platform's manager of this fragment's child fragments, for a
     * stand-in that hosts a platform fragment inside its own (PreferenceFragmentCompat).
     */
    protected final android.app.FragmentManager getPlatformChildFragmentManager() {
        return host().getChildFragmentManager();
    }

    public final Fragment getParentFragment() {
        return of(host().getParentFragment());
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    public void startActivity(Intent intent, Bundle options) {
        host().startActivity(intent, options);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityForResult(intent, requestCode);
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        host().requestPermissions(permissions, requestCode);
    }

    public void registerForContextMenu(View view) {
        host().registerForContextMenu(view);
    }

    /**
     * The platform fragment that stands for a {@link Fragment} in the platform's fragment manager.
     * Public and static, as the platform's manager requires of the fragments it adds.
     */
    public static class Host extends android.app.Fragment {
        final Fragment owner;

        Host(Fragment owner) {
            this.owner = owner;
        }

        LayoutInflater platformLayoutInflater(Bundle savedInstanceState) {
            return super.onGetLayoutInflater(savedInstanceState);
        }

        private void playEnterAnimation() {
            View view = getView();
            if (owner.enterAnimation != 0 && view != null) {
                view.startAnimation(AnimationUtils.loadAnimation(getContext(), owner.enterAnimation));
            }
            owner.enterAnimation = 0;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            owner.onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            owner.onCreate(savedInstanceState);
        }

        @Override
        public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
            return owner.onGetLayoutInflater(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            owner.onViewCreated(view, savedInstanceState);
            playEnterAnimation();
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            owner.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            owner.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            owner.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            owner.onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            owner.onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            owner.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            owner.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            owner.onDetach();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            owner.onHiddenChanged(hidden);
            if (!hidden) {
                playEnterAnimation();
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            owner.onSaveInstanceState(outState);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            owner.onConfigurationChanged(newConfig);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            owner.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            owner.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            owner.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public void onPrepareOptionsMenu(Menu menu) {
            owner.onPrepareOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return owner.onOptionsItemSelected(item);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            owner.onCreateContextMenu(menu, v, menuInfo);
        }

        @Override
        public boolean onContextItemSelected(MenuItem item) {
            return owner.onContextItemSelected(item);
        }
    }
}
