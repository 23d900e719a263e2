package applist2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.AppInfo;
import app.protect.AppProtect;
import app.risks.ScanEntry;
import app.wiring.SdkGraph;
import applist.AppListUpdate;
import coremodule.CoreComponents;
import model.PolicyMitigation;
import remote.BaseApiClient;

/**
 * Job 15, below the security library's authorization (unreachable here): a full app-list scan
 * asks the backend (v2/threat-factor, at the server address the library reads from the manifest)
 * for the installed apps' threat factors; an app whose factor the policy rates a risk is stored as
 * a threat that getRisks then reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListScannerTest {

    @Test
    public void fullScanStoresTheAppTheBackendFlagsAndGetRisksReportsIt() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/threat-factor", exchange -> {
            String ids = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = (ids.contains("\"sha-bad\"") ? "[{\"hash\":\"sha-bad\",\"threatFactors\":[\"TF_TROJAN\"]}]" : "[]")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                    .putString(BaseApiClient.SERVER_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            PackageInfo installed = new PackageInfo();
            installed.packageName = "com.example.bad";
            installed.applicationInfo = new ApplicationInfo();
            installed.applicationInfo.packageName = installed.packageName;
            shadowOf(app.getPackageManager()).installPackage(installed);
            AppProtect sdk = AppProtect.getInstance();
            SdkGraph graph = CoreComponents.getInstance().getGraph();
            AppInfo flagged = new AppInfo("dev-1", "1.0", "sha-bad", "com.example.bad", new File("/data/app/bad.apk"));

            // the library's database refuses the main thread; the synced policy rates TF_TROJAN high
            List<ScanEntry> risks = worker.submit(() -> {
                graph.databaseManager.get().getMetadataDao().insertAll(Collections.singletonList(
                        new PolicyMitigation(null, "TF_TROJAN", "HI", null, null, "MALWARE")));
                graph.appListScanner.get().scanApps(new AppListUpdate(Collections.singletonList(flagged), 1));
                return sdk.getRisks();
            }).get();

            assertEquals(1, risks.size());
            assertEquals("com.example.bad", risks.get(0).threatId);
            assertTrue(risks.get(0).toString(), risks.get(0).findings.toString().contains("TF_TROJAN"));
        } finally {
            worker.shutdownNow();
            server.stop(0);
        }
    }
}
