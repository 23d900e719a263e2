package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.detection.NetworkThreat;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpServer;
import com.velrino.za.licensing.model.ActivationResponse;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import app.prefs.PreferenceKeys;
import coremodule.CoreComponents;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import remote.BaseApiClient;

/**
 * The security library's first start as the program runs it at onboarding's accept (off the main
 * thread, LaunchServices.initComponents): the library's policy job fetches the backend's device
 * configuration, here from a 127.0.0.1 server that answers v2/policy with the configuration given;
 * the test goes on once the whole start has ended (its later steps, such as the network monitor,
 * otherwise still act on the screen under test) and the library has reported its authorization.
 */
public final class LibraryStart {

    private LibraryStart() {
    }

    /** configurationJson: the policy's "configuration" object, names to string values. */
    public static void configure(String configurationJson) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer backend = policyBackend(200, "{\"last_modified_time\":1,\"configuration\":" + configurationJson + "}");
        try {
            AtomicReference<Boolean> authorized = new AtomicReference<>();
            Thread start = new Thread(() -> ((ZaApplication) app).getLaunchServices().initComponents(result -> {
                authorized.set(result);
                return Unit.INSTANCE;
            }));
            start.start();
            assertTrue("the start did not end", await(() -> !start.isAlive()));
            assertTrue("the library reported no authorization", authorized.get());
        } finally {
            backend.stop(0);
        }
    }

    /**
     * Behind the licence and onboarding (what activation and onboarding store, onboarding's scan
     * flag as given), the library's first start.
     */
    public static ZaApplication licensed(boolean scanAfterOnboarding) throws Exception {
        ZaApplication app = (ZaApplication) RuntimeEnvironment.getApplication();
        app.getLicenseUtils().saveLicenseResponse(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create().fromJson("{\"license\":{\"active\":true,\"state\":\"ACTIVE\",\"activation_time_ms\":1,\"expiration_time_ms\":2},"
                        + "\"user_id\":\"u1\",\"oem\":\"za\",\"api_token\":\"t1\"}", ActivationResponse.class));
        app.getSharedPreferences("ZoneAlarm", Context.MODE_PRIVATE).edit().putBoolean(PreferenceKeys.shouldShowTutorialKey, false)
                .putBoolean(PreferenceKeys.startScanAfterTutorialKey, scanAfterOnboarding).commit();
        configure("{}");
        return app;
    }

    /**
     * Behind the licence and onboarding (what they store), the library's first start, then a Wi-Fi
     * with the extra info given (its SSID in quotes, as the platform gives it; or null) as the
     * active network.
     */
    public static ZaApplication onWifi(String extraInfo) throws Exception {
        ZaApplication app = licensed(false);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        wifi.setExtraInfo(extraInfo);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        return app;
    }

    /**
     * The library's MITM check reports the active network's certificate invalid, off the main
     * thread, once the library's running work has ended (a device-properties pass replaces the
     * property threats, the certificate's among them).
     */
    public static void flagCertificate() throws InterruptedException {
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue("the library's work did not end", await(() -> {
            try {
                return work.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.RUNNING)).get().isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        Thread check = new Thread(() -> CoreComponents.getInstance().getGraph().mitmDetector.get().reportScanResults(
                Collections.singletonList(new PropertyRecord(NetworkThreat.InvalidCertificate.name(), true, "{}"))));
        check.start();
        check.join();
    }

    /**
     * A 127.0.0.1 server that answers v2/policy with the status and body given, at the manifest's
     * server address; the caller stops it.
     */
    public static HttpServer policyBackend(int status, String policy) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/v2/policy", exchange -> {
            byte[] body = policy.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        backend.start();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString(BaseApiClient.SERVER_URL_KEY, "http://127.0.0.1:" + backend.getAddress().getPort() + "/");
        return backend;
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
