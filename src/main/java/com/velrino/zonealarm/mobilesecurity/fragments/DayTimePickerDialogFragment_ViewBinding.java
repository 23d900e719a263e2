/*
 * Wires the day/time dialog layout to its fragment. It looks up required views, fills five view
 * fields and attaches debounced click listeners that call dayOnClick, timeOnClick, cancelOnClick
 * and okOnClick. The four clickable views are kept so that unbind can detach their listeners and
 * null the fragment's view fields. unbind works once; a second call throws IllegalStateException.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wx.wheelview.widget.WheelView;

import gr.cosmote.mobilesecurity.R;

public class DayTimePickerDialogFragment_ViewBinding implements Unbinder {
  private DayTimePickerDialogFragment target;

  private View dayView;

  private View timeView;

  private View cancelButton;

  private View okButton;

  public DayTimePickerDialogFragment_ViewBinding(
      final DayTimePickerDialogFragment target, View source) {
    this.target = target;

    View view;
    // The day and time text views are both fields and click targets, so one lookup fills the field
    // and also receives the listener.
    view = Utils.findRequiredView(source, R.id.dayTimeDayTextView, "field 'dayTextView' and method 'dayOnClick'");
    target.dayTextView = Utils.castView(view, R.id.dayTimeDayTextView, "field 'dayTextView'", TextView.class);
    dayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dayOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dayTimeTimeTextView, "field 'timeTextView' and method 'timeOnClick'");
    target.timeTextView = Utils.castView(view, R.id.dayTimeTimeTextView, "field 'timeTextView'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timeOnClick();
      }
    });
    // Both pickers must be in the layout even though the fragment shows only one; a layout missing
    // either fails here.
    target.wheelview = Utils.findRequiredViewAsType(source, R.id.wheelview, "field 'wheelview'", WheelView.class);
    target.timeSelectedTpClock = Utils.findRequiredViewAsType(source, R.id.tpSelectedTimeClock, "field 'timeSelectedTpClock'", TimePicker.class);
    target.timeSelectedTpSpinner = Utils.findRequiredViewAsType(source, R.id.tpSpinnerSelectedTime, "field 'timeSelectedTpSpinner'", TimePicker.class);
    view = Utils.findRequiredView(source, R.id.dayTimeCancelButton, "method 'cancelOnClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dayTimeOkButton, "method 'okOnClick'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.okOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first, which marks the binding as released
    // before the views are touched.
    DayTimePickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayTextView = null;
    target.timeTextView = null;
    target.wheelview = null;
    target.timeSelectedTpClock = null;
    target.timeSelectedTpSpinner = null;

    dayView.setOnClickListener(null);
    dayView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    okButton.setOnClickListener(null);
    okButton = null;
  }
}
