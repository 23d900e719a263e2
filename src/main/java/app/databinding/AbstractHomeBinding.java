/*
 * Holds direct references to three views of a home screen layout: a toolbar, a view named
 * appBarLiner and a fragment container. The constructor fixes each one once, and a concrete
 * subclass such as HomeBindingImpl looks the views up and passes them in.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class AbstractHomeBinding extends ViewDataBinding {
  public final View appBarLiner;

  public final FragmentContainerView navHostFragment;

  public final Toolbar toolbar;

  protected AbstractHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View appBarLiner, FragmentContainerView navHostFragment, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLiner = appBarLiner;
    this.navHostFragment = navHostFragment;
    this.toolbar = toolbar;
  }
}
