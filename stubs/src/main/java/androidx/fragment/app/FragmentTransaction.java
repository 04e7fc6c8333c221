package androidx.fragment.app;

import android.content.res.Resources;

/**
 * Stand-in for androidx.fragment.app.FragmentTransaction: hands each operation on to a platform
 * {@link android.app.FragmentTransaction} with the fragments' hosts. The platform plays only
 * animators; a view animation (R.anim) given to {@link #setCustomAnimations} is played by the
 * fragment as its view appears (enter), and left out when it goes (exit).
 */
public class FragmentTransaction {

    private final android.app.FragmentTransaction platform;
    private final Resources resources;
    private int enter;

    FragmentTransaction(android.app.FragmentTransaction platform, Resources resources) {
        this.platform = platform;
        this.resources = resources;
    }

    private Fragment entering(Fragment fragment) {
        fragment.enterAnimation = enter;
        return fragment;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        platform.add(containerViewId, entering(fragment).host());
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        platform.add(containerViewId, entering(fragment).host(), tag);
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        platform.add(fragment.host(), tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        platform.replace(containerViewId, entering(fragment).host());
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        platform.replace(containerViewId, entering(fragment).host(), tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        platform.remove(fragment.host());
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        platform.hide(fragment.host());
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        platform.show(entering(fragment).host());
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        platform.attach(entering(fragment).host());
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        platform.detach(fragment.host());
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        platform.addToBackStack(name);
        return this;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return setCustomAnimations(enter, exit, 0, 0);
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        if (isAnimator(enter) && isAnimator(exit) && isAnimator(popEnter) && isAnimator(popExit)) {
            platform.setCustomAnimations(enter, exit, popEnter, popExit);
            this.enter = 0;
        } else {
            this.enter = isAnimator(enter) ? 0 : enter;
        }
        return this;
    }

    private boolean isAnimator(int id) {
        return id == 0 || "animator".equals(resources.getResourceTypeName(id));
    }

    public int commit() {
        return platform.commit();
    }

    public int commitAllowingStateLoss() {
        return platform.commitAllowingStateLoss();
    }

    public void commitNow() {
        platform.commitNow();
    }

    public void commitNowAllowingStateLoss() {
        platform.commitNowAllowingStateLoss();
    }
}
