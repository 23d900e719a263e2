/*
 * Binds one DrawableRow from a list into an icon, a name and an action button, for the sub-row
 * adapter that RecommendationViewHolder.setSubRows builds. The button is shown only for rows that
 * are not selected.
 */
package com.velrino.zonealarm.mobilesecurity.alertrows;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrino.zonealarm.mobilesecurity.checklist.items.DrawableRow;

import gr.cosmote.mobilesecurity.R;

import java.util.List;

public class AppRowViewHolder extends RecyclerView.ViewHolder {

    private ImageView appIconView;
    private TextView appNameView;
    private Button actionButton;

    public AppRowViewHolder(View itemView) {
        super(itemView);

        appIconView = (ImageView) itemView.findViewById(R.id.appIcon);
        appNameView = (TextView) itemView.findViewById(R.id.appName);
        actionButton = (Button) itemView.findViewById(R.id.button);
    }

    /**
     * Both branches set the listener as well as the visibility because holders are reused, so a
     * selected row drops any listener left by the row shown before it.
     */
    public void bindApp(List<DrawableRow> apps, final int position) {
        final DrawableRow item = apps.get(position);
        appNameView.setText(item.getText());
        appIconView.setImageDrawable(item.getIcon());

        if (item.isSelected()) {
            actionButton.setOnClickListener(null);
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setOnClickListener(item.getClickListener());
            actionButton.setVisibility(View.VISIBLE);
        }

    }
}
