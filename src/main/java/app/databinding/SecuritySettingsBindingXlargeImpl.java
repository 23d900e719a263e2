package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SecuritySettingsBindingXlargeImpl extends SecuritySettingsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  // view ids mapped to their index in the bindings array
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // No include layouts exist here, so mapBindings receives none.
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is reserved for the root.
    sViewsWithIds = new SparseIntArray();
    // The table and the constructor casts must stay in step. For example, enable_notifications is
    // slot 4 and is cast to SwitchCompat as the tenth argument, enableNotifications.
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.securitySettingsLayout, 1);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.notificationLayout, 2);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.btnNotificationPermission, 3);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.enable_notifications, 4);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.backgroundScanLayout, 5);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.enable_background_scans, 6);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.endOfSecuritySettingsLiner, 7);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.summaryNotificationLayout, 8);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.summaryNotificationClickableLayout, 9);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.summaryNotificationSectionTitle, 10);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.summaryNotificationTextView, 11);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.summaryNotificationIndicatorIcon, 12);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.endOfSummaryNotificationLiner, 13);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.subscriptionLinearLayout, 14);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.subscribeTextView, 15);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.activationCodeTextView, 16);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.licenceTextView, 17);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.cleanCache, 18);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.extensiveLogStatus, 19);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.support_title_textview, 20);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.changeDeviceNameTextView, 21);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.reportABugTextView, 22);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.contactSupportTextView, 23);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.endOfSupportLiner, 24);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.demoModeLayout, 25);
    sViewsWithIds.put(gr.cosmote.mobilesecurity.R.id.demoModeButton, 26);
  }
  // non-zero while bindings are pending
  private long mDirtyFlags = -1L;
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public SecuritySettingsBindingXlargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Sized 27: the highest id slot is 26, and slot 0 holds the root.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
  }
  private SecuritySettingsBindingXlargeImpl(DataBindingComponent bindingComponent,
      View root, @NonNull Object[] bindings) {
    // Arguments are in the base constructor's alphabetical order, each index taken from the id
    // table; for example, summaryNotificationIndicatorIcon is slot 12. A cast to the wrong view
    // class throws ClassCastException at construction.
    super(bindingComponent, root, 0, (TextView) bindings[16], (RelativeLayout) bindings[5], (TextView) bindings[3], (TextView) bindings[21], (TextView) bindings[18], (TextView) bindings[23], (Button) bindings[26], (LinearLayout) bindings[25], (SwitchCompat) bindings[6], (SwitchCompat) bindings[4], (View) bindings[7], (View) bindings[13], (View) bindings[24], (TextView) bindings[19], (TextView) bindings[17], (RelativeLayout) bindings[2], (TextView) bindings[22], (LinearLayout) bindings[1], (TextView) bindings[15], (LinearLayout) bindings[14], (ConstraintLayout) bindings[9], (SwitchCompat) bindings[12], (RelativeLayout) bindings[8], (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[20]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Associates this binding with the root view so it can be found from that view later.
    setRootTag(root);
    // Placed after the field assignments because requestRebind can run executeBindings.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The bit is set under the lock before requesting the rebind, so any reader sees the
        // pending state.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

}
