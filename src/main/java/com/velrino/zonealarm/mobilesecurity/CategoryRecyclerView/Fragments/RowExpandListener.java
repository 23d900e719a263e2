/*
 * Handles row clicks in a category list, tracking one expanded row in the fragment's
 * expandedPosition, where -1 means none. Collapsing a row clears that position if it matches.
 * Expanding first binds the row details, collapses any previously expanded row, then expands the
 * clicked row. That expand waits 300 ms through DelayedExpand when a holder for the old row was
 * found and collapsed. Each change is reported to the adapter and to AnalyticsTracker.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

import android.os.Handler;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.categories.CategoryAdapter;
import com.velrino.zonealarm.mobilesecurity.categories.items.CategoryItem;
import com.velrino.zonealarm.mobilesecurity.categories.holders.RowViewHolder;
import com.velrino.zonealarm.mobilesecurity.analytics.AnalyticsTracker;

class RowExpandListener implements CategoryAdapter.RowListener {
    final CategoryBaseFragment fragment;

    RowExpandListener(CategoryBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRowClicked(int position, RowViewHolder viewHolder, boolean doesRowCollapse) {
        AppLogger.info("Position: " + position + ", does row expand: " + !doesRowCollapse);
        CategoryItem item = fragment.items.get(position);
        int newHeight;
        if (doesRowCollapse) {
            // Only the recorded row clears the position; collapsing any other row leaves it
            // unchanged.
            if (position == fragment.expandedPosition) {
                fragment.expandedPosition = -1;
            }
            viewHolder.collapse(true);
            fragment.adapter.setRowExpanded(position, false, false);
            AnalyticsTracker.getInstance().trackRowExpansion(fragment.categoryId, item.getName(), false, item.getStatus());
        } else {
            fragment.bindRowDetails(viewHolder, item);
            if (fragment.expandedPosition != -1) {
                boolean expanded = false;
                RowViewHolder rowViewHolder = (RowViewHolder) fragment.recyclerView.c(fragment.expandedPosition);
                if (rowViewHolder != null) {
                    rowViewHolder.collapse(true);
                    expanded = true;
                }
                // The adapter marks the old row collapsed even when no holder was found, so its
                // state matches expandedPosition.
                fragment.adapter.setRowExpanded(fragment.expandedPosition, false, false);

                // The new position is recorded before a delayed expand runs, so a click during the
                // delay already sees this row as expanded.
                fragment.expandedPosition = position;
                // wait for the previous row to collapse before expanding
                if (expanded) {
                    Handler handler = new Handler();
                    // Here the height is set later by ExpandRunnable, not in this method.
                    handler.postDelayed(new DelayedExpand(this, viewHolder, item), 300);
                } else
                    item.setHeight(viewHolder.expand(true, fragment.scrollRunnable, item));
            } else {
                fragment.expandedPosition = position;
                newHeight = viewHolder.expand(true, fragment.scrollRunnable, item);
                item.setHeight(newHeight);
            }
            // The row is marked expanded at once, even while its expand is still waiting on the
            // delay.
            fragment.adapter.setRowExpanded(position, true, false);
            AnalyticsTracker.getInstance().trackRowExpansion(fragment.categoryId, item.getName(), true, item.getStatus());
        }
    }
}
