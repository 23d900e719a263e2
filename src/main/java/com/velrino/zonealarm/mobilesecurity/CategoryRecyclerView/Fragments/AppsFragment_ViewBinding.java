/*
 * Connects AppsFragment's two no-threat titles and its close button to an inflated view, sending
 * button clicks to closeFragment, and unbind undoes all three so the fragment no longer holds
 * those views.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class AppsFragment_ViewBinding extends CategoryBaseFragment_ViewBinding {
  private AppsFragment target;

  private View closeCategoryFragmentView;

  /**
   * findRequired* calls throw if any of the three views is missing from source.
   */
  public AppsFragment_ViewBinding(final AppsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.noThreatsFirstTitle = Utils.findRequiredViewAsType(source, R.id.noThreatsFirstTitle, "field 'noThreatsFirstTitle'", TextView.class);
    target.noThreatsSecondTitle = Utils.findRequiredViewAsType(source, R.id.noThreatsSecondTitle, "field 'noThreatsSecondTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.closeCategoryFragment, "method 'closeFragment'");
    closeCategoryFragmentView = view;
    // Debounced so that rapid repeat taps do not call closeFragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeFragment();
      }
    });
  }

  @Override
  public void unbind() {
    AppsFragment target = this.target;
    // A second unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noThreatsFirstTitle = null;
    target.noThreatsSecondTitle = null;

    closeCategoryFragmentView.setOnClickListener(null);
    closeCategoryFragmentView = null;

    super.unbind();
  }
}
