/*
 * Walks the file system breadth-first from a starting directory and gathers every regular file
 * whose path ends in .apk. search() times and wraps searchFiles(), which picks the root by SDK
 * level, calls scanDirectory() to drain a queue of directories, and below SDK M passes the result
 * through removeLegacyDuplicates(). Each dequeued directory gives its .apk files through
 * collectApkFiles() and its subdirectories through collectSubdirectories(), where directoryFilter
 * prunes kernel, device, vendor and installed-app trees. A SecurityException while resolving the
 * root becomes null or an empty list, depending on whether storage permission is held.
 */
package com.velrino.zonealarm.mobilesecurity.services.filemonitoring;

import android.os.Build;
import android.os.Environment;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.PermissionDialogs;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Search for all files whose name ends with .apk
 */
public class ApkFilesSearcher {

    private final PermissionDialogs storagePermission;

    /**
     * Accepts only directories whose canonical path lies outside the listed prefixes, so the walk
     * never descends into those trees; because the canonical path is checked, a symlink pointing
     * into an excluded tree is rejected by its target. If canonicalization throws, the absolute
     * path is tested instead.
     */
    private FileFilter directoryFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            if (!file.isDirectory()) {
                return false;
            }

            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = file.getAbsolutePath();
            }

            // Prefixes without a trailing slash match any continuation: "/sys" rejects
            // "/system/..." as a whole and "/dev" rejects "/devices", so any path starting with
            // those letters is never scanned.
            return ! (canonicalPath.startsWith("/sys") ||
                    canonicalPath.startsWith("/proc") ||
                    canonicalPath.startsWith("/dev") ||
                    canonicalPath.startsWith("/system/app/") ||
                    canonicalPath.startsWith("/system/priv-app/") ||
                    canonicalPath.startsWith("/system/priv-app/") ||
                    canonicalPath.startsWith("/system/framework/") ||
                    canonicalPath.startsWith("/data/app/") ||
                    canonicalPath.startsWith("/data/preload/") ||
                    canonicalPath.startsWith("/vendor") ||
                    canonicalPath.startsWith("/cust") ||
                    canonicalPath.startsWith("/system/etc/")
            );
        }
    };
    /**
     * matches() must cover the whole path, so only paths ending exactly in lowercase ".apk" pass;
     * "app.APK" and "app.apk.bak" are rejected.
     */
    private FileFilter apkFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isFile() && file.getAbsolutePath().matches(".*\\.apk");
        }
    };

    public ApkFilesSearcher(PermissionDialogs storagePermission) {
        this.storagePermission = storagePermission;
    }

    /**
     * Adds one directory's accepted files in canonical form, so the same file reached through two
     * paths collapses into a single entry of the caller's set. listFiles returns null for an
     * unreadable directory, which adds nothing.
     */
    private void collectApkFiles(File root, Collection<File> allFiles) {
        if (root.isDirectory()) {
            File[] filesAccepted = root.listFiles(apkFilter);
            if (filesAccepted != null) {
                for (File file : filesAccepted) {
                    try {
                        allFiles.add(file.getCanonicalFile());
                    } catch (IOException e) {
                        // Fallback to non-canonical file
                        allFiles.add(file);
                    }
                }
            }
        }

    }

    /**
     * Appends the directory's accepted child directories to the caller's queue; an unreadable
     * directory yields null and enqueues nothing.
     */
    private void collectSubdirectories(File root, Collection<File> subdirectories) {
        if (root.isDirectory()) {
            File[] dirsAccepted = root.listFiles(directoryFilter);
            if (dirsAccepted != null) {
                subdirectories.addAll(new ArrayList<>(Arrays.asList(dirsAccepted)));
            }
        }
    }

    /**
     * Null signals an unexpected failure while permission is held, and search() passes it on
     * unchanged; without permission the failure is expected, so an empty list is returned.
     */
    private Collection<File> handleSearchError(Exception e) {

        if (storagePermission.hasStoragePermission()) {
            AppLogger.error("Error while search for apk files. User has storage permission!", e);

            return null;
        } else {
            AppLogger.warn("Error while search for apk files. User doesn't have storage permission", e);
            return new ArrayList<>();
        }
    }

    private static void logFileCount(Collection<File> apkFiles) {

        if (apkFiles == null) {
            AppLogger.info("Apk files is null");
        } else {
            AppLogger.info("Apk files found count = " + apkFiles.size());
        }
    }

    /**
     * Removes files under '/storage/emulated/legacy' that are also found under
     * '/storage/emulated/0', so that the same file is not reported twice.
     *
     * @param allFiles the list of all applications file names found
     */
    static void removeLegacyDuplicates(Collection<File> allFiles) {

        // Worked example: "/storage/emulated/legacy/Download/a.apk" maps to
        // "/storage/emulated/0/Download/a.apk" and is dropped if that File is also present. File
        // equality compares path strings, so the match needs the exact same path, which holds for
        // the canonical entries scanDirectory() produces.
        String LEGACY_EMULATED_DIR = "/storage/emulated/legacy";
        String emulatedDirZero = "/storage/emulated/0";

        Collection<File> filesWithoutDuplicates = new HashSet<File>();

        for (File file : allFiles) {
            try {
                String path = file.getCanonicalPath();
                if (path.startsWith(LEGACY_EMULATED_DIR)) {
                    String expectedPath = emulatedDirZero +
                            path.substring(LEGACY_EMULATED_DIR.length(), path.length());

                    File expectedFile = new File(expectedPath);

                    if (allFiles.contains(expectedFile)) {
                        continue;
                    }
                }

                filesWithoutDuplicates.add(file);
            } catch (Exception e) {
                AppLogger.warn("Exception while get canonical path", e);
            }
        }

        // Rewritten in place so the caller's reference sees the filtered set; the passed
        // collection must be modifiable.
        allFiles.clear();
        allFiles.addAll(filesWithoutDuplicates);
    }

    /**
     * Search for apk files on the file system
     *
     * @return all apk files on the file system
     */
    public Collection<File> search() {
        // Wall-clock milliseconds kept in doubles so the division gives fractional seconds, e.g.
        // 2500 ms becomes 2.5.
        double startTime = System.currentTimeMillis();

        try {
            Collection<File> allFiles = searchFiles();

            double endTime = System.currentTimeMillis();

            double executionTimeSeconds = (endTime - startTime) / 1000.0;

            AppLogger.debug("Apk files scan time(seconds) = " + executionTimeSeconds);

            return allFiles;
        } catch (Exception e) {
            AppLogger.warn("Got exception in ApkFilesSearcher:execute()", e);
            return new ArrayList<>();
        }
    }

    Collection<File> searchFiles() throws Exception {

        File rootFile;

        try {
            // From N the scan starts at the external storage directory; below N it starts at the
            // absolute form of the empty path, which is the process's working directory.
            if (AppUtils2.getSdkVersion() >= Build.VERSION_CODES.N) {
                rootFile = Environment.getExternalStorageDirectory().getAbsoluteFile();
            } else {
                rootFile = new File("").getAbsoluteFile();
            }
        } catch (SecurityException e) {
            return handleSearchError(e);
        }

        if (rootFile == null) {
            AppLogger.warn("Root File is null");
            return new ArrayList<>();
        }

        Collection<File> allFiles = scanDirectory(rootFile);

        if (AppUtils2.getSdkVersion() < Build.VERSION_CODES.M) {
            removeLegacyDuplicates(allFiles);
        }

        logFileCount(allFiles);

        return allFiles;
    }

    /**
     * Throws when the root is null or not a directory; search() catches that and returns an empty
     * list.
     */
    Collection<File> scanDirectory(File rootFile) throws Exception {
        if (rootFile == null || !rootFile.isDirectory()) {
            throw new Exception("rootFile must be a directory!");
        }

        AppLogger.debug("Started file scan");

        // A set, so the same canonical file found twice is stored once.
        Collection<File> allFiles = new HashSet<>();

        // A FIFO queue makes the walk breadth-first: a directory's children are visited only after
        // all directories enqueued before them.
        Queue<File> unvisitedDirs = new LinkedList<>();

        unvisitedDirs.add(rootFile);

        while (!unvisitedDirs.isEmpty()) {
            // Fetch an unvisited directory
            File dir = unvisitedDirs.poll();

            if (dir == null) { //shouldn't be null, but always important to check
                AppLogger.warn("Files system contains null file");
                continue;
            }

            // Collect all apk files
            collectApkFiles(dir, allFiles);

            // Enqueue all sub directories
            collectSubdirectories(dir, unvisitedDirs);
        }

        AppLogger.debug("End file scan");

        return allFiles;
    }


}
