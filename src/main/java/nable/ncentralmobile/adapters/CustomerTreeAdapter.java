/*
 * Creates and styles the row view for each node of the customer hierarchy tree: name, level icon,
 * expand button and the connector lines drawn between parent and child rows. createNodeView
 * inflates a row and stores its subviews in fields. It marks the node selected when its CustomerID
 * matches the activity's current customerId, and wires up touch and expand handling.
 * updateLineVisibility hides connector segments according to tree level and to whether the node or
 * its ancestors are last children. toggle calls it again and rotates the expand button when a node
 * opens or closes.
 */
package nable.ncentralmobile.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.n_able.www.ncentral.R;

import nable.ncentralmobile.MainActivity;
import nable.ncentralmobile.adapters.tree.TreeNode;
import nable.ncentralmobile.customers.CustomersFragment;
import nable.ncentralmobile.soap.objects.T_Customer;

public class CustomerTreeAdapter extends TreeNode.TreeAdapter<CustomerItem> {

    public CustomerTreeAdapter(MainActivity activity, CustomersFragment callbacks) {
        super(activity);
        this.activity = activity;
        this.callbacks = callbacks;
    }

    /**
     * The host activity supplies colors and drawables; callbacks receives the tapped customer's ID
     * from GestureListener.
     */
    final MainActivity activity;
    final CustomersFragment callbacks;

    /**
     * These view fields are reassigned by every createNodeView call, so updateLineVisibility and
     * toggle act on the row this instance inflated most recently.
     */
    private LinearLayout lineLayout;
    private LinearLayout expandLayout;
    private View systemLine;
    private View soLine;
    private View bottomLine;
    private View ivBottomLine;
    private View centerLine;

    TextView nameText;
    private ImageButton expandButton;
    private ImageView iconView;

    /**
     * Visibility is only reduced from the inflated layout's defaults, except for expandLayout and
     * ivBottomLine, which can be made visible again. Later checks override earlier ones for
     * ivBottomLine.
     */
    final void updateLineVisibility(TreeNode node)
    {
        // Leaves keep the expand control's space but hide it. For inner nodes, its background must
        // be a GradientDrawable, tinted with the accent color when expanded and gray when
        // collapsed.
        if (node.isLeaf())
        {
            expandLayout.setVisibility(View.INVISIBLE);
            if (node.isLastChild())
            {
                ivBottomLine.setVisibility(View.INVISIBLE);
            }
        } else {
            ((GradientDrawable)expandLayout.getBackground()).setColor(androidx.core.content.ContextCompat.getColor(activity, node.isExpanded() ? R.color.colorAccent : R.color.Gray));
            expandLayout.setVisibility(View.VISIBLE);
        }

        if (node.getLevel() == 1) // If it's the System node, hides all the lines
        {
            systemLine.setVisibility(View.GONE);
            soLine.setVisibility(View.GONE);
            lineLayout.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
        }

        if (node.getLevel() == 2) // Hide the System and SO lines from the level 2 (service organization)
        {
            systemLine.setVisibility(View.GONE);
            soLine.setVisibility(View.GONE);
        }

        if (node.getLevel() == 3) // Hide the System line of the level 3 (customersite)
        {
            systemLine.setVisibility(View.GONE);
        }

        if (node.isLastChild()) // If it's the last element of the list, hide the line which goes below it.
        {
            bottomLine.setVisibility(View.INVISIBLE);
        }

        if ((node.isLeaf() && !node.isLastChild()) || (!node.isExpanded())) // If it's a leaf that isn't the last element, or it's collapsed, hides the ivBottomLine
        {
            ivBottomLine.setVisibility(View.INVISIBLE);
        }

        // Expanded inner nodes show ivBottomLine, overriding the check just above.
        if (!node.isLeaf() && node.isExpanded())
        {
            ivBottomLine.setVisibility(View.VISIBLE);
        }

        // Example: a level-3 node whose level-2 parent is a last child gets soLine INVISIBLE. Its
        // level-1 grandparent is not above level 1, so the systemLine check below is skipped;
        // systemLine is already GONE at level 3.
        if (node.getParent() != null)
        {
            if (node.getParent().isLastChild() && node.getParent().getLevel() > 1) // If the parent node is the last element, hides the line that comes from the parent's SO bottom line
            {
                soLine.setVisibility(View.INVISIBLE);
            }

            if (node.getParent().getParent() != null && node.getParent().getParent().isLastChild() && node.getParent().getParent().getLevel() > 1) // If the last parent node is also a last element, hides the last parent SO bottom line
            {
                systemLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void toggle(boolean expand, TreeNode node) {
        // Rotates the expand button half a turn over 300 ms, to -180 degrees when expanding and
        // back to 0 when collapsing. fillAfter keeps the final angle after the animation ends.
        RotateAnimation animation;
        if (expand) {
            animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            animation.setDuration(300);
            animation.setFillAfter(true);
        }
        else {
            animation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            animation.setDuration(300);
            animation.setFillAfter(true);
        }
        // Line visibility is recomputed before the animation starts.
        updateLineVisibility(node);
        expandButton.startAnimation(animation);
    }

    @Override
    public View createNodeView(final TreeNode node, final CustomerItem itemData) {
        View view = LayoutInflater.from(context).inflate(R.layout.customer_tree_item, null, false);
        lineLayout = (LinearLayout) view.findViewById(R.id.lineLayout);
        expandLayout = (LinearLayout) view.findViewById(R.id.llIbExpand);
        systemLine = view.findViewById(R.id.systemLine);
        soLine = view.findViewById(R.id.soLine);
        bottomLine = view.findViewById(R.id.bottomLine);
        ivBottomLine = view.findViewById(R.id.ivBottomLine);
        centerLine = view.findViewById(R.id.centerLine);
        nameText = (TextView) view.findViewById(R.id.tvName);
        expandButton = (ImageButton) view.findViewById(R.id.ibExpand);
        iconView = (ImageView) view.findViewById(R.id.ivIcon);

        nameText.setText(itemData.customer.CustomerName);
        // Taps on the row go through TouchListener, where a single tap selects and a double tap
        // toggles; the expand button below toggles directly.
        view.setOnTouchListener(new TouchListener(this, node, itemData));
        // context is cast to MainActivity; a row starts selected when its CustomerID equals the
        // activity's customerId.
        node.setSelected(((MainActivity)context).customerId == itemData.customer.CustomerID ? true : false);
        nameText.setSelected(node.isSelected());

        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTreeView().toggleNode(node);
            }
        });

        T_Customer customer = itemData.customer;
        // IsSystem takes priority over IsServiceOrg; a customer with neither flag gets the
        // customer-site icon.
        if (customer.IsSystem)
        {
            iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_level_select_system));
        } else if (customer.IsServiceOrg)
        {
            iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_level_select_service_organization));
        } else {
            iconView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_level_select_customer_site));
        }

        updateLineVisibility(node);
        return view;
    }
}
