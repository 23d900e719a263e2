/*
 * Exposes the text, progress bar and list views of an info list layout as final fields, leaving
 * view lookup and rebind tracking to InfoListBindingImpl.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class InfoListBinding
  extends ViewDataBinding
{
  public final TextView infoText;
  public final ContentLoadingProgressBar progressBar;
  public final RecyclerView recyclerView;
  
  /**
   * localFieldCount goes to ViewDataBinding unchanged; each view is stored exactly as passed.
   */
  protected InfoListBinding(Object bindingComponent, View root, int localFieldCount, TextView infoText, ContentLoadingProgressBar progressBar, RecyclerView recyclerView)
  {
    super(bindingComponent, root, localFieldCount);
    this.infoText = infoText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }
}
