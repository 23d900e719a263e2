/*
 * Binds RecentEventsFragment's mRecyclerView from the inflated view and throws if the id is
 * missing or of another type. unbind clears the field once, and a second unbind throws
 * IllegalStateException.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class RecentEventsFragment_ViewBinding implements Unbinder {
  private RecentEventsFragment target;

  public RecentEventsFragment_ViewBinding(RecentEventsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecentEventsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
