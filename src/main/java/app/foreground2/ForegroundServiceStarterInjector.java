/*
 * Links a ForegroundServiceStarter to a ForegroundService by writing the service's
 * foregroundHandler field directly.
 */
package app.foreground2;

import com.velrino.shared.lifecycle.foreground.ForegroundService;

public final class ForegroundServiceStarterInjector {

    public static void setStarter(ForegroundService foregroundService, ForegroundServiceStarter foregroundServiceStarter) {
        foregroundService.foregroundHandler = foregroundServiceStarter;
    }
}
