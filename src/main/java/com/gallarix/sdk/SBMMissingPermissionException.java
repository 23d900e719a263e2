/*
 * A SecurityException subtype that exposes a missing-permission name through getMissingPermission.
 */
package com.gallarix.sdk;

public class SBMMissingPermissionException extends SecurityException {

    private String missingPermission;

    public SBMMissingPermissionException() {
        super();
    }

    public String getMissingPermission() {
        return missingPermission;
    }

}
