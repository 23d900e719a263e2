/*
 * Pairs a policy action code with its description. Equality and hashing use only the code, so a
 * Set keeps just one action per code.
 */
package com.gallarix.sdk.actions;

import androidx.annotation.Keep;

@Keep
public final class AppProtectAction {
    public final String code;
    public final String description;

    public AppProtectAction(String code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public boolean equals(Object that) {
        if (that instanceof AppProtectAction) {
            // A null code throws NullPointerException here and in hashCode.
            return (this.code.equals(((AppProtectAction) that).code));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return "AppProtectAction(code=" + code + ")";
    }
}
