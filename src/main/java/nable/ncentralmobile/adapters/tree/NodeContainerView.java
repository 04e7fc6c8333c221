package nable.ncentralmobile.adapters.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.n_able.www.ncentral.R;

/**
 * Wraps a node's row with the group its children's rows go into (id node_items), which stays
 * hidden until the node is expanded. The rows draw their own indentation lines for their level,
 * so the level given here adds no indent of its own.
 */
public class NodeContainerView extends LinearLayout {

    public NodeContainerView(Context context, int level) {
        super(context);
        setOrientation(VERTICAL);

        LinearLayout items = new LinearLayout(context);
        items.setId(R.id.node_items);
        items.setOrientation(VERTICAL);
        items.setVisibility(GONE);
        addView(items, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts the row above the children's group, replacing any earlier row.
     */
    public void setContentView(View content) {
        if (getChildCount() > 1) removeViewAt(0);
        addView(content, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
