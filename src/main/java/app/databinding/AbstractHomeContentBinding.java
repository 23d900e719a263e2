/*
 * Exposes the same three final view references as the home binding (toolbar, appBarLiner view and
 * fragment container) for a second layout. A subclass must find those views and hand them to the
 * constructor once.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class AbstractHomeContentBinding extends ViewDataBinding {
  public final View appBarLiner;

  public final FragmentContainerView navHostFragment;

  public final Toolbar toolbar;

  protected AbstractHomeContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View appBarLiner, FragmentContainerView navHostFragment, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLiner = appBarLiner;
    this.navHostFragment = navHostFragment;
    this.toolbar = toolbar;
  }
}
