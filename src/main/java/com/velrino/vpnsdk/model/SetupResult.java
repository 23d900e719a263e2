package com.velrino.vpnsdk.model;

/**
 * Outcome of setting up a tunnel. It travels between the processes by name (name() and valueOf).
 */
public enum SetupResult {
    SUCCESS,
    CONFIGURATION_FAILED,
    NEGOTIATION_FAILED,
    INTERNAL_ERROR
}
