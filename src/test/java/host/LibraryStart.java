package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.protect.AppProtect;
import app.wiring.SdkGraph;
import coremodule.CoreComponents;
import download.DownloadedPolicy;
import handlers.PolicyHandler;

/**
 * The security library as its backend's first device configuration (the policy) reaches it: the
 * library is initialized as the start asks, the configuration goes through the policy handler that
 * the policy job is given, and the job's report of it completes the initialization. The job's own
 * fetch needs the policy key, which the on-device engine doesn't give on this host. WorkManager is
 * told that this is the app's own process, as on a device, so that the scans' workers run. The
 * device is on a connected Wi-Fi: off Wi-Fi, the app's reaction to the authorization resets the
 * network risks in the library's database on the main thread, which Room refuses.
 */
public final class LibraryStart {

    private LibraryStart() {
    }

    /** configurationJson: the policy's "configuration" object, names to string values. */
    public static void configure(String configurationJson) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        SdkGraph graph = CoreComponents.getInstance().getGraph();
        DownloadedPolicy policy = new Gson().fromJson("{\"last_modified_time\":1,\"configuration\":" + configurationJson + "}",
                DownloadedPolicy.class);
        AppProtect.getInstance().initialize(null);
        // the policy job runs off the main thread, where the library's database is used
        ExecutorService job = Executors.newSingleThreadExecutor();
        job.submit(() -> {
            Set<String> changed = new PolicyHandler(graph.prefs.get(), graph.protectionManager.get(),
                    graph.databaseManager.get().getMetadataDao(), graph.databaseManager.get().getDatabase().policyGroupDao()).processPolicy(policy);
            graph.getDeviceInfoProvider().update(true, changed);
            return null;
        }).get();
        job.shutdown();
    }

    /**
     * Runs the main looper a frame at a time, giving the background threads real time, until done
     * or a minute has passed.
     */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }
}
