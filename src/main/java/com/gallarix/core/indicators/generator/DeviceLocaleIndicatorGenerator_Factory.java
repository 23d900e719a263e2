/*
 * Dagger factory that creates a new DeviceLocaleIndicatorGenerator on each get(). It passes in
 * whatever LocalizationUtils its provider returns at that call, so whether generators share one
 * instance depends on the provider.
 */
package com.gallarix.core.indicators.generator;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.gallarix.core.common.utils.LocalizationUtils;

public final class DeviceLocaleIndicatorGenerator_Factory implements Factory<DeviceLocaleIndicatorGenerator> {  
    private final Provider<LocalizationUtils> localizationUtilsProvider;        
            
    public DeviceLocaleIndicatorGenerator_Factory(Provider<LocalizationUtils> localizationUtilsProvider) {  
        this.localizationUtilsProvider = localizationUtilsProvider;  
    }  

    @Override
    public DeviceLocaleIndicatorGenerator get() {  
        DeviceLocaleIndicatorGenerator instance = new DeviceLocaleIndicatorGenerator(localizationUtilsProvider.get());        
        return instance;  
    }
    
    /**
     * Static creator used during wiring; unlike the argument-free factory, it builds a new factory
     * each time.
     */
    public static DeviceLocaleIndicatorGenerator_Factory create(Provider<LocalizationUtils> localizationUtilsProvider) {  
        return new DeviceLocaleIndicatorGenerator_Factory(localizationUtilsProvider);  
    }  
    
}
