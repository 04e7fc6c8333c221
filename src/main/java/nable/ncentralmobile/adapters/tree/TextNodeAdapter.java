/*
 * Shows a tree node's data as a plain TextView holding String.valueOf of the data, so null data
 * reads "null", and does nothing when the selection changes.
 */
package nable.ncentralmobile.adapters.tree;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TextNodeAdapter extends TreeNode.TreeAdapter<Object> {

    protected TextNodeAdapter(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, Object data) {
        TextView textView = new TextView(context);
        textView.setText(String.valueOf(data));
        return textView;
    }

    @Override
    public void onSelectionChanged(boolean selected, TreeNode node) {}

}
