package app.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.gallarix.http.HttpClientConfig;
import com.gallarix.http.HttpModule;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.conversion.ArpManager;
import app.database.DatabaseManager;
import app.events.SecurityConfigStore;
import app.events.TestConfigStore;

/**
 * The captive portal check against a local web server: a page that differs from the expected one
 * means a captive portal, a page with the check's own marker text means the check was tampered
 * with, redirects are followed and listed, and an error status is a network error.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptiveCheckTest {
    private HttpServer server;
    private String base;
    private BaseCaptiveChecker checker;

    private void serve(String path, int status, String location, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            if (location != null) {
                exchange.getResponseHeaders().add("Location", base + location);
            }
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
    }

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        serve("/portal", 200, null, "<html>Please sign in to the hotel wifi</html>");
        serve("/tampered", 200, null, "<p>Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat.</p>");
        serve("/moved", 302, "/portal", "");
        serve("/broken", 500, null, "error");
        server.start();

        Context context = RuntimeEnvironment.getApplication();
        SecurityConfigStore settings = new TestConfigStore(context, "captive-test");
        HttpModule http = new HttpModule();
        HttpClientConfig config = http.provideClientConfig();
        checker = CaptiveCheckerFactory.createChecker(() -> http.provideClient(config), () -> http.provideRequester(config),
                http::provideDataFactory, (WifiManager) context.getSystemService(Context.WIFI_SERVICE), new DeviceInfo(context),
                new ArpManager(new DatabaseManager(context, () -> null).getArpRecordDao()),
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE), settings,
                () -> http.provideConfigBuilder(config), config);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void anUnexpectedPageIsACaptivePortal() {
        BaseCaptiveChecker.CaptiveResult result = checker.getConnectionInfo(base + "/portal");
        assertTrue(result.isCaptive());
        assertFalse(result.isNetworkError());
        assertFalse(result.isTampered());
        assertEquals(Collections.singletonList(base + "/portal"), result.getHosts());
    }

    @Test
    public void theCheckMarkerMeansTampered() {
        BaseCaptiveChecker.CaptiveResult result = checker.getConnectionInfo(base + "/tampered");
        assertTrue(result.isTampered());
        assertFalse(result.isCaptive());
    }

    @Test
    public void redirectsAreFollowedAndListed() {
        BaseCaptiveChecker.CaptiveResult result = checker.getConnectionInfo(base + "/moved");
        assertEquals(Arrays.asList(base + "/moved", base + "/portal"), result.getHosts());
        assertTrue(result.isCaptive());
    }

    @Test
    public void anErrorStatusIsANetworkError() {
        BaseCaptiveChecker.CaptiveResult result = checker.getConnectionInfo(base + "/broken");
        assertTrue(result.isNetworkError());
        assertFalse(result.isCaptive());
        assertTrue(result.getErrorMessage().contains("500"));
    }
}
