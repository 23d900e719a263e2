package com.gallarix.core.di;

import com.gallarix.core.common.utils.Preconditions;
import com.gallarix.core.di.CoreComponent;

public class CoreComponentHolder {

    private static CoreComponent coreComponent;

    /**
     * Can be set only once, a second call throws.
     */
    public static void setCoreComponent(CoreComponent coreComponentParam) {
        if (null != coreComponent) {
            throw new RuntimeException("CoreComponent should be created only once");
        }
        coreComponent = coreComponentParam;
    }

    public static CoreComponent getCoreComponent() {
        // Fails the null check until a non-null component has been set. Setting null leaves it
        // unset, so a later set still succeeds.
        return Preconditions.checkNotNull(coreComponent, "coreComponent");
    }
}
