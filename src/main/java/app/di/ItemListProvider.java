/*
 * Builds the List of ContextCallback entries for a Dagger graph by passing a MitmDetector and an
 * SdkManager to AppModule.createInterceptors, each obtained from its provider. The instance get()
 * and the static provideItemList make the same call, so both give the module's list for the same
 * inputs.
 */
package app.di;

import java.util.List;

import registration.ContextCallback;

public final class ItemListProvider implements dagger.internal.Factory<List<ContextCallback>> {
  private final AppModule module;

  private final javax.inject.Provider<app.mitm.MitmDetector> mitmDetectorProvider;

  private final javax.inject.Provider<app.scanner.SdkManager> sdkManagerProvider;

  public ItemListProvider(AppModule module,
      javax.inject.Provider<app.mitm.MitmDetector> mitmDetectorProvider,
      javax.inject.Provider<app.scanner.SdkManager> sdkManagerProvider) {
    this.module = module;
    this.mitmDetectorProvider = mitmDetectorProvider;
    this.sdkManagerProvider = sdkManagerProvider;
  }

  public static ItemListProvider create(AppModule module,
      javax.inject.Provider<app.mitm.MitmDetector> mitmDetectorProvider,
      javax.inject.Provider<app.scanner.SdkManager> sdkManagerProvider) {
    return new ItemListProvider(module, mitmDetectorProvider, sdkManagerProvider);
  }

  /**
   * The module decides the list's contents and order. This method only rejects a null list through
   * checkNotNullFromProvides.
   */
  public static List<ContextCallback> provideItemList(AppModule module,
      app.mitm.MitmDetector mitmDetector, app.scanner.SdkManager sdkManager) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createInterceptors(mitmDetector, sdkManager));
  }

  @Override
  public List<ContextCallback> get() {
    return provideItemList(module, mitmDetectorProvider.get(), sdkManagerProvider.get());
  }
}
