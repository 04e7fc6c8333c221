package sw.viewer.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The sliding panel of the wizard and the position picker: a RelativeLayout whose horizontal
 * position can be animated as a fraction of its own width (property "xFraction").
 */
public class SlidingRelativeLayout extends RelativeLayout {

    public SlidingRelativeLayout(Context context) {
        super(context);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getXFraction() {
        return getWidth() == 0 ? 0 : getX() / getWidth();
    }

    public void setXFraction(float fraction) {
        setX(getWidth() > 0 ? fraction * getWidth() : 0);
    }
}
