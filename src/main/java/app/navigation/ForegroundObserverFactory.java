/*
 * Dagger factory for ForegroundObserver, which has no dependencies. The factory itself is a lazily
 * created singleton held in a nested class, while get() constructs a new ForegroundObserver on
 * every call.
 */
package app.navigation;

import com.velrino.zonealarm.mobilesecurity.Utils.ForegroundObserver;

import dagger.internal.Factory;

public final class ForegroundObserverFactory implements Factory<ForegroundObserver> {
  @Override
  public ForegroundObserver get() {
    return newInstance();
  }

  public static ForegroundObserverFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ForegroundObserver newInstance() {
    return new ForegroundObserver();
  }

  private static final class InstanceHolder {
    private static final ForegroundObserverFactory INSTANCE = new ForegroundObserverFactory();
  }
}
