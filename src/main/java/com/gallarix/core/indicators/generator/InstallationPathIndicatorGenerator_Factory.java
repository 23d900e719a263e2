/*
 * Factory with no dependencies: create() hands out one shared factory instance, while get() still
 * builds a new generator each time.
 */
package com.gallarix.core.indicators.generator;

import dagger.internal.Factory;

public final class InstallationPathIndicatorGenerator_Factory implements Factory<InstallationPathIndicatorGenerator> {
    
    private static final InstallationPathIndicatorGenerator_Factory INSTANCE = new InstallationPathIndicatorGenerator_Factory();
            
    public static InstallationPathIndicatorGenerator_Factory create() {  
        return INSTANCE;
    }
    
    @Override
    public InstallationPathIndicatorGenerator get() {  
        return new InstallationPathIndicatorGenerator();
    }

}
