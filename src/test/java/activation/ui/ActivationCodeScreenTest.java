package activation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.ViewModelProvider;

import api.FirstApiService;
import api.SecondApiService;
import app.activation.ActivationScreen;
import app.activation.ActivationViewModel;
import app.analytics.Analytics;
import app.navigation.AppUtils;
import app.navigation.DeviceIdProvider;
import app.navigation.LicenseManager;
import app.prefs.PreferenceKeys;
import app.sdkconfig.AlarmScheduler;
import app.sdkconfig.AlarmSchedulerTest;
import app.sdkconfig.ClientConfig;
import app.theme.ZAThemeKt;

import c5.BaseUrlStore;
import c6.JsonRequestClient;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpServer;

import gr.cosmote.mobilesecurity.R;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import state.StateManager;

/**
 * The Compose activation-code screen in the app's theme: it shows its texts, turns Activate on at
 * three characters, hands the code to the licence client, shows the backend's refusal in a dialog
 * that OK closes, and reports success (keeping the code for the settings screen).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationCodeScreenTest {

    public static final String ACTIVE_ANSWER = "{\"license\":{\"active\":true,\"state\":\"ACTIVE\","
            + "\"activation_time_ms\":1,\"expiration_time_ms\":2},\"user_id\":\"u1\",\"oem\":\"za\",\"api_token\":\"t1\"}";

    private final List<String> sent = new ArrayList<>();
    private volatile int status;
    private volatile String answer;
    private volatile CountDownLatch hold = new CountDownLatch(0);
    private HttpServer server;
    private LicenseManager licenseManager;
    private int successes;
    private ComponentActivity activity;
    private ActivationViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // the screen's own view model (same store and factory as its viewModel() call)
        viewModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get(ActivationViewModel.class);
        // the licence backend: a test server on this machine; the app's hosts (c5.BaseUrlStore)
        // stay as they are and the HTTP client sends every request here
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            synchronized (sent) {
                sent.add(exchange.getRequestURI().getPath() + " "
                        + exchange.getRequestHeaders().getFirst("X-Activation-Token") + " "
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            try {
                hold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        OkHttpClient http = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build())
                        .build()))
                .build();
        Context context = activity.getApplication();
        BaseUrlStore store = new BaseUrlStore(viewModel.prefs);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(store.getBaseUrl())
                .client(http)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .build();
        DeviceIdProvider ids = new DeviceIdProvider(context);
        licenseManager = new LicenseManager(new Analytics(), viewModel.prefs, null, ids);
        viewModel.alarmScheduler = new AlarmScheduler(new StateManager(), viewModel.prefs, new ClientConfig(http, store),
                new JsonRequestClient(http), licenseManager, new AppUtils(context, viewModel.prefs, ids), ids,
                retrofit.create(SecondApiService.class), new FirstApiService(retrofit));
        Function0<Unit> onSuccess = () -> {
            successes++;
            return Unit.INSTANCE;
        };
        Function2<Composer, Integer, Unit> screen = (composer, changed) -> {
            ActivationCodeScreenKt.ActivationCodeScreen(null, onSuccess, composer, 0, 1);
            return Unit.INSTANCE;
        };
        Function2<Composer, Integer, Unit> themed = (composer, changed) -> {
            ZAThemeKt.ZaMainTheme((Function2) ComposableLambdaKt.composableLambda(composer, 2, true, screen), composer, 0);
            return Unit.INSTANCE;
        };
        ComponentActivityKt.setContent(activity, null, (Function2) ComposableLambdaKt.composableLambdaInstance(1, true, themed));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void reply(int status, String answer) {
        this.status = status;
        this.answer = answer;
    }

    @Test
    public void refusedCodeShowsTheReasonUntilOk() throws Exception {
        assertNotNull(node(activity.getString(R.string.activation_code_screen_main_title)));
        SemanticsNode activate = node(activity.getString(R.string.activate));
        assertTrue("off without a code", activate.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled()));
        type(" AB ");
        assertTrue("off at two characters", node(activity.getString(R.string.activate)).getConfig().contains(SemanticsProperties.INSTANCE.getDisabled()));
        type("ABC123");
        activate = node(activity.getString(R.string.activate));
        assertFalse(activate.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled()));

        // the backend doesn't know the code
        reply(404, "{\"error_code\":\"NOT_FOUND\",\"key\":\"X-Activation-Token\"}");
        press(activate);

        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("/v2/activate ABC123 "));
        assertNotNull(node(activity.getString(R.string.activation_code_invalid)));
        assertNotNull(node(activity.getString(R.string.subscribe)));
        click(node(activity.getString(R.string.ok)));
        assertNull(find(activity.getString(R.string.activation_code_invalid)));
        assertEquals(0, successes);
        assertFalse(licenseManager.isLicenseActive());
        assertNull(viewModel.prefs.getString(PreferenceKeys.activationCodeKey, null));
    }

    @Test
    public void acceptedCodeReportsSuccessAndIsKept() throws Exception {
        reply(200, ACTIVE_ANSWER);
        type("CODE42");
        press(node(activity.getString(R.string.activate)));

        // v2/activate with the code as the activation token and the device
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("/v2/activate CODE42 {\"device\":{\"device_id\":\""));
        assertTrue(successes > 0);
        assertTrue(licenseManager.isLicenseActive());
        assertEquals("t1", licenseManager.getRegistrationToken());
        assertEquals("CODE42", viewModel.prefs.getString(PreferenceKeys.activationCodeKey, null));
    }

    @Test
    public void progressShowsWhileTheBackendAnswers() throws Exception {
        hold = new CountDownLatch(1);
        reply(409, "{}");
        type("CODE42");
        node(activity.getString(R.string.activate)).getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        // the indicator animates while it shows: let the looper run a few tasks only
        frames();

        assertNotNull(node(activity.getString(R.string.acquiring_license_please_wait)));
        // the backend answers: the code was used before
        hold.countDown();
        awaitAnswer();
        assertNull(find(activity.getString(R.string.acquiring_license_please_wait)));
        assertNotNull(node(activity.getString(R.string.activation_code_used_before)));
    }

    /** Presses the button, waits for the backend's answer, then lets the screen settle. */
    private void press(SemanticsNode node) throws InterruptedException {
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        awaitAnswer();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the view model leaves the loading screen, then runs a few frames. */
    private void awaitAnswer() throws InterruptedException {
        AlarmSchedulerTest.untilAnswered(() -> !(viewModel.getState().getValue().getScreen() instanceof ActivationScreen.LoadingScreen));
        frames();
    }

    private static void frames() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private void type(String text) {
        SemanticsNode field = null;
        for (SemanticsNode node : nodes()) {
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
                field = node;
            }
        }
        AccessibilityAction<Function1<AnnotatedString, Boolean>> setText = field.getConfig().get(SemanticsActions.INSTANCE.getSetText());
        setText.getAction().invoke(new AnnotatedString(text, new ArrayList<>(), new ArrayList<>()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(SemanticsNode node) {
        AccessibilityAction<Function0<Boolean>> onClick = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        onClick.getAction().invoke();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SemanticsNode node(String text) {
        SemanticsNode node = find(text);
        assertNotNull("no node shows " + text, node);
        return node;
    }

    private SemanticsNode find(String text) {
        for (SemanticsNode node : nodes()) {
            List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            if (texts != null) {
                for (AnnotatedString shown : texts) {
                    if (shown.getText().equals(text)) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    /** The screen's nodes and, while one shows, the dialog's. */
    private List<SemanticsNode> nodes() {
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        List<SemanticsNode> nodes = new ArrayList<>();
        for (View window : windows) {
            for (RootForTest root : roots(window, new ArrayList<>())) {
                nodes.addAll(SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, false));
            }
        }
        return nodes;
    }

    private static List<RootForTest> roots(View view, List<RootForTest> out) {
        if (view instanceof RootForTest) {
            out.add((RootForTest) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                roots(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
