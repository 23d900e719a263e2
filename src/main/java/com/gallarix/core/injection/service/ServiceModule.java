package com.gallarix.core.injection.service;

import com.gallarix.core.common.service_manager.BaseService;

import dagger.Module;
import dagger.Provides;

/**
 * Binds the service being injected.
 */
@Module
public class ServiceModule {
    private final BaseService service;

    public ServiceModule(BaseService service) {
        this.service = service;
    }

    @Provides
    BaseService provideService() {
        return service;
    }
}
