package com.velrino.urlrsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.vpn.ServiceActions;
import app.vpn.ServiceLauncher;

import com.velrino.urlrsdk.model.Policy;
import com.velrino.urlrsdk.model.TeDownloadInfo;
import com.velrino.urlrsdk.model.UrlrStatus;
import com.velrino.vpnsdk.dns.TrafficInterceptorManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Safe browsing through the local VPN, as the app drives it: the client side of the SDK binds the
 * filtering service, takes the policy, and hears back from the service by broadcast. This host
 * has no native engine, which the service reports.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlReputationSdkTest {

    static class Events implements IUrlReputationSdkEvents {
        final List<String> calls = new ArrayList<>();
        @Override public void initFinished(boolean isInfraPresent) { calls.add("initFinished:" + isInfraPresent); }
        @Override public void inspectionStopped() { calls.add("inspectionStopped"); }
        @Override public void inspectionStoppedByOtherVPN(boolean byZeroTrust) { calls.add("otherVpn"); }
        @Override public void otherVPNDisconnected() { calls.add("otherVpnDisconnected"); }
        @Override public void nativeLoadFailed() { calls.add("nativeLoadFailed"); }
        @Override public void TEDownloadStart(TeDownloadInfo info) { }
        @Override public void TEDownloadStop(TeDownloadInfo info) { }
        @Override public void TEDownloadFileReady(TeDownloadInfo info) { }
        @Override public void loopbackDetected() { calls.add("loopback"); }
        @Override public void onpStarted(OnpStatus onpStatus) { calls.add("onpStarted:" + onpStatus); }
        @Override public void onSafeDNSFailure(SafeDnsFailure failure) { }
        @Override public void onSafeDNSStatus(boolean safeWorking, boolean activekWorking) { }
        @Override public void securityEvent(String event, long threatId) { calls.add("securityEvent:" + event); }
    }

    private static void waitFor(List<String> calls, int count) throws InterruptedException {
        for (int i = 0; i < 200 && calls.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void clientBindsTheServiceTakesThePolicyAndLearnsTheEngineIsMissing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrafficInterceptorManager service = Robolectric.buildService(TrafficInterceptorManager.class).create().get();
        Intent bindIntent = ServiceLauncher.createIntent(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent,
                new ComponentName(app, TrafficInterceptorManager.class), service.onBind(bindIntent));

        Events events = new Events();
        UrlReputationSdk.init(app, "customer", "key", events, null, "Example CN", 1);
        waitFor(events.calls, 1);
        // the service answered the bind but has no native engine
        assertEquals(Arrays.asList("initFinished:false"), events.calls);
        assertEquals(UrlrStatus.VpnState.Not_Ready, UrlReputationSdk.getStatus().getState());

        UrlReputationSdk.setPolicy(new Policy.Builder().setActive(true).build(), "{}");
        assertEquals(UrlrStatus.VpnState.Ready, UrlReputationSdk.getStatus().getState());
        // filtering needs the user's VPN consent first
        assertEquals(UrlReputationSdk.StartResult.sr_Not_Prepared, UrlReputationSdk.startWithResult(app));

        // asked to connect anyway, the service tells the client that the engine failed to load
        service.onStartCommand(new Intent(app, TrafficInterceptorManager.class).setAction(ServiceActions.connectAction(app)), 0, 1);
        waitFor(events.calls, 2);
        assertEquals(Arrays.asList("initFinished:false", "nativeLoadFailed"), events.calls);
        assertEquals(UrlrStatus.VpnState.Ready, UrlReputationSdk.getStatus().getState());

        // a changed policy sent with the same device configuration keeps the ports it sets
        String config = "{\"httpsPorts\":[8443]}";
        UrlReputationSdk.setPolicy(new Policy.Builder().setActive(true).build(), config);
        UrlReputationSdk.setPolicy(new Policy.Builder().setActive(true).setBlockedCategories(Collections.singleton(1)).build(), config);
        assertArrayEquals(new int[] {8443}, UrlReputationSdk.getPolicy().getPorts());
    }

    @Test
    public void backgroundRequestsAnswerTheirCallbacksOnTheMainThread() throws Exception {
        List<String> calls = new ArrayList<>();
        UrlReputationSdk.getAllTEDownloads(downloads -> calls.add("downloads:" + downloads.size()));
        waitFor(calls, 1);
        UrlReputationSdk.getReputationStats("notes", "0a1b2c", (success, count) -> calls.add("stats:" + success + ":" + count));
        waitFor(calls, 2);
        UrlReputationSdk.getXDRInfo("example.com", allowed -> calls.add("xdr:" + allowed));
        waitFor(calls, 3);
        // no filtering service is bound here, so each request answers with its empty result
        assertEquals(Arrays.asList("downloads:0", "stats:false:0", "xdr:false"), calls);
    }

    @Test
    public void aLookupWaitingOnASlowSiteDoesNotHoldUpTheGetters() throws Exception {
        List<String> calls = new ArrayList<>();
        try (ServerSocket site = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            site.setSoTimeout(5000);
            UrlReputationSdk.getReputationInfo("http://127.0.0.1:" + site.getLocalPort() + "/", json -> calls.add("info:" + json));
            try (Socket request = site.accept()) {
                // the lookup now waits for the site to answer its redirect check
                FutureTask<String> productKey = new FutureTask<>(UrlReputationSdk::getProductKey);
                new Thread(productKey).start();
                productKey.get(2, TimeUnit.SECONDS);
            }
        }
        waitFor(calls, 1);
        assertEquals(Arrays.asList("info:null"), calls);
    }
}
