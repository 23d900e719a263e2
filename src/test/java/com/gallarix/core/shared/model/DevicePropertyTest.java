package com.gallarix.core.shared.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Properties equal by key, value and signature time hash alike, whenever they were read.
 */
public class DevicePropertyTest {

    @Test
    public void equalPropertiesReadAtDifferentTimesHashAlike() {
        DeviceProperty first = new DeviceProperty("ADB_ENABLED", true, null);
        DeviceProperty second = new DeviceProperty("ADB_ENABLED", true, null);
        second.setEventTimestamp(first.getEventTimestamp() + 60000L);

        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
    }
}
