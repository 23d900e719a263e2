package com.velrino.urlrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrino.urlrsdk.model.DeviceConfigParser;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device configuration that comes with a policy: what it sets, what a missing key leaves
 * alone, and when a resent configuration counts as unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigParserTest {

    @Test
    public void readsTheSettingsAndTellsARepeatFromAChange() {
        String json = "{\"excludedSubnets\":[\"192.168.1.0/24\"],\"httpsPorts\":[443,8443],"
                + "\"sslBypassCategoryIds\":[3],\"forceSafeSearch\":true,\"safeDnsConfig\":{\"mode\":\"on\"}}";
        DeviceConfigParser.DeviceConfig dc = DeviceConfigParser.parseDeviceConfiguration(json);

        assertEquals(Arrays.asList("192.168.1.0/24"), dc.excludedSubnets);
        assertEquals(Arrays.asList(443, 8443), dc.httpsPorts);
        assertEquals(Arrays.asList(3), dc.sslBypassCategoryIds);
        assertTrue(dc.forceSafeSearch);
        assertEquals("{\"mode\":\"on\"}", dc.safeDnsConfig);
        // absent thresholds mean "not configured", and pages only count as a full set
        assertEquals(-1, dc.blockDownloadRiskLevelThreshold);
        assertEquals(-1, dc.zpBlockThresholdRisk);
        assertFalse(dc.hasCustomPages());
        assertNull(dc.phishingDemoJson);

        String reordered = "{\"forceSafeSearch\":true, \"safeDnsConfig\":{\"mode\":\"on\"},\"sslBypassCategoryIds\":[3],"
                + "\"httpsPorts\":[443,8443],\"excludedSubnets\":[\"192.168.1.0/24\"]}";
        assertTrue(dc.isSameConfiguration(DeviceConfigParser.parseDeviceConfiguration(reordered)));
        assertFalse(dc.isSameConfiguration(DeviceConfigParser.parseDeviceConfiguration("{\"forceSafeSearch\":false}")));
        assertNull(DeviceConfigParser.parseDeviceConfiguration("not json"));
    }
}
