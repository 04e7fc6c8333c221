package nable.ncentralmobile.adapters.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a TreeNode hierarchy out as nested rows in a vertically scrolling view. Each row is built
 * by its node's TreeNode.TreeAdapter inside a NodeContainerView, and a node's children go into
 * that container's node_items group while the node is expanded. Rows are built when getView is
 * first called, so expansion flags set before then decide what is shown.
 */
public class TreeView {

    private final Context context;
    private final TreeNode root;
    private boolean showRoot;
    private boolean scrollable = true;
    private int initialLevel;
    private SwipeRefreshLayout refreshLayout;
    private ScrollView view;

    public TreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    /**
     * Draws the root's own row too. A root without an adapter, such as one from createRoot, is
     * never drawn, and its children become the top rows.
     */
    public void setShowRoot(boolean showRoot) {
        this.showRoot = showRoot;
    }

    /**
     * The refresh layout is enabled only while the tree is scrolled to its top.
     */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * With false, rows are fitted to the width; with true, wide rows also scroll sideways.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Opens the tree down to the given level: every node up to it starts expanded.
     */
    public void setInitialPosition(int level) {
        this.initialLevel = level;
    }

    public View getView() {
        if (view != null) return view;

        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        if (showRoot && root.getViewHolder() != null) {
            rows.addView(buildNodeView(root));
        } else {
            for (TreeNode child : root.getChildren()) {
                rows.addView(buildNodeView(child));
            }
        }

        view = new ScrollView(context);
        if (scrollable) {
            HorizontalScrollView sideways = new HorizontalScrollView(context);
            sideways.addView(rows);
            view.addView(sideways);
        } else {
            view.addView(rows, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(scrollY == 0);
                }
            }
        });
        return view;
    }

    /**
     * Expands a collapsed node or collapses an expanded one, then tells its adapter. Leaves have
     * nothing to show and are left alone.
     */
    public void toggleNode(TreeNode node) {
        if (node.isLeaf()) return;

        boolean expand = !node.isExpanded();
        node.setExpanded(expand);
        ViewGroup items = node.getViewHolder().getItemsContainer();
        if (expand && items.getChildCount() == 0) {
            addChildViews(node, items);
        }
        items.setVisibility(expand ? View.VISIBLE : View.GONE);
        node.getViewHolder().toggle(expand, node);
    }

    /**
     * Every node of the tree that is marked selected, in depth-first order.
     */
    public List<TreeNode> getSelected() {
        List<TreeNode> selected = new ArrayList<>();
        collectSelected(root, selected);
        return selected;
    }

    private void collectSelected(TreeNode node, List<TreeNode> selected) {
        if (node.isSelected()) selected.add(node);
        for (TreeNode child : node.getChildren()) {
            collectSelected(child, selected);
        }
    }

    private View buildNodeView(TreeNode node) {
        TreeNode.TreeAdapter adapter = node.getViewHolder();
        adapter.setParentAdapter(this);
        adapter.setLevel(node.getLevel());
        if (node.getLevel() <= initialLevel && !node.isLeaf()) {
            node.setExpanded(true);
        }

        View container = adapter.getItemView();
        if (node.isExpanded() && !node.isLeaf()) {
            ViewGroup items = adapter.getItemsContainer();
            addChildViews(node, items);
            items.setVisibility(View.VISIBLE);
        }
        return container;
    }

    private void addChildViews(TreeNode node, ViewGroup items) {
        items.removeAllViews();
        for (TreeNode child : node.getChildren()) {
            items.addView(buildNodeView(child));
        }
    }
}
