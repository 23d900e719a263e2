package com.velrino.vpnsdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A site's configuration is kept as JSON and read back when the site is connected.
 */
@RunWith(RobolectricTestRunner.class)
public class NemoConfigurationTest {

    @Test
    public void certificateSiteWithRealmsAndNoSelectionSurvivesSaving() throws Exception {
        AuthRealm realm = new AuthRealm("vpn", "VPN", "hash", true, new AuthSchemeInfo[0]);
        NemoConfiguration saved = new NemoConfiguration.Builder()
                .setHost("192.0.2.1")
                .setCN("gw")
                .setFingerprint("fp")
                .setCaCert("ca")
                .setUser("user")
                .setLegacyAuthMethod(NemoConfiguration.LegacyAuthMethod.CertificateFile)
                .setAuthRealms(new AuthRealmsConfiguration(Collections.singletonMap("vpn", realm), "hash", null))
                .build();

        NemoConfiguration loaded = NemoConfiguration.fromJsonString(saved.toJsonString());

        assertNotNull(loaded);
        assertNotNull(loaded.getAuthRealms());
        assertEquals(realm, loaded.getAuthRealms().getRealm("vpn"));
    }
}
