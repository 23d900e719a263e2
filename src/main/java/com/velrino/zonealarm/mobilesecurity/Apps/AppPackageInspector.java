/*
 * Answers questions about installed packages through the injected PackageManager, and reads single
 * entries out of APK archives on disk. Package lookups treat a NameNotFoundException as "absent"
 * and return a neutral default, either false or the caller's fallback label, instead of failing.
 * Archive reading opens the file as a zip and copies out the bytes of one named entry. It closes
 * the entry stream and then the archive in finally blocks, and turns I/O errors into unchecked
 * exceptions.
 */
package com.velrino.zonealarm.mobilesecurity.Apps;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import q.a.a.a.d_2;

public class AppPackageInspector {
    /**
     * Held for the lifetime of the inspector; every package query goes through it.
     */
    private PackageManager packageManager;

    public AppPackageInspector(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Keeps only the apps that the package manager can give a launch intent for, in input order.
     * An app whose lookup throws is logged and left out, so one bad entry does not stop the whole
     * filter.
     */
    List<ApplicationInfo> filterLaunchableApps(List<ApplicationInfo> apps) {
        List<ApplicationInfo> filteredApps = new ArrayList<>();
        for (ApplicationInfo info : apps) {
            try {
                Intent launchable = packageManager.getLaunchIntentForPackage(info.packageName);
                if (launchable != null) {
                    filteredApps.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return filteredApps;
    }

    /**
     * Flags 0 requests no extra package data, because only whether the lookup throws matters here.
     */
    public boolean isPackageInstalled(String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * fileName is the fallback and is returned unchanged when the package is unknown, so a caller
     * that passes a path gets that path back.
     */
    public String getAppLabel(String packageName, String fileName) {
        String appLabel = fileName;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                appLabel = packageManager.getApplicationLabel(applicationInfo).toString();
            }

        } catch (PackageManager.NameNotFoundException e) {
        }
        return appLabel;
    }

    /**
     * An unknown package counts as not disabled.
     */
    public boolean isAppDisabled(String packageName) {
        ApplicationInfo info;
        try {
            info = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        // enabled is false when the app is installed but turned off.
        if (!info.enabled)
            return true;

        return false;
    }

    public boolean isSystemApp(String packageName) {
        ApplicationInfo info;
        try {
            info = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        // flag 1 is ApplicationInfo.FLAG_SYSTEM
        return ((info.flags & 1) == 1);
    }

    /**
     * Returns the manifest file from an APK file given its path.
     *
     * @param filePath the path to the APK file.
     * @return the String representation of the manifest, or null if no manifest was found.
     */
    public String readManifest(File filePath) {
        String manifest = null;
        byte[] entryBytes = readZipEntry(filePath, "META-INF/MANIFEST.MF");
        if (entryBytes != null) {
            // Decodes the bytes with the platform default charset.
            manifest = new String(entryBytes);
        }

        return manifest;
    }

    /*
     * Helper method for reading a package's zip entry.
     */
    private static byte[] readZipEntry(File filePath, String entryName) {
        byte[] fileBytes = null;

        // Declared outside the try so that the outer finally can close it even when reading fails.
        // It stays null if the ZipFile constructor throws, and closeZipFile tolerates that.
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(filePath);
            ZipEntry entry = zipFile.getEntry(entryName);
            if (entry == null) {
                // A missing entry returns null, and the outer finally still closes the archive.
                return null;
            }

            InputStream fileInputStream = zipFile.getInputStream(entry);
            // The inner finally runs after the read, whether or not the read throws, and before
            // the outer finally closes the archive.
            try {
                fileBytes = d_2.o(fileInputStream);
            } finally {
                d_2.b(fileInputStream);
            }
        } catch (IOException e) {
            // I/O failures surface as unchecked exceptions, so a null result from readManifest
            // only means that the entry was absent.
            throw new RuntimeException(e);
        } finally {
            closeZipFile(zipFile);
        }
        return fileBytes;
    }

    /*
     * Helper method for closing a ZipFile.
     */
    private static void closeZipFile(ZipFile file) {
        // The null check covers the case where opening the archive failed. Close errors are
        // ignored so they cannot replace the method's result.
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
        }
    }
}
