/*
 * Yields an androidx LocalBroadcastManager for a Dagger graph by passing a Context from its
 * provider to AppModule.provideSdkInstance.
 */
package app.di;

import android.content.Context;

public final class StorageProvider implements dagger.internal.Factory<androidx.localbroadcastmanager.content.LocalBroadcastManager> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public StorageProvider(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StorageProvider create(AppModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new StorageProvider(module, contextProvider);
  }

  /**
   * The Context is the only input. The module decides whether repeated calls share one manager,
   * and a null result throws a NullPointerException.
   */
  public static androidx.localbroadcastmanager.content.LocalBroadcastManager provideStorage(AppModule module,
      Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSdkInstance(context));
  }

  @Override
  public androidx.localbroadcastmanager.content.LocalBroadcastManager get() {
    return provideStorage(module, contextProvider.get());
  }
}
