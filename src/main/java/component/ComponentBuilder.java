package component;

import app.core.CoreComponent;
import coremodule.ContextModule;

/**
 * Builds the library's AppComponent from the core module and the context.
 */
public final class ComponentBuilder {
    private CoreComponent module;
    private ContextModule contextModule;

    private ComponentBuilder() {
    }

    public static ComponentBuilder builder() {
        return new ComponentBuilder();
    }

    public ComponentBuilder module(CoreComponent module) {
        this.module = module;
        return this;
    }

    public ComponentBuilder contextModule(ContextModule contextModule) {
        this.contextModule = contextModule;
        return this;
    }

    /**
     * Both modules must be set.
     */
    public AppComponent build() {
        if (module == null || contextModule == null) {
            throw new IllegalStateException("module and contextModule must be set");
        }
        return new AppComponent(module, contextModule);
    }
}
