/*
 * Supplies AccessibilityManager from AppModule through the Factory interface; get() forwards to
 * the static proxy, which asks the module on each call and rejects a null result with the given
 * message.
 */
package com.velrino.zonealarm.mobilesecurity.di;

import android.view.accessibility.AccessibilityManager;

import com.gallarix.dagger.internal.Factory;
import com.gallarix.dagger.internal.Preconditions;

public final class AccessibilityManagerFactory implements Factory<AccessibilityManager> {
    private final AppModule module;

    public AccessibilityManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public AccessibilityManager get() {
        return proxyProvideAccessibilityManager(module);
    }

    /**
     * Static, so a provision can be made without a factory instance.
     */
    public static AccessibilityManager proxyProvideAccessibilityManager(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideAccessibilityManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
