/*
 * Hand-built Dagger-style component that supplies a ForegroundService with its starter. The
 * Builder must receive a SharedDependencies before build, which returns an injector holding those
 * dependencies. Each inject call asks the dependencies for a ForegroundServiceStarter and sets it
 * on the given service.
 */
package app.foreground;

import app.foreground2.ForegroundServiceStarterInjector;
import com.velrino.shared.lifecycle.foreground.ForegroundService;
import dagger.internal.Preconditions;

public final class ForegroundServiceComponent {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private SharedDependencies dependencies;

        private Builder() {
        }

        public Builder dependencies(SharedDependencies sharedDependencies) {
            // Throws NullPointerException on a null argument, so a null never reaches the builder.
            this.dependencies = Preconditions.checkNotNull(sharedDependencies);
            return this;
        }

        public ForegroundServiceInjector build() {
            // Throws IllegalStateException if dependencies was never set.
            Preconditions.checkBuilderRequirement(this.dependencies, SharedDependencies.class);
            return new ForegroundServiceComponentImpl(this.dependencies);
        }
    }

    private static final class ForegroundServiceComponentImpl implements ForegroundServiceInjector {
        private final SharedDependencies dependencies;

        private final ForegroundServiceComponentImpl impl = this;

        private ForegroundServiceComponentImpl(SharedDependencies sharedDependencies) {
            this.dependencies = sharedDependencies;
        }

        private ForegroundService injectService(ForegroundService instance) {
            // The starter is fetched on every inject, and a null from getDependencies throws
            // NullPointerException instead of being set.
            ForegroundServiceStarterInjector.setStarter(instance, Preconditions.checkNotNullFromComponent(dependencies.getDependencies()));
            return instance;
        }

        @Override
        public void inject(ForegroundService instance) {
            injectService(instance);
        }
    }
}
