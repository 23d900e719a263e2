package app.di;

import app.foreground2.ForegroundServiceStarter;
import app.foreground.SharedDependencies;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;

public final class ComponentFactory implements SharedDependencies {

    private final ZaApplication app;

    public ComponentFactory(ZaApplication app) {
        this.app = app;
    }

    @Override
    public ForegroundServiceStarter getDependencies() {
        // Nothing is cached here. Each call goes through the application's component and its
        // dependencies.
        return app.getZaComponent().getComponentDependencies().getDependencies();
    }
}
