package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velrino.zonealarm.mobilesecurity.ZaApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.robolectric.RuntimeEnvironment;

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
