/*
 * Builds a tree of nodes that carry arbitrary data and link to their parent and children. Each
 * node can be bound to a TreeAdapter that creates its view on first use. addChild sets the child's
 * parent and gives it an index from the parent's own counter, and isLastChild compares these
 * indexes. createRoot makes a hidden root with null data. Expansion and selection are only
 * recorded as flags here.
 */
package nable.ncentralmobile.adapters.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.n_able.www.ncentral.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeNode {

    /**
     * idCounter counts the children added to this node; index is the number this node got from its
     * parent, starting at 1 and unique among its siblings.
     */
    private int idCounter, index;
    private boolean visible = true, expandable, selected;
    private boolean expanded;
    private TreeNode parent;
    private NodeListener listener;
    private NodeFilter filter;
    private TreeAdapter adapter;
    private final List<TreeNode> children = new ArrayList<>();
    private Object data;

    public TreeNode(Object data) {
        this.data = data;
    }


//    Prepares a new index value for a node
    private int nextId() {
        // Pre-increment, so the first child gets 1.
        return ++idCounter;
    }

    public static TreeNode createRoot() {
        TreeNode root = new TreeNode(null);
        root.setVisible(false);
        return root;
    }

    /**
     * Returns the parent rather than the child, so addChild calls can be chained on one node.
     */
    public TreeNode addChild(TreeNode child) {
        child.parent = this;
        child.index = nextId();
        children.add(child);
        return this;
    }

    /**
     * A read-only view; children can only be added through addChild.
     */
    public List<TreeNode> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public NodeListener getListener() {
        return listener;
    }

    /**
     * Counts the steps up to the root, so the root is level 0 and its children are level 1.
     */
    public int getLevel() {
        TreeNode node = this;
        int depth = 0;
        while ((node = node.parent) != null) {
            depth++;
        }
        return depth;
    }

    public NodeFilter getFilter() {
        return filter;
    }

    public TreeNode getParent() {
        return parent;
    }

    public Object getData() {
        return data;
    }

    public TreeAdapter getViewHolder() {
        return adapter;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Compares this node's index with that of the last entry in the parent's list; a root always
     * returns false.
     */
    public boolean isLastChild() {
        if (isRoot()) return false;
        int indexInParent = parent.children.size();
        return indexInParent > 0 && parent.children.get(indexInParent - 1).index == index;
    }

    public boolean isLeaf() {
        return getChildCount() == 0;
    }

    public boolean isRoot() {
        return this.parent == null;
    }

    /**
     * Both flags must be true; expandable defaults to false, so a new node is not displayed until
     * setExpandable(true) is called.
     */
    public boolean isDisplayed() {
        return visible && expandable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * Also points the adapter back at this node so createNodeView can read its data; passing null
     * clears only this node's side.
     */
    public TreeNode setAdapter(TreeAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null)
            adapter.node = this;
        return this;
    }

    public TreeNode setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Only records the state; TreeView.toggleNode also shows or hides the children.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getChildCount() {
        return children.size();
    }


    public interface NodeListener {
        void onNodeClicked(TreeNode node, Object value);
    }

    public interface NodeFilter {
        boolean matches(TreeNode node, Object value);
    }


    /**
     * Per-node view factory: subclasses supply createNodeView, and getItemView wraps that view in
     * a NodeContainerView built with the adapter's level.
     */
    public abstract static class TreeAdapter<E> {

        protected Context context;
        protected int level;
        protected TreeNode node;
        private View container;
        protected TreeView parentAdapter;

        public TreeAdapter(Context context) {
            this.context = context;
        }

        public abstract View createNodeView(TreeNode node, E data);

        public int getLevel() {
            return level;
        }

        public ViewGroup getItemsContainer() {
            return getItemView().findViewById(R.id.node_items);
        }

        public View createNodeView() {
            // The node must be set through setAdapter first; its data is cast unchecked to E.
            return createNodeView(node, (E) node.getData());
        }

        public TreeView getTreeView() {
            return parentAdapter;
        }

        /**
         * Builds the wrapper once and caches it, so a later setLevel does not change a view that
         * already exists.
         */
        public View getItemView() {
            if (container != null) return container;
            View nodeView = createNodeView();
            NodeContainerView wrapper = new NodeContainerView(nodeView.getContext(), getLevel());
            wrapper.setContentView(nodeView);
            container = wrapper;
            return wrapper;
        }

        public void onSelectionChanged(boolean selected, TreeNode node) {
        }

        public void toggle(boolean expanded, TreeNode node) {
        }

        public boolean hasContainer() {
            return container != null;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setParentAdapter(TreeView parentAdapter) {
            this.parentAdapter = parentAdapter;
        }


    }

}
