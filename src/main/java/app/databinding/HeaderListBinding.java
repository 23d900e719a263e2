/*
 * Holds direct references to the five views of a header-and-list layout, so callers reach them
 * without a lookup. Subclasses supply the views and the count of observed local fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HeaderListBinding
  extends ViewDataBinding
{
  public final View footerDivider;
  public final View headerDivider;
  public final ImageView headerImage;
  public final RecyclerView itemsRecycler;
  public final TextView titleText;
  
  /**
   * Views are stored as passed. The parameter order differs from the field order, and three
   * parameters share the View and ImageView types, so callers must pass them by position with
   * care.
   */
  protected HeaderListBinding(Object bindingComponent, View root, int localFieldCount, ImageView headerImage, View headerDivider, View footerDivider, TextView titleText, RecyclerView itemsRecycler)
  {
    super(bindingComponent, root, localFieldCount);
    this.headerImage = headerImage;
    this.headerDivider = headerDivider;
    this.footerDivider = footerDivider;
    this.titleText = titleText;
    this.itemsRecycler = itemsRecycler;
  }
}
