package app.di;

import java.util.List;

import registration.ContextCallback;

public final class ItemListProvider implements dagger.internal.Factory<List<ContextCallback>> {
  private final AppModule module;

  private final javax.inject.Provider<app.mitm.MitmDetector> mainProvider;

  private final javax.inject.Provider<app.scanner.SdkManager> itemsProvider;

  public ItemListProvider(AppModule module,
      javax.inject.Provider<app.mitm.MitmDetector> mainProvider,
      javax.inject.Provider<app.scanner.SdkManager> itemsProvider) {
    this.module = module;
    this.mainProvider = mainProvider;
    this.itemsProvider = itemsProvider;
  }

  public static ItemListProvider create(AppModule module,
      javax.inject.Provider<app.mitm.MitmDetector> mainProvider,
      javax.inject.Provider<app.scanner.SdkManager> itemsProvider) {
    return new ItemListProvider(module, mainProvider, itemsProvider);
  }

  public static List<ContextCallback> provideItemList(AppModule module,
      app.mitm.MitmDetector main, app.scanner.SdkManager items) {
    // The list comes from module.createInterceptors. Both providers are read on each get(), so the
    // module is asked again every time and no list is kept here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createInterceptors(main, items));
  }

  @Override
  public List<ContextCallback> get() {
    return provideItemList(module, mainProvider.get(), itemsProvider.get());
  }
}
