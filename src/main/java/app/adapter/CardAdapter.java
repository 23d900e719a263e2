package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.StatusItem;
import app.databinding.AbstractSecurityRowBinding;
import app.ui.subapps.StatusRowHolder;

import gr.cosmote.mobilesecurity.R;

import java.util.List;

/**
 * Binds the cards of a category screen to StatusRowHolder rows. The list is held by reference, so
 * changes made through getCards() are what get bound next.
 */
public class CardAdapter extends RecyclerView.Adapter<StatusRowHolder> {
    private final List<StatusItem> cards;
    private final RowListener listener;
    private final int displayMode;
    private final int rowHeight;
    private final boolean arrowEnabled;

    public interface RowListener {
        /**
         * isExpanded is the card's state before the tap.
         */
        void onRowToggled(int position, StatusRowHolder row, boolean isExpanded);
    }

    public CardAdapter(List<StatusItem> cards, RowListener listener, int displayMode, Context context) {
        this.cards = cards;
        this.listener = listener;
        this.displayMode = displayMode;
        this.rowHeight = (int) context.getResources().getDimension(R.dimen.row_height);
        this.arrowEnabled = context.getResources().getBoolean(R.bool.addArrowToButton);
    }

    public List<StatusItem> getCards() {
        return cards;
    }

    @Override
    public StatusRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractSecurityRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.row_layout, parent, false);
        return new StatusRowHolder(binding, displayMode, rowHeight);
    }

    @Override
    public void onBindViewHolder(StatusRowHolder holder, int position) {
        // Every card needs its row: getSubItems() throws on a card without one.
        StatusItem card = cards.get(position);
        // The expanded state is read at tap time, so the listener gets the current value.
        holder.itemView.setOnClickListener(v -> listener.onRowToggled(position, holder, cards.get(position).isExpanded()));
        holder.bind(card, position != 0, card.getSubItems(), arrowEnabled);
        if (card.isExpanded()) {
            holder.collapseImmediately(card.getExpandedHeight());
        }
    }

    /**
     * Changes a card's expanded state; positions outside the list are ignored. With refresh, the
     * row is redrawn 50 ms later.
     */
    public void updateExpansion(final int position, boolean isExpanded, boolean refresh) {
        if (cards != null && position >= 0 && position < cards.size()) {
            cards.get(position).setExpanded(isExpanded);
            if (refresh) {
                new Handler().postDelayed(() -> notifyItemChanged(position), 50);
            }
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
