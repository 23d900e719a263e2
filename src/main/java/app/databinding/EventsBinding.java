/*
 * Abstract binding exposing one RecyclerView; subclasses find it in an inflated layout and handle
 * rebind bookkeeping.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EventsBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView eventsRecyclerView;

  /**
   * Subclasses pass the RecyclerView they have already located, and it is stored once in a final
   * field.
   */
  protected EventsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView eventsRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventsRecyclerView = eventsRecyclerView;
  }
}
