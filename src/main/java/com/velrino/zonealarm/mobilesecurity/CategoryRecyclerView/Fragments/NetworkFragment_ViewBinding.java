/*
 * Links NetworkFragment's five annotated views to views found by id under the given root, and
 * routes clicks on the close button to closeFragment, on top of the base class's bindings. unbind
 * works only once: it nulls those fields and the click listener, then lets the base class clear
 * its own.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class NetworkFragment_ViewBinding extends CategoryBaseFragment_ViewBinding {
  private NetworkFragment target;

  private View closeCategoryFragmentView;

  /**
   * Each required lookup throws, naming the quoted field or method, when the id is missing or the
   * view has the wrong type.
   */
  public NetworkFragment_ViewBinding(final NetworkFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.networkTitleLayout = Utils.findRequiredViewAsType(source, R.id.networkTitleLayout, "field 'networkTitleLayout'", LinearLayout.class);
    target.allowLocationPermissionForNetworkNameLayout = Utils.findRequiredViewAsType(source, R.id.allowLocationPermissionForNetworkNameLayout, "field 'allowLocationPermissionForNetworkNameLayout'", LinearLayout.class);
    target.myNetwork = Utils.findRequiredViewAsType(source, R.id.myNetworkTv, "field 'myNetwork'", TextView.class);
    target.certifiedNetworkTextView = Utils.findRequiredViewAsType(source, R.id.certifiedNetworkTextView, "field 'certifiedNetworkTextView'", TextView.class);
    target.starRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'starRatingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.closeCategoryFragment, "method 'closeFragment'");
    closeCategoryFragmentView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls closeFragment
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeFragment();
      }
    });
  }

  @Override
  public void unbind() {
    NetworkFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networkTitleLayout = null;
    target.allowLocationPermissionForNetworkNameLayout = null;
    target.myNetwork = null;
    target.certifiedNetworkTextView = null;
    target.starRatingBar = null;

    closeCategoryFragmentView.setOnClickListener(null);
    closeCategoryFragmentView = null;

    super.unbind();
  }
}
