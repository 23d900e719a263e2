/*
 * Binds the sign-in layout. mapBindings fills an eleven-slot array, with the root at slot 0 and
 * ten views found by id at slots 1 to 10, and the private constructor hands those ten to
 * SignInBaseBinding and keeps the root. The layout carries no binding expressions, so the dirty
 * flag only signals that one pass is due after construction: invalidateAll sets it and schedules
 * the rebind, executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import gr.cosmote.mobilesecurity.R;

public class SignInBinding extends SignInBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.topImageView, 1);
    sViewsWithIds.put(R.id.layoutWrapper, 2);
    sViewsWithIds.put(R.id.welcomeTextView, 3);
    sViewsWithIds.put(R.id.emailWrapper, 4);
    sViewsWithIds.put(R.id.emailEditText, 5);
    sViewsWithIds.put(R.id.passwordWrapper, 6);
    sViewsWithIds.put(R.id.passwordEditText, 7);
    sViewsWithIds.put(R.id.registrationProgressBar, 8);
    sViewsWithIds.put(R.id.trying_to_connect, 9);
    sViewsWithIds.put(R.id.signInButton, 10);
  }

  // views
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public SignInBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  private SignInBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The argument order is the base constructor's, not slot order: email field 5, its wrapper
      // 4, layout wrapper 2, password field 7, its wrapper 6, progress bar 8, button 10, image 1,
      // then text views 9 and 3.
      super(bindingComponent, root, 0
      , (EditText) bindings[5]
      , (TextInputLayout) bindings[4]
      , (LinearLayout) bindings[2]
      , (EditText) bindings[7]
      , (TextInputLayout) bindings[6]
      , (ContentLoadingProgressBar) bindings[8]
      , (Button) bindings[10]
      , (ImageView) bindings[1]
      , (TextView) bindings[9]
      , (TextView) bindings[3]
      );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
