/*
 * Declares the views of an expandable list row and an expanded flag that subclasses apply to them.
 * Callers change the flag through setExpanded, which ListItemBindingImpl uses to schedule a
 * visibility update.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding
  extends ViewDataBinding
{
  public final TextView additionalInfoText;
  public final AppCompatImageView chevronIcon;
  public final Barrier barrier;
  /**
   * May be null; ListItemBindingImpl treats null as not expanded.
   */
  protected Boolean expandedFlag;
  public final TextView statusText;
  public final AppCompatImageView iconView;
  public final TextView nameText;
  
  protected ListItemBinding(Object bindingComponent, View root, int localFieldCount, TextView additionalInfoText, AppCompatImageView chevronIcon, Barrier barrier, TextView statusText, AppCompatImageView iconView, TextView nameText)
  {
    super(bindingComponent, root, localFieldCount);
    this.additionalInfoText = additionalInfoText;
    this.chevronIcon = chevronIcon;
    this.barrier = barrier;
    this.statusText = statusText;
    this.iconView = iconView;
    this.nameText = nameText;
  }
  
  /**
   * Implementations store the value and request a rebind; the views change later, when
   * executeBindings runs.
   */
  public abstract void setExpanded(Boolean expanded);
}
