package component;

import android.content.Context;

import app.core.CoreComponent;
import app.wiring.SdkGraph;
import coremodule.ContextModule;
import coremodule.WorkerModule;

/**
 * The library's component: its object graph, made for the application context, and the core
 * module through which the client's current configuration is reached. Workers are injected
 * through plus.
 */
public class AppComponent {
    private final CoreComponent module;
    private final ContextModule contextModule;
    private final SdkGraph graph;

    AppComponent(CoreComponent module, ContextModule contextModule) {
        this.module = module;
        this.contextModule = contextModule;
        this.graph = new SdkGraph(contextModule.getContext());
    }

    public Context getContext() {
        return contextModule.getContext();
    }

    /**
     * The core as the client currently configures it.
     */
    public CoreComponent getCore() {
        return module;
    }

    public SdkGraph getGraph() {
        return graph;
    }

    public CoreWorkerComponent plus(WorkerModule workerModule) {
        return new CoreWorkerComponent(graph, workerModule);
    }
}
