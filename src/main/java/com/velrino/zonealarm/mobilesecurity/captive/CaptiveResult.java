/*
 * Holds the outcome of one captive-portal check: the captive, networkError and tampered flags, an
 * error message, the fetched body and the URLs visited. CaptiveChecker creates it with the
 * no-argument constructor, where every flag is false and every reference is null, then sets fields
 * through the setters as the check proceeds. The class also provides value-style equals, hashCode
 * and toString over its fields, plus a constructor that takes a bitmask of arguments to replace
 * with defaults.
 */
package com.velrino.zonealarm.mobilesecurity.captive;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Captive check results.
 */
public final class CaptiveResult {

    private boolean captive;
    private boolean networkError;
    private String errorMessage;
    private String content;
    private boolean tampered;
    private ArrayList<String> redirectUrls;

    public CaptiveResult() {
        this(false, false, null, false, null, null);
    }

    /**
     * Argument order starts with tampered and differs from the field declaration order, so
     * positional calls must follow this signature.
     */
    public CaptiveResult(boolean tampered, boolean captive, String errorMessage, boolean networkError,
                         ArrayList<String> redirectUrls,
                         String content) {
        this.tampered = tampered;
        this.captive = captive;
        this.errorMessage = errorMessage;
        this.networkError = networkError;
        this.redirectUrls = redirectUrls;
        this.content = content;
    }

    /**
     * Returns the same field as isCaptive.
     */
    public boolean isCaptivePortal() {
        return captive;
    }

    public void setCaptive(boolean captive) {
        this.captive = captive;
    }

    /**
     * Returns the same field as isNetworkError.
     */
    public boolean hasNetworkError() {
        return networkError;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setNetworkError(boolean networkError) {
        this.networkError = networkError;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the given list itself, so later additions by the caller show up in this result and in
     * toString.
     */
    public void setRedirectUrls(ArrayList<String> redirectUrls) {
        this.redirectUrls = redirectUrls;
    }

    public void setTampered(boolean tampered) {
        this.tampered = tampered;
    }

    /**
     * Leaves out tampered, although equals compares it; content is printed in full.
     */
    @Override
    public String toString() {
        return "Captive: " + captive + ", networkError: " + networkError + ", errorMessage: " + errorMessage + " redirectUrls: "
                + redirectUrls + " , content: " + content;
    }

    // Default-arguments constructor: each set bit of defaultsMask replaces the matching argument with its default
    public CaptiveResult(boolean tampered, boolean captive, String errorMessage, boolean networkError,
                         ArrayList redirectUrls, String content, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 resets tampered, 2 captive, 4 errorMessage, 8 networkError, 0x10 redirectUrls and
        // 0x20 content. For example, mask 0x05 gives tampered false and errorMessage null while
        // the other four arguments pass through. The marker argument is never read.
        this((defaultsMask & 1) != 0 ? false : tampered,
                (defaultsMask & 2) != 0 ? false : captive,
                (defaultsMask & 4) != 0 ? null : errorMessage,
                (defaultsMask & 8) == 0 ? networkError : false,
                (defaultsMask & 0x10) != 0 ? null : redirectUrls,
                (defaultsMask & 0x20) != 0 ? null : content);
    }

    public boolean isCaptive() {
        return captive;
    }

    public boolean isNetworkError() {
        return networkError;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true at once; otherwise all six fields must match, and
        // Intrinsics.areEqual treats two nulls as equal.
        if (this != o) {
            if (o instanceof CaptiveResult) {
                CaptiveResult other = (CaptiveResult) o;
                if (tampered == other.tampered && captive == other.captive
                        && Intrinsics.areEqual(errorMessage, other.errorMessage)
                        && networkError == other.networkError
                        && Intrinsics.areEqual(redirectUrls, other.redirectUrls)
                        && Intrinsics.areEqual(content, other.content)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the six fields compared by equals, in the same order, with multiplier 31, so
        // results that are equal always have equal hash codes.
        int result = tampered ? 1 : 0;
        result = result * 31 + (captive ? 1 : 0);
        result = result * 31 + (errorMessage != null ? errorMessage.hashCode() : 0);
        result = result * 31 + (networkError ? 1 : 0);
        result = result * 31 + (redirectUrls != null ? redirectUrls.hashCode() : 0);
        result = result * 31 + (content != null ? content.hashCode() : 0);
        return result;
    }
}
