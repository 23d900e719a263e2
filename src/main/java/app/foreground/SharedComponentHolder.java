/*
 * Process-wide slot holding the single ForegroundServiceInjector, set once and read afterwards.
 * Reading before the setter runs throws, and a second set throws too, so setup code must call
 * setSharedComponent exactly once before any getSharedComponent.
 */
package app.foreground;

import kotlin.jvm.internal.Intrinsics;

public final class SharedComponentHolder {
    public static final SharedComponentHolder INSTANCE = new SharedComponentHolder();

    private static ForegroundServiceInjector sharedComponent;

    private SharedComponentHolder() { }

    public final ForegroundServiceInjector getSharedComponent() {
        ForegroundServiceInjector foregroundServiceInjector = sharedComponent;
        if (foregroundServiceInjector == null) {
            throw new NullPointerException("sharedComponent");
        }
        return foregroundServiceInjector;
    }

    public final void setSharedComponent(ForegroundServiceInjector sharedComponent) {
        Intrinsics.checkNotNullParameter(sharedComponent, "sharedComponent");
        // Any second call throws, even one passing the same instance.
        if (SharedComponentHolder.sharedComponent == null) {
            SharedComponentHolder.sharedComponent = sharedComponent;
        } else {
            throw new RuntimeException("SharedComponent should be created only once");
        }
    }
}
