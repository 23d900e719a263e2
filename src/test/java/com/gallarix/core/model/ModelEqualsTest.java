package com.gallarix.core.model;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * Stored rows compare by their values, not by identity or by boxed references.
 */
public class ModelEqualsTest {

    @Test
    public void retryMessagesWithTheSameLargeRetryCountAreEqual() {
        RetryMsg first = new RetryMsg("https://gw/report", "GENERAL", "Post", "{}", "A: 1", 1000, 5000L);
        RetryMsg second = new RetryMsg("https://gw/report", "GENERAL", "Post", "{}", "A: 1", 1000, 5000L);

        assertEquals(first, second);
    }

    @Test
    public void appThreatFactorRowsWithTheSameValuesAreEqual() {
        AppThreatFactorsModel first = new AppThreatFactorsModel("app", "com.example", Arrays.asList("tf1"), 1000L, 2000L, "SERVER");
        AppThreatFactorsModel second = new AppThreatFactorsModel("app", "com.example", Arrays.asList("tf1"), 1000L, 2000L, "SERVER");

        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
    }
}
