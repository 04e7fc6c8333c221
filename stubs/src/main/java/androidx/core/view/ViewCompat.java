package androidx.core.view;

import android.view.View;

/**
 * Stand-in for androidx.core.view.ViewCompat: hands on to the platform's {@link View}.
 */
public class ViewCompat {

    protected ViewCompat() {
    }

    public static float getTranslationX(View view) {
        return view.getTranslationX();
    }

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }
}
