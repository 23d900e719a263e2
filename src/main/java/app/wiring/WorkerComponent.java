/*
 * Component contract that injects an AppProtectClient, exposes the CoreComponent configuration and
 * derives a worker injector from an SdkModule.
 */
package app.wiring;

import app.core.CoreComponent;
import app.protect.AppProtectClient;
import app.sdk.SdkModule;

public interface WorkerComponent {
    WorkerInjector createWorkerInjector(SdkModule module);

    void inject(AppProtectClient client);

    CoreComponent getConfig();
}
