package app.factor;

import app.conversion.AppInfo;

import factors.ApkFactorSource;
import factors.CachedFactorSource;
import factors.LocalFactorSource;
import factors.OddFactorSource;
import factors.ServerFactorSource;

import ie.d_2;

import ng.a_2;

/**
 * Builds a FactorCollector from six held providers, and calls get() on each of them every time an
 * instance is requested.
 */
public final class FactorCollectorProvider implements d_2 {
  private final a_2<AppInfo> appInfoProvider;

  private final a_2<CachedFactorSource> pastFactorStoreProvider;

  private final a_2<OddFactorSource> oddFactorStoreProvider;

  private final a_2<ServerFactorSource> serverFactorStoreProvider;

  private final a_2<ApkFactorSource> apkFactorStoreProvider;

  private final a_2<LocalFactorSource> localFactorStoreProvider;

  public FactorCollectorProvider(
      a_2<AppInfo> appInfoProvider,
      a_2<CachedFactorSource> pastFactorStoreProvider,
      a_2<OddFactorSource> oddFactorStoreProvider,
      a_2<ServerFactorSource> serverFactorStoreProvider,
      a_2<ApkFactorSource> apkFactorStoreProvider,
      a_2<LocalFactorSource> localFactorStoreProvider) {
    this.appInfoProvider = appInfoProvider;
    this.pastFactorStoreProvider = pastFactorStoreProvider;
    this.oddFactorStoreProvider = oddFactorStoreProvider;
    this.serverFactorStoreProvider = serverFactorStoreProvider;
    this.apkFactorStoreProvider = apkFactorStoreProvider;
    this.localFactorStoreProvider = localFactorStoreProvider;
  }

  /**
   * Static factory that works without provider objects. Its argument order matches the
   * FactorCollector constructor, which sets the collection order.
   */
  public static FactorCollector newInstance(
      AppInfo appInfo,
      CachedFactorSource pastFactorStore,
      OddFactorSource oddFactorStore,
      ServerFactorSource serverFactorStore,
      ApkFactorSource apkFactorStore,
      LocalFactorSource localFactorStore) {
    return new FactorCollector(appInfo, pastFactorStore, oddFactorStore, serverFactorStore, apkFactorStore, localFactorStore);
  }

  /**
   * Only wraps the providers; no dependency is resolved until get() runs.
   */
  public static FactorCollectorProvider create(a_2<AppInfo> appInfoProvider,
      a_2<CachedFactorSource> pastFactorStoreProvider, a_2<OddFactorSource> oddFactorStoreProvider, a_2<ServerFactorSource> serverFactorStoreProvider, a_2<ApkFactorSource> apkFactorStoreProvider, a_2<LocalFactorSource> localFactorStoreProvider) {
    return new FactorCollectorProvider(appInfoProvider, pastFactorStoreProvider, oddFactorStoreProvider, serverFactorStoreProvider, apkFactorStoreProvider, localFactorStoreProvider);
  }

  @Override
  public FactorCollector get() {
    // Each call builds a new FactorCollector. Whether the sources inside it are shared depends
    // only on what each provider returns.
    return newInstance(appInfoProvider.get(), pastFactorStoreProvider.get(), oddFactorStoreProvider.get(), serverFactorStoreProvider.get(), apkFactorStoreProvider.get(), localFactorStoreProvider.get());
  }
}
