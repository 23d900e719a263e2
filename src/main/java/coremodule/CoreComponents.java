package coremodule;

import component.AppComponent;

/**
 * The library's component, installed when its client is created; the library's workers are
 * injected from it. Workers run in the same process as the client that scheduled them.
 */
public final class CoreComponents {
    private static volatile AppComponent instance;

    private CoreComponents() {
    }

    public static void install(AppComponent component) {
        instance = component;
    }

    /**
     * Throws IllegalStateException before a client was created.
     */
    public static AppComponent getInstance() {
        AppComponent component = instance;
        if (component == null) {
            throw new IllegalStateException("The security library was not started");
        }
        return component;
    }
}
