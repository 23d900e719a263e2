package app.dispatch;

import java.util.concurrent.Executor;

/**
 * Extends Executor with an isChecked query; DispatchProvider requires this type for its serial
 * executor.
 */
public interface CheckedExecutor extends Executor {
  boolean isChecked();
}
