package sw.viewer.adapters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The layout manager of the lists inside the actions sheet, which is as tall as its content.
 */
public class CustomWrapLinearLayoutManager extends LinearLayoutManager {

    public CustomWrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
