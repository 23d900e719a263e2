package com.velrino.urlrsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.velrino.urlrsdk.model.Policy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The URL-filtering policy the app hands to the SDK: blocked categories and the SSL-inspection
 * switch, carried from one policy to the next as the content-filtering screen and the SSL switch
 * change them.
 */
public class PolicyTest {

    @Test
    public void categoryAndSslChangesBuildOnThePreviousPolicy() {
        Policy first = new Policy.Builder()
                .setBlockedCategories(new HashSet<>(Arrays.asList(5, 7)))
                .setActive(true)
                .build();
        assertFalse(first.getSslInspection().isEnabled());
        assertFalse(first.getDetectionPolicy().isEnabled());
        assertArrayEquals(new int[]{443}, first.getPorts());

        Set<Integer> categories = new HashSet<>(first.getBlockedCategories());
        categories.remove(5);
        categories.add(11);
        Policy second = new Policy.Builder(first)
                .setBlockedCategories(categories)
                .setSslInspection(new Policy.SslInspection.Builder(first.getSslInspection()).setEnabled(true).build())
                .build();

        assertEquals(new HashSet<>(Arrays.asList(7, 11)), second.getBlockedCategories());
        assertTrue(second.isActive());
        // the engine's SSL policy follows the SSL-inspection switch
        assertTrue(second.getDetectionPolicy().isEnabled());
        assertNotEquals(first, second);
        // the SDK skips pushing a policy equal to the one it holds
        assertEquals(second, new Policy.Builder(second).build());
    }

    @Test
    public void deviceConfigurationSslSettingsReachTheDetectionPolicy() {
        Policy base = new Policy.Builder().build();
        Policy merged = new Policy.Builder(base)
                .setDetectionPolicy(new Policy.DetectionPolicy.Builder(base.getDetectionPolicy())
                        .setSslBypassCategoryIds(Arrays.asList(3, 9))
                        .setSslBypassTargets(Arrays.asList("bank.example"))
                        .setSslMinimalRisk(4)
                        .build())
                .setHttpsPorts(Arrays.asList(443, 8443))
                .build();

        assertArrayEquals(new int[]{3, 9}, merged.getDetectionPolicy().getSslBypassCategoryIds());
        assertArrayEquals(new String[]{"bank.example"}, merged.getDetectionPolicy().getSslBypassTargets());
        assertEquals(4, merged.getDetectionPolicy().getMinimalRisk());
        assertArrayEquals(new int[]{443, 8443}, merged.getPorts());
        assertTrue(Policy.isCidr("10.0.0.0/8"));
        assertTrue(Policy.isCidr("2001:db8::/32"));
        assertFalse(Policy.isCidr("10.0.0.0"));
    }
}
