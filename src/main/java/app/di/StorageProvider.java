package app.di;

import android.content.Context;

public final class StorageProvider implements ie.d_2 {
  private final AppModule module;

  private final ng.a_2<Context> contextProvider;

  public StorageProvider(AppModule module, ng.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StorageProvider create(AppModule module,
      ng.a_2<Context> contextProvider) {
    return new StorageProvider(module, contextProvider);
  }

  public static i3.a_2 provideStorage(AppModule module,
      Context context) {
    return ie.c_2.d(module.provideSdkInstance(context));
  }

  @Override
  public i3.a_2 get() {
    // The Context is fetched on every get(). Any reuse of the result depends on the module, not on
    // this class.
    return provideStorage(module, contextProvider.get());
  }
}
