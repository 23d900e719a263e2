package com.velrino.vpnsdk.utils;

import static org.junit.Assert.assertTrue;

import com.velrino.urlrsdk.utils.ContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A site's key store is copied into the sites folder; its path is the cert id that later opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordStoreTest {

    @Test
    public void exportedKeyStoreOpensFromItsCertId() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        File dir = RuntimeEnvironment.getApplication().getDir("nemo_sites", 0);
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "user.p12");
        char[] password = "secret".toCharArray();
        KeyStore original = KeyStore.getInstance("PKCS12");
        original.load(null, null);
        original.setEntry("key", new KeyStore.SecretKeyEntry(new SecretKeySpec(new byte[16], "AES")),
                new KeyStore.PasswordProtection(password));
        try (OutputStream out = new FileOutputStream(source)) {
            original.store(out, password);
        }

        assertTrue(PasswordStore.exportKeyStore(dir, "site.p12", source.getPath(), password, "nemo_key"));

        String certId = dir.getAbsolutePath() + File.separator + "site.p12";
        KeyStore copy = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(certId)) {
            copy.load(in, KeyStoreUtils.deriveKeyChars("nemo_key", certId));
        }
        assertTrue(copy.isKeyEntry("key"));
    }
}
