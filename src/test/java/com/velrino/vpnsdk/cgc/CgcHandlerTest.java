package com.velrino.vpnsdk.cgc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.vpn.ServiceActions;
import app.vpn.ServiceLauncher;

import com.velrino.urlrsdk.IUrlReputationSdkEvents;
import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.dns.MitmHandler;
import com.velrino.vpnsdk.dns.NemoSiteHandler;
import com.velrino.vpnsdk.dns.TrafficInterceptorManager;
import com.velrino.vpnsdk.interfaces.VpnEventListener;
import com.velrino.vpnsdk.model.OvpnParameters;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The VPN SDK's service-side dispatch: each handler claims only its own actions, and refuses them
 * while there is no VPN manager; with one, the library's CGC set-up reaches it through the service.
 */
@RunWith(RobolectricTestRunner.class)
public class CgcHandlerTest {

    @Test
    public void handlersClaimTheirActionsAndRefuseThemWithoutAManager() {
        Application app = RuntimeEnvironment.getApplication();
        String cgcStatus = ServiceActions.statusCgcAction(app);
        String mitmStart = ServiceActions.startMitmMitigationAction(app);
        String addSite = ServiceActions.addNemoSiteAction(app);

        assertEquals(CgcHandler.DispatchResult.ERROR, CgcHandler.handleAction(new Intent(cgcStatus), cgcStatus, app, null));
        assertEquals(CgcHandler.DispatchResult.NOT_HANDLED, CgcHandler.handleAction(new Intent(mitmStart), mitmStart, app, null));

        assertEquals(CgcHandler.DispatchResult.ERROR, MitmHandler.tryHandleIntent(new Intent(mitmStart), mitmStart, app, null));
        assertEquals(CgcHandler.DispatchResult.NOT_HANDLED, MitmHandler.tryHandleIntent(new Intent(cgcStatus), cgcStatus, app, null));

        assertEquals(CgcHandler.DispatchResult.ERROR, NemoSiteHandler.tryHandleIntent(new Intent(addSite), addSite, app, null));
        assertEquals(CgcHandler.DispatchResult.NOT_HANDLED, NemoSiteHandler.tryHandleIntent(new Intent(cgcStatus), cgcStatus, app, null));
    }

    @Test
    public void setupIntentFillsTheTemplateAndReportsSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrafficInterceptorManager service = Robolectric.buildService(TrafficInterceptorManager.class).create().get();
        Intent bindIntent = ServiceLauncher.createIntent(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent,
                new ComponentName(app, TrafficInterceptorManager.class), service.onBind(bindIntent));
        UrlReputationSdk.init(app, "customer", "key", (IUrlReputationSdkEvents) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IUrlReputationSdkEvents.class}, (p, m, a) -> null), null, "Example CN", 1);
        List<String> heard = new ArrayList<>();
        VpnEventListener listener = (VpnEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VpnEventListener.class}, (p, m, a) -> {
                    heard.add(m.getName() + Arrays.toString(a));
                    return null;
                });

        String pem = "-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----\n";
        UrlReputationSdk.setupCgc(listener, new OvpnParameters("vpn.example.com", 1194, pem, pem, pem, pem, "{}", null));
        // the service gets what the library started, as Android delivers it
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                service.onStartCommand(started, 0, 1);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("onSetupResult[CGC, SUCCESS]"), heard);
    }
}
