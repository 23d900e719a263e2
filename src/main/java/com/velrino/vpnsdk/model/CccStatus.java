/*
 * Three-way outcome passed to the realm-change callback in VpnCallbacks.
 */
package com.velrino.vpnsdk.model;

public enum CccStatus {
    FAILURE,
    SUCCESS,
    PERMISSION_DENIED,
}
