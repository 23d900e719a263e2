/*
 * Wraps PackageManager lookups keyed by package name: it filters a list down to apps with a launch
 * intent, checks whether a package is disabled, installed or a system app, and reads an app's
 * label. Each lookup that fails with NameNotFoundException returns a fixed fallback (false, or the
 * caller's default label) instead of throwing.
 */
package com.velrino.zonealarm.mobilesecurity.Apps;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageInspector {

    private PackageManager packageManager;

    public PackageInspector(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /*
     * Keeps only the applications that have a launch intent.
     */
    List<ApplicationInfo> filterLaunchable(List<ApplicationInfo> applications) {
        List<ApplicationInfo> launchableApplications = new ArrayList<>();
        // An exception for one app is printed and that app is skipped; the loop continues, and
        // kept apps stay in input order.
        for (ApplicationInfo appInfo : applications) {
            try {
                Intent intent = packageManager.getLaunchIntentForPackage(appInfo.packageName);
                if (null != intent) {
                    launchableApplications.add(appInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return launchableApplications;
    }

    public boolean isDisabled(String packageName) {
        ApplicationInfo ai;
        try {
            ai = packageManager.getApplicationInfo(packageName, 0);
            // True only for an installed package whose enabled flag is off; an unknown package
            // counts as not disabled.
            return !ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isInstalled(String packageName) {
        try {
            // Only reaching this line without an exception matters; the returned PackageInfo is
            // not used.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String getAppLabel(String packageName, String defaultLabel) {
        ApplicationInfo ai;
        try {
            ai = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }

        // The label comes from the PackageManager only when the lookup succeeded; otherwise the
        // caller's default is returned unchanged.
        final String applicationName = ai != null
                ? packageManager.getApplicationLabel(ai).toString()
                : defaultLabel;

        return applicationName;
    }

    public boolean isSystemApp(String packageName) {
        ApplicationInfo ai;
        try {
            ai = packageManager.getApplicationInfo(packageName, 0);
            // Tests the FLAG_SYSTEM bit; an unknown package is reported as not a system app.
            return (ai.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
