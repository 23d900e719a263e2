/*
 * Holds a clicked row's holder, its item and the click listener so a row expand can wait on a
 * Handler delay. When run, it passes the work to the UI thread through the fragment's activity,
 * where ExpandRunnable does the expand.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

import com.velrino.zonealarm.mobilesecurity.categories.items.CategoryItem;
import com.velrino.zonealarm.mobilesecurity.categories.holders.RowViewHolder;

class DelayedExpand implements Runnable {
    final RowViewHolder holder;
    final CategoryItem item;
    final RowExpandListener listener;

    DelayedExpand(RowExpandListener listener, RowViewHolder holder, CategoryItem item) {
        this.listener = listener;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void run() {
        // The activity is reached through the listener's fragment, so this works only while that
        // fragment still references it.
        listener.fragment.activity.runOnUiThread(new ExpandRunnable(this));
    }
}
