/*
 * Contract for filling a ForegroundService's dependencies after the service is created.
 */
package app.foreground;

import com.velrino.shared.lifecycle.foreground.ForegroundService;

public interface ForegroundServiceInjector {
    void inject(ForegroundService instance);
}
