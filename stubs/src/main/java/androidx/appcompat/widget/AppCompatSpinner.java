package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Stand-in for androidx.appcompat.widget.AppCompatSpinner: the platform's {@link Spinner}.
 */
public class AppCompatSpinner extends Spinner {

    public AppCompatSpinner(Context context) {
        super(context);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
