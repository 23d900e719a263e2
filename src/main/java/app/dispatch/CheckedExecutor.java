package app.dispatch;

import java.util.concurrent.Executor;

/**
 * Extends Executor with a hasPendingTasks query; DispatchProvider requires this type for its serial
 * executor.
 */
public interface CheckedExecutor extends Executor {
  boolean hasPendingTasks();
}
