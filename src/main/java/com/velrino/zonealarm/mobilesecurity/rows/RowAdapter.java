/*
 * Feeds RowGroup items to a RecyclerView, one row per group, using a row height and an arrow flag
 * read from resources at construction. Clicks are passed to the listener with the group's current
 * expanded flag; setItemChecked changes that flag and can redraw the row shortly afterwards. The
 * list is held by reference, so outside changes show up on the next bind.
 */
package com.velrino.zonealarm.mobilesecurity.rows;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrino.zonealarm.mobilesecurity.alertrows.GroupRowViewHolder;
import com.velrino.zonealarm.mobilesecurity.checklist.items.RowGroup;

import gr.cosmote.mobilesecurity.R;

import java.util.List;

public class RowAdapter extends RecyclerView.Adapter<GroupRowViewHolder> {
    private List<RowGroup> items;
    private RowClickListener listener;
    private int holderStyle;
    private boolean arrowEnabled = false;


    public interface RowClickListener {
        void onItemClick(int position, GroupRowViewHolder holder, boolean isChecked);
    }

    public RowAdapter(List<RowGroup> items, RowClickListener listener,
                      int holderStyle, final Context context) {
        this.items = items;
        this.listener = listener;
        this.holderStyle = holderStyle;
        // Overwrites the -1 default below, since field initializers run before the constructor
        // body whatever their position.
        this.rowHeight = (int)context.getResources().getDimension(R.dimen.row_height);
        arrowEnabled = context.getResources().getBoolean(R.bool.addArrowToButton);
    }

    public List<RowGroup> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(GroupRowViewHolder holder, final int position) {
        final RowGroup item = items.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the expanded flag at click time, so it reflects any setItemChecked calls
                // made after the row was bound.
                listener.onItemClick(position, holder, items.get(position).isExpanded());
            }
        });

        // The first row is told false and the others true; each group needs at least one child, or
        // getFirstChild throws.
        holder.bindRow(item, position != 0, item.getFirstChild(),
                item.isExpanded(), arrowEnabled);
        // Only expanded rows get a height set from the group's count.
        if(item.isExpanded())
            holder.setExpandedHeight(item.getCount());
    }

    private int rowHeight = -1;

    @Override
    public GroupRowViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_layout, viewGroup, false);
        GroupRowViewHolder rowViewHolder =  new GroupRowViewHolder(view, holderStyle, rowHeight);
        return rowViewHolder;
    }

    public void setItemChecked(final int position, boolean isExpanded, boolean refresh) {
        try{
            // Skips null lists and positions past the end, so an out-of-range call does nothing.
            if(items != null && items.size() > 0 && items.size() > position) {
                items.get(position).setExpanded(isExpanded);
                if(refresh) {
                    // refresh the row after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(position);
                        }
                    }, 50);
                }
            }
        }catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        // Counts one row per group in the shared list.
        return items.size();
    }

}
