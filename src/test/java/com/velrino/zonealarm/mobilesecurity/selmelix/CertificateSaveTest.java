package com.velrino.zonealarm.mobilesecurity.selmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Saving the CA certificate to the file the user picked (API 30 and above), when the SDK has no
 * certificate to give any more, as once it is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateSaveTest {

    /** Answers the certificate request the way the SDK does once the certificate is installed. */
    private static final class InstalledCertificateManager extends SelmeLixManager {
        final AtomicReference<Thread> saver = new AtomicReference<>();
        final AtomicReference<Throwable> failure = new AtomicReference<>();

        InstalledCertificateManager() {
            super(RuntimeEnvironment.getApplication(), null, null, null, null, null, null, null, null, null, null);
        }

        @Override
        public Intent getCertificateInstallIntent() {
            Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> failure.set(e));
            saver.set(Thread.currentThread());
            return null;
        }
    }

    @Test
    public void savingWhenTheCertificateIsAlreadyInstalledWritesNothingAndDoesNotCrash() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("content://com.example.documents/document/ca.crt");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, file);
        InstalledCertificateManager manager = new InstalledCertificateManager();

        manager.saveCertificateToFile(uri, activity);
        for (int i = 0; i < 200 && manager.saver.get() == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull("the certificate was not asked for", manager.saver.get());
        manager.saver.get().join(5_000);

        assertNull(manager.failure.get());
        assertEquals(0, file.size());
    }
}
