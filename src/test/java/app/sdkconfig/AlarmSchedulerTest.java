package app.sdkconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import api.FirstApiService;
import api.SecondApiService;
import app.analytics.Analytics;
import app.license.LicenseUpdateListener;
import app.navigation.AppUtils;
import app.navigation.DeviceIdProvider;
import app.navigation.LicenseManager;
import c5.BaseUrlStore;
import c6.JsonRequestClient;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import state.StateManager;

/**
 * The licence client against a test server on this machine: the app's hosts (c5.BaseUrlStore)
 * stay as they are, and the HTTP client sends every request to the test server instead. (Activation
 * by code runs through this client in activation.ui.ActivationCodeScreenTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
    private volatile int status;
    private volatile String answer;
    private HttpServer server;
    private SharedPreferences prefs;
    private LicenseManager licenseManager;
    private AlarmScheduler client;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("X-Activation-Token") + " "
                    + exchange.getRequestHeaders().getFirst("X-Api-Token") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("licence", Context.MODE_PRIVATE);
        licenseManager = new LicenseManager(new Analytics(), prefs, null, new DeviceIdProvider(context));
        client = localClient(server, prefs, licenseManager);
    }

    /**
     * The licence client on the given stores; the app's hosts (c5.BaseUrlStore) stay as they are,
     * and its HTTP client sends every request to the test server instead.
     */
    public static AlarmScheduler localClient(HttpServer server, SharedPreferences prefs, LicenseManager licenseManager) {
        int port = server.getAddress().getPort();
        OkHttpClient http = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build())
                        .build()))
                .build();
        Context context = RuntimeEnvironment.getApplication();
        BaseUrlStore store = new BaseUrlStore(prefs);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(store.getBaseUrl())
                .client(http)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .build();
        DeviceIdProvider ids = new DeviceIdProvider(context);
        return new AlarmScheduler(new StateManager(), prefs, new ClientConfig(http, store), new JsonRequestClient(http),
                licenseManager, new AppUtils(context, prefs, ids), ids,
                retrofit.create(SecondApiService.class), new FirstApiService(retrofit));
    }

    /** A licence backend on this machine that gives every request the same answer. */
    public static HttpServer answering(int status, String answer) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Lets the main looper run, where the client answers, until done holds (10 s at most). */
    public static void untilAnswered(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void reply(int status, String answer) {
        this.status = status;
        this.answer = answer;
    }

    private Object outcome() throws InterruptedException {
        untilAnswered(() -> !outcomes.isEmpty());
        return outcomes.poll();
    }

    private registration.ErrorListener recordingTokenListener() {
        return new registration.ErrorListener() {
            @Override
            public void onError(ErrorType type) {
                outcomes.add(type);
            }

            @Override
            public void onMessage(String text) {
                outcomes.add(text);
            }
        };
    }

    private String request() throws InterruptedException {
        return requests.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void licenceCheckReportsAnEndedLicenceAndKeepsTheLastAnswerOnFailure() throws Exception {
        LicenseUpdateListener check = new LicenseUpdateListener() {
            @Override
            public void onStatusChanged(int status) {
                outcomes.add(status);
            }

            @Override
            public void onCompleted() {
                outcomes.add("completed");
            }
        };
        reply(200, "{\"active\":false,\"state\":\"SUBSCRIPTION_ENDED\"}");
        client.checkLicense(check, "t1");

        assertEquals(AlarmScheduler.STATUS_EXPIRED, outcome());
        assertEquals("completed", outcome());
        assertTrue(request().startsWith("/v2/license null t1 "));
        assertEquals(3, licenseManager.getLicenseStatus());

        reply(500, "");
        client.checkLicense(check, "t1");

        assertEquals("completed", outcome());
        assertEquals(3, licenseManager.getLicenseStatus());
    }

    @Test
    public void emailRegistrationPassesTheBackendsErrorCode() throws Exception {
        reply(401, "{\"error_code\":\"107\",\"error_message\":\"wrong password\"}");
        client.registerWithEmail("za", "user@mail.example", "secret", new listeners.LicenseUpdateListener() {
            @Override
            public void onSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onError(int errorCode) {
                outcomes.add(errorCode);
            }
        });

        assertEquals(107, outcome());
        String sent = request();
        assertTrue(sent, sent.startsWith("/v2/register-email null null {\"oem\":\"za\",\"email\":\"user@mail.example\",\"password\":\"secret\""));
        assertNull(licenseManager.getRegistrationToken());
        assertEquals(5, licenseManager.getLicenseStatus());
    }

    @Test
    public void emailRegistrationIsKeptOutOfTheRegistrationLog() {
        // its body carries the password; the carrier registration still goes to the log
        assertFalse(AlarmScheduler.isRegistrationUrl("https://licence.example/v2/register-email"));
        assertTrue(AlarmScheduler.isRegistrationUrl("https://licence.example/v2/register"));
    }

    @Test
    public void carrierTokenRequestTellsARefusedUserFromOtherFailures() throws Exception {
        registration.ErrorListener token = recordingTokenListener();
        reply(200, "{\"token\":\"carrier-token\"}");
        client.requestToken(token);

        assertEquals("carrier-token", outcome());
        assertTrue(request().startsWith("/v2/token "));

        reply(403, "{\"error_code\":\"102\"}");
        client.requestToken(token);

        assertEquals(registration.ErrorListener.ErrorType.USER_NOT_ELIGIBLE, outcome());

        reply(500, "");
        client.requestToken(token);

        assertEquals(registration.ErrorListener.ErrorType.UNKNOWN_ERROR, outcome());
    }

    @Test
    public void requestsNameTheDeviceWithItsModelWhenTheModelStartsWithTheMaker() throws Exception {
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("acme X1");
        reply(200, "{\"token\":\"carrier-token\"}");
        client.requestToken(recordingTokenListener());

        assertEquals("carrier-token", outcome());
        String sent = request();
        assertTrue(sent, sent.contains("\"label\":\"Acme X1 ("));
    }
}
