package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import g4.s_2;

import java.util.concurrent.Executor;

import mh.h0_2;
import mh.o1_2;

/**
 * The delegate only backs the serial executor and dispatcher; getExecutor always posts to the main
 * looper.
 */
public class AndroidDispatchProvider implements DispatchProvider {

  /**
   * Bound to the main looper, so posted commands run on the main thread in posting order.
   */
  final Handler mainHandler = new Handler(Looper.getMainLooper());

  private final s_2 serialExecutor;
  private final h0_2 dispatcher;

  public AndroidDispatchProvider(Executor delegate) {
    serialExecutor = new s_2(delegate);
    // Built once from the same serial executor and cached, so every getDispatcher call returns one
    // instance.
    dispatcher = o1_2.a(serialExecutor);
  }

  @Override
  public h0_2 getDispatcher() {
    return dispatcher;
  }

  /**
   * Ignores the delegate and posts every command to mainHandler.
   */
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

  @Override
  public s_2 getSerialExecutor() {
    return serialExecutor;
  }
}
