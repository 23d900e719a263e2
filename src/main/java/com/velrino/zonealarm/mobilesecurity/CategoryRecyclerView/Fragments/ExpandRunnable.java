/*
 * Expands the held row with animation, passing the fragment's scroll runnable, then stores the
 * height returned by expand on the item.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

class ExpandRunnable implements Runnable {
    final DelayedExpand delayed;

    ExpandRunnable(DelayedExpand delayed) {
        this.delayed = delayed;
    }

    @Override
    public void run() {
        int newHeight = delayed.holder.expand( true, delayed.listener.fragment.scrollRunnable, delayed.item);

        delayed.item.setHeight(newHeight);
    }
}
