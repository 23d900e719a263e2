/*
 * Holds the process-wide ProvidersComponent in a static field that setCoreComponent fills at
 * startup and getCoreComponent reads afterwards.
 */
package com.gallarix.core.di;

import com.gallarix.core.common.utils.Preconditions;
import com.gallarix.core.injection.component.ProvidersComponent;

public class CoreComponentHolder {

    private static ProvidersComponent coreComponent;

    /**
     * Can be set only once, a second call throws.
     */
    public static void setCoreComponent(ProvidersComponent coreComponentParam) {
        if (null != coreComponent) {
            throw new RuntimeException("CoreComponent should be created only once");
        }
        coreComponent = coreComponentParam;
    }

    public static ProvidersComponent getCoreComponent() {
        // A read before setCoreComponent has run hands a null field to the project's checkNotNull,
        // labelled coreComponent.
        return Preconditions.checkNotNull(coreComponent, "coreComponent");
    }
}
