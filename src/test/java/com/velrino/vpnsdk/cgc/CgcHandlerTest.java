package com.velrino.vpnsdk.cgc;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import app.vpn.ServiceActions;

import com.velrino.vpnsdk.dns.MitmHandler;
import com.velrino.vpnsdk.dns.NemoSiteHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The VPN SDK's service-side dispatch: each handler claims only its own actions, and refuses them
 * while there is no VPN manager (its native engine did not load).
 */
@RunWith(RobolectricTestRunner.class)
public class CgcHandlerTest {

    @Test
    public void handlersClaimTheirActionsAndRefuseThemWithoutAManager() {
        Application app = RuntimeEnvironment.getApplication();
        String cgcStatus = ServiceActions.statusCgcAction(app);
        String mitmStart = ServiceActions.startMitmmAction(app);
        String addSite = ServiceActions.addNemoSiteAction(app);

        assertEquals(CgcHandler.DispatchResult.ERROR, CgcHandler.handleAction(new Intent(cgcStatus), cgcStatus, app, null));
        assertEquals(CgcHandler.DispatchResult.NOT_HANDLED, CgcHandler.handleAction(new Intent(mitmStart), mitmStart, app, null));

        assertEquals(CgcHandler.DispatchResult.ERROR, MitmHandler.tryHandleIntent(new Intent(mitmStart), mitmStart, app, null));
        assertEquals(CgcHandler.DispatchResult.NOT_HANDLED, MitmHandler.tryHandleIntent(new Intent(cgcStatus), cgcStatus, app, null));

        assertEquals(CgcHandler.DispatchResult.ERROR, NemoSiteHandler.tryHandleIntent(new Intent(addSite), addSite, app, null));
        assertEquals(CgcHandler.DispatchResult.NOT_HANDLED, NemoSiteHandler.tryHandleIntent(new Intent(cgcStatus), cgcStatus, app, null));
    }
}
