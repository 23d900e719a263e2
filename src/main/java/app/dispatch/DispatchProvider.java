/*
 * Describes where work runs: getExecutor, plus a serial CheckedExecutor that by default also backs
 * the coroutine dispatcher and executeSerially.
 */
package app.dispatch;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public interface DispatchProvider {

  default CoroutineDispatcher getDispatcher() {
    return ExecutorsKt.from(getSerialExecutor());
  }

  Executor getExecutor();

  CheckedExecutor getSerialExecutor();

  default void executeSerially(Runnable runnable) {
    getSerialExecutor().execute(runnable);
  }
}
