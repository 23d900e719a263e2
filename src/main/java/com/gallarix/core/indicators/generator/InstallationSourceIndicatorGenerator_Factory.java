/*
 * Dagger factory that creates a new InstallationSourceIndicatorGenerator on each get(). It passes
 * in the AppList its provider returns at that call, so whether generators share one instance
 * depends on the provider.
 */
package com.gallarix.core.indicators.generator;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.gallarix.core.app_manager.AppList;

public final class InstallationSourceIndicatorGenerator_Factory implements Factory<InstallationSourceIndicatorGenerator> {  
    private final Provider<AppList> appListProvider;
   
    public InstallationSourceIndicatorGenerator_Factory(Provider<AppList> appListProvider) {  
        this.appListProvider = appListProvider;  
    }  

    @Override
    public InstallationSourceIndicatorGenerator get() {  
        InstallationSourceIndicatorGenerator instance = new InstallationSourceIndicatorGenerator(appListProvider.get());        
        return instance;  
    }
    
    /**
     * Static creator used during wiring; it builds a new factory on each call.
     */
    public static InstallationSourceIndicatorGenerator_Factory create(Provider<AppList> appListProvider) {  
        return new InstallationSourceIndicatorGenerator_Factory(appListProvider);  
    }    
    
}
