package sw.viewer.fragments.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sw.viewer.LayoutIds;
import sw.viewer.ViewIds;
import sw.viewer.Viewer;

/**
 * Cards of a system information tab, in the driver cards' layouts: a title and label/value rows.
 */
class InfoCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static class Card {
        final String title;
        final List<String[]> rows = new ArrayList<>();

        Card(String title) {
            this.title = title;
        }

        /** Adds a row unless the value is empty. */
        Card add(String label, String value) {
            if (value != null && !value.isEmpty()) {
                rows.add(new String[]{label, value});
            }
            return this;
        }
    }

    private final Viewer viewer;
    private List<Card> cards = new ArrayList<>();

    InfoCardAdapter(Viewer viewer) {
        this.viewer = viewer;
    }

    void setCards(List<Card> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Card card = cards.get(position);
        ((TextView) holder.itemView.findViewById(ViewIds.title)).setText(card.title);
        holder.itemView.findViewById(ViewIds.expandButton).setVisibility(View.GONE);
        LinearLayout details = holder.itemView.findViewById(ViewIds.detailsLayout);
        details.removeAllViews();
        for (String[] row : card.rows) {
            TextView label = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.driverCategoryText, details, false);
            label.setText(row[0]);
            details.addView(label);
            TextView value = (TextView) viewer.getLayoutInflater().inflate(LayoutIds.driverValueText, details, false);
            value.setText(row[1]);
            details.addView(value);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.driverItem, parent, false)) {
        };
    }
}
