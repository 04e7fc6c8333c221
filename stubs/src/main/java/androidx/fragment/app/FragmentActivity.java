package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for androidx.fragment.app.FragmentActivity: an activity whose support fragment
 * manager hands on to the platform's fragment manager, and whose layouts may hold this
 * project's fragments in {@code <fragment>} tags.
 */
public class FragmentActivity extends Activity {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The hosts of this project's fragments cannot be rebuilt from saved state without their
        // fragments, so the fragment state is left out; the screens set their fragments up anew.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager(), this);
    }

    /**
     * A {@code <fragment>} tag naming one of this project's fragments becomes a frame with the
     * tag's id, and the fragment is added to it at once, so that it can be found by that id.
     * Tags naming platform fragments are left to the platform.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        String className = attrs.getAttributeValue(null, "class");
        if (className == null) {
            className = attrs.getAttributeValue(ANDROID_NS, "name");
        }
        Class<?> fragmentClass;
        try {
            fragmentClass = Class.forName(className, false, getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find fragment class " + className, e);
        }
        if (!Fragment.class.isAssignableFrom(fragmentClass)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        int id = attrs.getAttributeResourceValue(ANDROID_NS, "id", View.NO_ID);
        if (id == View.NO_ID) {
            throw new IllegalArgumentException(attrs.getPositionDescription() + ": a <fragment> tag needs an android:id");
        }
        Fragment fragment;
        try {
            fragment = (Fragment) fragmentClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unable to instantiate fragment " + className, e);
        }
        FrameLayout frame = new FrameLayout(context);
        frame.setId(id);
        getSupportFragmentManager().beginTransaction()
                .add(id, fragment, attrs.getAttributeValue(ANDROID_NS, "tag")).commitNow();
        return frame;
    }
}
