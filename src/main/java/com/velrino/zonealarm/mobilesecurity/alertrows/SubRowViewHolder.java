/*
 * Binds one TitleRow into a two-line sub-row, for the adapter that
 * RecommendationViewHolder.setSubRows builds when the first row is not a DrawableRow.
 */
package com.velrino.zonealarm.mobilesecurity.alertrows;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrino.zonealarm.mobilesecurity.checklist.items.TitleRow;

import gr.cosmote.mobilesecurity.R;

import java.util.List;

public class SubRowViewHolder extends RecyclerView.ViewHolder {

    private TextView firstMessageText;
    private RelativeLayout rowLayout;
    private TextView secondMessageText;

    public SubRowViewHolder(View itemView) {
        super(itemView);

        firstMessageText = (TextView) itemView.findViewById(R.id.firstMessageSubRow);
        secondMessageText = (TextView) itemView.findViewById(R.id.secondMessageSubRow);
        rowLayout = (RelativeLayout) itemView.findViewById(R.id.subRowLayout);
    }

    /**
     * The subtitle goes in the first text and the title in the second. Taps anywhere on the row
     * layout reach the item's listener, and a null listener clears the one left by a reused
     * holder.
     */
    public void bindSubRow(List<TitleRow> list, int position, Context context) {
        TitleRow item = list.get(position);

        firstMessageText.setText(item.getSubtitle());
        secondMessageText.setText(item.getTitle());
        rowLayout.setOnClickListener(item.getClickListener());
    }

}
