/*
 * Dagger factory for FactorCollector. It keeps one provider per constructor argument, and on each
 * get() it pulls a value from every provider and builds a new collector. newInstance gives outside
 * code access to the package-private FactorCollector constructor using ready values, and create
 * wraps the six providers. Arguments pass through in constructor order, while the order in which
 * the collector queries its sources is fixed inside the collector itself.
 */
package app.factor;

import app.conversion.AppInfo;

import factors.ApkFactorSource;
import factors.CachedFactorSource;
import factors.LocalFactorSource;
import factors.OddFactorSource;
import factors.ServerFactorSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FactorCollectorProvider implements Factory {
  /**
   * Supplies the AppInfo whose name every factor source receives during collection.
   */
  private final Provider<AppInfo> appInfoProvider;

  private final Provider<CachedFactorSource> pastFactorStoreProvider;

  private final Provider<OddFactorSource> oddFactorStoreProvider;

  private final Provider<ServerFactorSource> serverFactorStoreProvider;

  private final Provider<ApkFactorSource> apkFactorStoreProvider;

  private final Provider<LocalFactorSource> localFactorStoreProvider;

  public FactorCollectorProvider(
      Provider<AppInfo> appInfoProvider,
      Provider<CachedFactorSource> pastFactorStoreProvider,
      Provider<OddFactorSource> oddFactorStoreProvider,
      Provider<ServerFactorSource> serverFactorStoreProvider,
      Provider<ApkFactorSource> apkFactorStoreProvider,
      Provider<LocalFactorSource> localFactorStoreProvider) {
    this.appInfoProvider = appInfoProvider;
    this.pastFactorStoreProvider = pastFactorStoreProvider;
    this.oddFactorStoreProvider = oddFactorStoreProvider;
    this.serverFactorStoreProvider = serverFactorStoreProvider;
    this.apkFactorStoreProvider = apkFactorStoreProvider;
    this.localFactorStoreProvider = localFactorStoreProvider;
  }

  public static FactorCollector newInstance(
      AppInfo appInfo,
      CachedFactorSource pastFactorStore,
      OddFactorSource oddFactorStore,
      ServerFactorSource serverFactorStore,
      ApkFactorSource apkFactorStore,
      LocalFactorSource localFactorStore) {
    // Because this public static method sits in the same package, it can call the package-private
    // constructor that other packages cannot reach directly.
    return new FactorCollector(appInfo, pastFactorStore, oddFactorStore, serverFactorStore, apkFactorStore, localFactorStore);
  }

  /**
   * Only stores the six providers; none of them is queried until get() is called.
   */
  public static FactorCollectorProvider create(Provider<AppInfo> appInfoProvider,
      Provider<CachedFactorSource> pastFactorStoreProvider, Provider<OddFactorSource> oddFactorStoreProvider, Provider<ServerFactorSource> serverFactorStoreProvider, Provider<ApkFactorSource> apkFactorStoreProvider, Provider<LocalFactorSource> localFactorStoreProvider) {
    return new FactorCollectorProvider(appInfoProvider, pastFactorStoreProvider, oddFactorStoreProvider, serverFactorStoreProvider, apkFactorStoreProvider, localFactorStoreProvider);
  }

  @Override
  public FactorCollector get() {
    // Every provider is queried anew on each call, so each collector is built from whatever those
    // providers return at that moment, and repeated calls give distinct collectors.
    return newInstance(appInfoProvider.get(), pastFactorStoreProvider.get(), oddFactorStoreProvider.get(), serverFactorStoreProvider.get(), apkFactorStoreProvider.get(), localFactorStoreProvider.get());
  }
}
