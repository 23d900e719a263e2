/*
 * Dagger factory that creates a new DevicePropertiesIndicatorGenerator on each get(). It passes in
 * the PersistenceManager its provider supplies at that call, so whether generators share one
 * instance depends on the provider.
 */
package com.gallarix.core.indicators.generator;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.gallarix.core.common.persistence.PersistenceManager;

public final class DevicePropertiesIndicatorGenerator_Factory implements Factory<DevicePropertiesIndicatorGenerator> {  
    private final Provider<PersistenceManager> persistenceManagerProvider;        
              
    public DevicePropertiesIndicatorGenerator_Factory(Provider<PersistenceManager> persistenceManagerProvider) {  
        this.persistenceManagerProvider = persistenceManagerProvider;  
    }  

    @Override
    public DevicePropertiesIndicatorGenerator get() {  
        DevicePropertiesIndicatorGenerator instance = new DevicePropertiesIndicatorGenerator(persistenceManagerProvider.get());        
        return instance;  
    }    
        
    /**
     * Static creator used during wiring; it returns a new factory on every call.
     */
    public static DevicePropertiesIndicatorGenerator_Factory create(Provider<PersistenceManager> persistenceManagerProvider) {  
        return new DevicePropertiesIndicatorGenerator_Factory(persistenceManagerProvider);  
    } 
    
}
