package sw.viewer.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The viewer's root drawer. A multi-touch gesture that starts on the remote desktop can reach the
 * drawer's drag helper with a pointer index it no longer tracks; that touch is dropped here instead
 * of ending the activity.
 */
public class HackedDrawerLayout extends DrawerLayout {

    public HackedDrawerLayout(Context context) {
        super(context);
    }

    public HackedDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackedDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }
}
