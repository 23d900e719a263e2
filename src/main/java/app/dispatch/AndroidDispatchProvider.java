/*
 * Provides the app's execution targets on Android: a main-thread executor that posts to a
 * main-looper Handler, and a serial executor wrapping a caller-supplied delegate. The coroutine
 * dispatcher is built on that same serial executor, so dispatched coroutines and executeSerially
 * tasks share one queue.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public class AndroidDispatchProvider implements DispatchProvider {

  final Handler mainHandler = new Handler(Looper.getMainLooper());

  private final SerialExecutorImpl serialExecutor;
  private final CoroutineDispatcher dispatcher;

  public AndroidDispatchProvider(Executor delegate) {
    serialExecutor = new SerialExecutorImpl(delegate);
    // Built once here, so getDispatcher returns the same instance on every call instead of the new
    // wrapper the interface default would create.
    dispatcher = ExecutorsKt.from(serialExecutor);
  }

  @Override
  public CoroutineDispatcher getDispatcher() {
    return dispatcher;
  }

  private final Executor mainExecutor = new Executor() {
    @Override
    public void execute(Runnable command) {
      mainHandler.post(command);
    }
  };

  @Override
  public Executor getExecutor() {
    return mainExecutor;
  }

  /**
   * The serial executor seen as a CheckedExecutor: hasPendingTasks tells whether it has tasks pending.
   */
  private final CheckedExecutor checkedSerialExecutor = new CheckedExecutor() {
    @Override
    public void execute(Runnable command) {
      serialExecutor.execute(command);
    }

    @Override
    public boolean hasPendingTasks() {
      return serialExecutor.hasPendingTasks();
    }
  };

  @Override
  public CheckedExecutor getSerialExecutor() {
    return checkedSerialExecutor;
  }
}
