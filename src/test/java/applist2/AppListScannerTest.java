package applist2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.AppInfo;
import app.navigation.AppUtils;
import app.protect.AppProtect;
import app.risks.ScanEntry;
import app.storage.PolicyGroupDao;
import app.wiring.SdkGraph;
import applist.AppListUpdate;
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import coremodule.CoreComponents;
import download.DownloadedPolicy;
import handlers.PolicyHandler;
import model.PolicyGroupSpec;
import remote.BaseApiClient;

/**
 * Job 15, below the security library's authorization (unreachable here): the policy, as the
 * backend sends it, is stored the way the policy worker stores it; a full app-list scan asks the
 * backend (v2/threat-factor, at the server address the library reads from the manifest) for the
 * installed apps' threat factors; an app whose factor the policy rates a risk is stored as a threat
 * that getRisks then reports, and My apps lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListScannerTest {

    /** A policy as v2/policy sends it: TF_TROJAN is a high risk of the MALWARE group. */
    private static final String POLICY = "{\"last_modified_time\":1,\"groups\":[{\"MALWARE\":{\"summary\":\"Malicious app\"}}],"
            + "\"mitigation\":[{\"TF_TROJAN\":{\"risk_level\":\"HI\",\"actions_on\":[\"SHOW_MALWARE_ALERT\"],"
            + "\"actions_off\":[\"REMOVE_MALWARE_ALERT\"],\"group\":\"MALWARE\"}}]}";

    /**
     * The library's backend on 127.0.0.1, at the manifest's server address: v2/threat-factor flags
     * the app whose id is flaggedId with TF_TROJAN.
     */
    public static HttpServer backend(Application app, String flaggedId) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/threat-factor", exchange -> {
            String ids = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = (ids.contains("\"" + flaggedId + "\"") ? "[{\"hash\":\"" + flaggedId + "\",\"threatFactors\":[\"TF_TROJAN\"]}]" : "[]")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString(BaseApiClient.SERVER_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** Stores the policy with the handler the policy worker is given (the library's database refuses the main thread). */
    public static void storePolicy(SdkGraph graph) {
        new PolicyHandler(graph.prefs.get(), graph.protectionManager.get(), graph.databaseManager.get().getPolicyMitigationDao(),
                graph.databaseManager.get().getDatabase().policyGroupDao())
                .processPolicy(graph.gsonSetup.get().fromJson(POLICY, DownloadedPolicy.class));
    }

    /**
     * Installs com.example.bad and, with the policy stored, scans it as the app-list worker does
     * (the backend flags "sha-bad"); returns the risks that the library then reports.
     */
    public static List<ScanEntry> scanFlaggedApp(Application app) throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.bad";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        SdkGraph graph = CoreComponents.getInstance().getGraph();
        AppInfo flagged = new AppInfo("dev-1", "1.0", "sha-bad", "com.example.bad", new File("/data/app/bad.apk"));
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(() -> {
                storePolicy(graph);
                graph.appListScanner.get().scanApps(new AppListUpdate(Collections.singletonList(flagged), 1));
                return AppProtect.getInstance().getRisks();
            }).get();
        } finally {
            worker.shutdown();
        }
    }

    /** Every text the activity's window shows. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void fullScanStoresTheAppTheBackendFlagsAndMyAppsListsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer server = backend(app, "sha-bad");
        try {
            List<ScanEntry> risks = scanFlaggedApp(app);

            assertEquals(1, risks.size());
            assertEquals("com.example.bad", risks.get(0).threatId);
            assertTrue(risks.get(0).toString(), risks.get(0).findings.toString().contains("TF_TROJAN"));

            // My apps, as the malware notification opens it
            Intent open = new Intent(app, MainActivity.class).setAction(AppUtils.APPS_ACTION_KEY).putExtra("open_fragment_from_notification", 20);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
            for (long end = System.currentTimeMillis() + 10_000; !texts(activity.getWindow().getDecorView()).contains("com.example.bad")
                    && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertTrue(texts(activity.getWindow().getDecorView()).contains("com.example.bad"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void replacingTheGroupsWithOneThatFailsToStoreKeepsTheStoredGroups() throws Exception {
        SdkGraph graph = CoreComponents.getInstance().getGraph();
        PolicyGroupSpec failing = new PolicyGroupSpec(null, "BROKEN", null) {
            @Override
            public String getSummary() {
                throw new IllegalStateException("unreadable summary");
            }
        };
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            List<String> names = worker.submit(() -> {
                storePolicy(graph);
                PolicyGroupDao groups = graph.databaseManager.get().getDatabase().policyGroupDao();
                assertThrows(IllegalStateException.class, () -> groups.replaceAll(Collections.singletonList(failing)));
                return groups.getAll().stream().map(PolicyGroupSpec::getName).collect(Collectors.toList());
            }).get();
            assertEquals(Collections.singletonList("MALWARE"), names);
        } finally {
            worker.shutdown();
        }
    }
}
