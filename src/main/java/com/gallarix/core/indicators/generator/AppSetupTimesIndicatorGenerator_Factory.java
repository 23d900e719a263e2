/*
 * Dagger factory that builds a new AppSetupTimesIndicatorGenerator on each get(). It asks its
 * AppList provider for an instance at that call, not when the factory is created.
 */
package com.gallarix.core.indicators.generator;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.gallarix.core.app_manager.AppList;

public final class AppSetupTimesIndicatorGenerator_Factory implements Factory<AppSetupTimesIndicatorGenerator> {
    private final Provider<AppList> appListProvider;
  
    public AppSetupTimesIndicatorGenerator_Factory(Provider<AppList> appListProvider) {  
        this.appListProvider = appListProvider;
    }

    @Override
    public AppSetupTimesIndicatorGenerator get() {  
        return new AppSetupTimesIndicatorGenerator(appListProvider.get());
    }

    /**
     * Static creator used during wiring; it makes a new factory on every call.
     */
    public static AppSetupTimesIndicatorGenerator_Factory create(Provider<AppList> appListProvider) {  
        return new AppSetupTimesIndicatorGenerator_Factory(appListProvider);
    }
}
