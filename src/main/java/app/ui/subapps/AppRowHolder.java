/*
 * Shows one app item in a RecyclerView row: its name and icon go into the text and image views,
 * and the action button is either shown with the item's click listener or hidden.
 */
package app.ui.subapps;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.cosmote.mobilesecurity.R;

import java.util.List;

import app.cards.AppItem;

public class AppRowHolder extends RecyclerView.ViewHolder {

    private ImageView appIcon;
    private TextView appName;
    private Button actionButton;

    public AppRowHolder(View row) {
        super(row);

        appIcon = row.findViewById(R.id.appIcon);
        appName = row.findViewById(R.id.appName);
        actionButton = row.findViewById(R.id.button);
    }

    public void bind(List<AppItem> appItems, int pos) {
        AppItem appItem = appItems.get(pos);

        appName.setText(appItem.getName());
        appIcon.setImageDrawable(appItem.getIcon());

        // Both branches set the listener and the visibility because rows are reused; clearing the
        // listener keeps a hidden button on a recycled row from keeping the previous item's
        // handler.
        if (appItem.isButtonHidden()) {
            actionButton.setOnClickListener(null);
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setOnClickListener(appItem.getClickListener());
            actionButton.setVisibility(View.VISIBLE);
        }
    }

}
