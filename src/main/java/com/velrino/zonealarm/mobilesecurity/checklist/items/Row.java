/*
 * Base for the typed sub-rows that a RowItem can carry, holding an optional click listener and a
 * process-wide sub-row height that must be loaded once from resources before it is read.
 */
package com.velrino.zonealarm.mobilesecurity.checklist.items;

import android.content.Context;
import android.view.View;

import gr.cosmote.mobilesecurity.R;

public abstract class Row {

    private View.OnClickListener clickListener = null;

    public abstract String getType();
    /**
     * Shared by all rows and stays 0 until loadDimensions runs.
     */
    private static int subRowHeight = 0;

    public Row(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static int getSubRowHeight() {
        return subRowHeight;
    }

    public static void loadDimensions(Context context) {
        // Adds height and bottom margin before the int cast, so fractions drop once: 40.5 plus 8.0
        // gives 48.
        subRowHeight = (int)(context.getResources().getDimension(R.dimen.sub_row_height) +
                context.getResources().getDimension(R.dimen.sub_row_margin_bottom));
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
