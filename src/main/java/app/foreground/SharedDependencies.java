/*
 * Provides the ForegroundServiceStarter that ForegroundServiceComponent sets on services.
 */
package app.foreground;

import app.foreground2.ForegroundServiceStarter;

public interface SharedDependencies {
    ForegroundServiceStarter getDependencies();
}
