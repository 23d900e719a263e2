package app.dispatch;

import java.util.concurrent.Executor;

import mh.h0_2;
import mh.o1_2;

public interface DispatchProvider {

  /**
   * The default derives the dispatcher from getSerialExecutor on every call; implementations may
   * cache it instead.
   */
  default h0_2 getDispatcher() {
    return o1_2.a(getSerialExecutor());
  }

  Executor getExecutor();

  CheckedExecutor getSerialExecutor();

  /**
   * Routes the runnable through the serial executor, not getExecutor.
   */
  default void executeSerially(Runnable runnable) {
    getSerialExecutor().execute(runnable);
  }
}
