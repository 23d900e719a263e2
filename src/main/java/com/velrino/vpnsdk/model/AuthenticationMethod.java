/*
 * Kinds of authentication factor, stored in JSON and parcels by constant name, so a renamed
 * constant no longer reads back.
 */
package com.velrino.vpnsdk.model;

/**
 * Authentication methods
 */
public enum AuthenticationMethod {
    AUTH_METHOD_UNKNOWN,
    AUTH_METHOD_USER_SELECT,
    AUTH_METHOD_PASSWORD,
    AUTH_METHOD_CERTIFICATE,
    AUTH_METHOD_SECURE_ID,
    AUTH_METHOD_SMS,
    AUTH_METHOD_USERNAME_ONLY
}
