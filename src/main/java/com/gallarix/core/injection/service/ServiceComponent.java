package com.gallarix.core.injection.service;

import com.gallarix.core.common.service_manager.BaseService;

/**
 * Child component made for each service by the core component's createServiceComponent.
 */
public interface ServiceComponent {
    void injectBaseService(BaseService service);
}
