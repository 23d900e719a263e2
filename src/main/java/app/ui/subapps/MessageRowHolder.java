/*
 * Shows the entry at a given position of an app-type list in a RecyclerView row: its two messages
 * go into the two text views, and its click listener goes on the whole row layout.
 */
package app.ui.subapps;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.cosmote.mobilesecurity.R;

import java.util.List;

import app.cards.AppTypes;

public class MessageRowHolder extends RecyclerView.ViewHolder{

    private TextView firstMessage;
    private TextView secondMessage;
    private RelativeLayout rowLayout;

    public MessageRowHolder(View row) {
        super(row);

        firstMessage = row.findViewById(R.id.firstMessageSubRow);
        secondMessage = row.findViewById(R.id.secondMessageSubRow);
        rowLayout = row.findViewById(R.id.subRowLayout);
    }

    public void bind(List<AppTypes> appTypes, int pos, Context context) {
        AppTypes app = appTypes.get(pos);

        firstMessage.setText(app.getFirstMessage());
        secondMessage.setText(app.getSecondMessage());
        // The listener is set again on every bind, so a recycled row always takes the current
        // entry's handler, or none when that is null.
        rowLayout.setOnClickListener(app.getClickListener());
    }

}
