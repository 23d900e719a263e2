/*
 * Declares the views of a history screen as public final fields, plus the showHistory value that a
 * subclass turns into view state. The constructor only forwards the binding component, root and
 * local field count to ViewDataBinding and stores the eight views. Subclasses must implement
 * setShowHistory, and the field is protected so that their executeBindings can read it.
 */
package app.databinding;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HistoryBaseBinding extends ViewDataBinding {
  public final TextView appsThreatsText;

  public final TextView historyLastDaysText;

  public final TableLayout historyTitlesTable;

  public final TextView networkScansText;

  public final TextView networkThreatsText;

  public final TextView historyFirstLabel;

  public final TextView historySecondLabel;

  public final TextView updateOrNewAppsText;

  /**
   * Boxed, so it can be null; each subclass has to decide how null maps to a view state.
   */
  protected Boolean showHistory;

  protected HistoryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appsThreatsText, TextView historyLastDaysText, TableLayout historyTitlesTable,
      TextView networkScansText, TextView networkThreatsText, TextView historyFirstLabel,
      TextView historySecondLabel, TextView updateOrNewAppsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appsThreatsText = appsThreatsText;
    this.historyLastDaysText = historyLastDaysText;
    this.historyTitlesTable = historyTitlesTable;
    this.networkScansText = networkScansText;
    this.networkThreatsText = networkThreatsText;
    this.historyFirstLabel = historyFirstLabel;
    this.historySecondLabel = historySecondLabel;
    this.updateOrNewAppsText = updateOrNewAppsText;
  }

  public abstract void setShowHistory(Boolean showHistory);
}
