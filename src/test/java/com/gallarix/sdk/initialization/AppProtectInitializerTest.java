package com.gallarix.sdk.initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.conversion.AppMonitor;
import app.protect.AppProtect;
import app.protect.AppProtectClient;
import app.protect.DetectionMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The security library starts itself: the manifest's AppProtectInitializer creates the client
 * from its meta-data before the app's onCreate; with
 * auto_initialize false the client stays uninitialised, so a detection mode is only stored and
 * no package receiver is registered.
 */
@RunWith(RobolectricTestRunner.class)
public class AppProtectInitializerTest {

    @Test
    public void providerCreatesTheClientAndLeavesItUninitialised() {
        Application app = RuntimeEnvironment.getApplication();
        AppProtectClient client = AppProtectClient.currentInstance();
        assertNotNull(client);
        assertSame(client, AppProtect.getInstance());

        assertNotNull(client.getLibraryVersion());

        client.setAppsDetectionMode(DetectionMode.BACKGROUND_ALL);
        assertEquals(DetectionMode.BACKGROUND_ALL, client.getAppsDetectionMode());
        assertTrue(AppMonitor.isDisabled());
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes"));
        assertTrue(shadowOf(app).getReceiversForIntent(added).stream().noneMatch(r -> r instanceof AppMonitor));
    }
}
