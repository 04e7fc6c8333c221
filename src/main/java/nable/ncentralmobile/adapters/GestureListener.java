/*
 * Turns gestures on a customer tree row into tree actions. A double tap expands or collapses the
 * node. A confirmed single tap makes it the only selected node and records its CustomerID in the
 * fragment.
 */
package nable.ncentralmobile.adapters;

import android.view.GestureDetector;
import android.view.MotionEvent;

import nable.ncentralmobile.adapters.tree.TreeNode;
import nable.ncentralmobile.customers.CustomersFragment;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchListener touchListener;

    GestureListener(TouchListener touchListener)
    {
        super();
        this.touchListener = touchListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        touchListener.adapter.getTreeView().toggleNode(touchListener.node);
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Each currently selected node is cleared first, both its flag and its name highlight, so
        // one row is selected afterwards. Every selected node's view holder must be a
        // CustomerTreeAdapter.
        for (TreeNode iterate :
                touchListener.adapter.getTreeView().getSelected()) {
            ((CustomerTreeAdapter) iterate.getViewHolder()).nameText.setSelected(false);
            iterate.setSelected(false);
        }
        ((CustomerTreeAdapter) touchListener.node.getViewHolder()).nameText.setSelected(true);
        touchListener.node.setSelected(true);
        CustomersFragment callbacks = touchListener.adapter.callbacks;
        callbacks.selectedCustomerId = touchListener.item.customer.CustomerID;
        touchListener.adapter.updateLineVisibility(touchListener.node);
        return super.onSingleTapConfirmed(e);
    }
}
