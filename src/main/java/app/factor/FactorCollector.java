/*
 * Gathers threat factors for one app by asking five sources in a fixed order and returning their
 * results as a list in that same order. The package name passed to every source comes from the
 * injected AppInfo, not from the AppEntry, which each source also receives.
 */
package app.factor;

import app.conversion.AppInfo;

import factors.ApkFactorSource;
import factors.CachedFactorSource;
import factors.FactorProvider;
import factors.LocalFactorSource;
import factors.OddFactorSource;
import factors.ServerFactorSource;

import records.AppEntry;

import results.FactorResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Collect Threat Factors from different sources
 */
public class FactorCollector {
    private final AppInfo appInfo;
    /**
     * The result list follows this insertion order: cached, ODD, server, APK, local.
     */
    private final List<FactorProvider> collectors;

    /**
     * The constructor is package-private, so code outside this package builds the collector
     * through FactorCollectorProvider.
     */
    FactorCollector(AppInfo appInfo,
                    CachedFactorSource pastFactorStore,
                    OddFactorSource oddFactorStore,
                    ServerFactorSource serverFactorStore,
                    ApkFactorSource apkFactorStore,
                    LocalFactorSource localFactorStore) {
        this.appInfo = appInfo;
        this.collectors = new ArrayList<>();
        collectors.add(pastFactorStore);
        collectors.add(oddFactorStore);
        collectors.add(serverFactorStore);
        collectors.add(apkFactorStore);
        collectors.add(localFactorStore);
    }

    public List<FactorResult> collect(AppEntry app) {
        List<FactorResult> threatFactorList = new ArrayList<>();
        String pkgName = appInfo.getName();
        for (FactorProvider extractor : collectors) {
            // Each result is added exactly as returned, so the list has one entry per source, five
            // in all, even when a source returns null.
            FactorResult factor = extractor.provide(pkgName, app);
            threatFactorList.add(factor);
        }
        return threatFactorList;
    }
}
