/*
 * Forwards every touch event on a tree row to a GestureDetector driven by GestureListener, which
 * reads this listener's adapter, node and item.
 */
package nable.ncentralmobile.adapters;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import nable.ncentralmobile.adapters.tree.TreeNode;

class TouchListener implements View.OnTouchListener
{
    private GestureDetector gestureDetector;
    final CustomerTreeAdapter adapter;
    final TreeNode node;
    final CustomerItem item;

    TouchListener(final CustomerTreeAdapter adapter, final TreeNode node, final CustomerItem item)
    {
        this.adapter = adapter;
        this.node = node;
        this.item = item;
        gestureDetector = new GestureDetector(adapter.activity, new GestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for every event, including the first down event, keeps the rest of each
        // gesture coming to the detector.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
