package app.permission.util;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;

import org.junit.Test;

import java.util.Collections;
import java.util.HashSet;
import java.util.Arrays;

/**
 * The permission overview groups apps by the permissions they hold: a requested permission counts
 * only when granted, and an accessibility service counts whenever it is requested.
 */
public class PermissionUtilsTest {

    @Test
    public void onlyGrantedPermissionsAndRequestedAccessibilityCount() {
        PackageInfo app = new PackageInfo();
        app.requestedPermissions = new String[]{
                "android.permission.CAMERA", "android.permission.READ_CONTACTS", "android.permission.BIND_ACCESSIBILITY_SERVICE"};
        app.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED, 0, 0};

        assertEquals(new HashSet<>(Arrays.asList("android.permission.CAMERA", "android.permission.BIND_ACCESSIBILITY_SERVICE")),
                PermissionUtilsKt.getGrantedPermissions(app));
        assertEquals(Collections.emptySet(), PermissionUtilsKt.getGrantedPermissions(new PackageInfo()));
    }
}
