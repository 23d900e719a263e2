/*
 * Wires the views of `DeviceFragment`'s layout to its field and click method, and clears that
 * wiring again in `unbind`. The close button gets a debouncing listener that calls
 * `closeFragment`.
 */
package com.velrino.zonealarm.mobilesecurity.CategoryRecyclerView.Fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.cosmote.mobilesecurity.R;

public class DeviceFragment_ViewBinding extends CategoryBaseFragment_ViewBinding {
  private DeviceFragment target;

  private View closeCategoryFragmentView;

  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an error naming the field if the layout lacks this view.
    target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.loadingTextView, "field 'loadingTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.closeCategoryFragment, "method 'closeFragment'");
    closeCategoryFragmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeFragment();
      }
    });
  }

  /**
   * A second call throws, because `target` is cleared on the first call. The listener is removed
   * before the super class releases its own bindings.
   */
  @Override
  public void unbind() {
    final DeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingTextView = null;

    closeCategoryFragmentView.setOnClickListener(null);
    closeCategoryFragmentView = null;

    super.unbind();
  }
}
