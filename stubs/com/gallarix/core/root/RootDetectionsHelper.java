// Stand-in for com.gallarix.core.root.RootDetectionsHelper, the root checks of the detection
// module that the security library's backend delivers (a dex that dex.DexLoader loads; the module
// is not in the tree). Each check reads the device as it is: its build, system properties, su
// binaries, mounts, sockets and installed packages.
package com.gallarix.core.root;

import android.app.ActivityThread;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemProperties;
import android.util.Pair;

import com.gallarix.common.connection.RedirectFlags;
import com.gallarix.common.connection.RootChecker;
import com.gallarix.common.result.DetectionResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RootDetectionsHelper implements RootChecker {
    /** Where the common root tools install su. */
    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/",
            "/su/bin/", "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/system/bin/failsafe/"};
    /** Partitions that stay read-only on an unmodified device. */
    private static final List<String> SYSTEM_PARTITIONS = Arrays.asList("/system", "/system_root", "/vendor");
    /** Socket names of root daemons (Magisk, SuperSU). */
    private static final String[] ROOT_SOCKETS = {"magisk", "supersu", "daemonsu", "su_daemon"};
    /** Files Magisk keeps while it hides its mounts from apps. */
    private static final String[] MAGISK_FILES = {"/sbin/.magisk", "/dev/.magisk", "/data/adb/magisk", "/cache/.disable_magisk"};

    private static List<String> readLines(String path) {
        try {
            return Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return new ArrayList<>();
        }
    }

    @Override
    public String findUnofficialRom(List<String> romNames, List<String> packageNames) {
        String build = (Build.DISPLAY + " " + Build.FINGERPRINT + " " + Build.PRODUCT).toLowerCase(Locale.ROOT);
        for (String rom : romNames) {
            if (!rom.isEmpty() && build.contains(rom.toLowerCase(Locale.ROOT))) {
                return rom;
            }
        }
        PackageManager packageManager = ActivityThread.currentApplication().getPackageManager();
        for (String packageName : packageNames) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return packageName;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return null;
    }

    /**
     * Rooted when an su binary is installed, or when the system is signed with the public test
     * keys, which lets anyone sign a system update.
     */
    @Override
    public Pair<DetectionResult, String> checkRootedStatus(RedirectFlags flags) {
        for (String dir : SU_DIRS) {
            File su = new File(dir, "su");
            if (su.exists()) {
                flags.scheme = "file";
                flags.path = su.getPath();
                return Pair.create(DetectionResult.ROOTED, su.getPath());
            }
        }
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return Pair.create(DetectionResult.ROOTED, "test-keys");
        }
        return Pair.create(DetectionResult.NOT_ROOTED, null);
    }

    /** dm-verity keeps the system partitions as they were built; the boot says when it is off. */
    @Override
    public void checkMountChanges(RedirectFlags flags) {
        String mode = SystemProperties.get("ro.boot.veritymode");
        flags.setAllowed(!"disabled".equals(mode) && !"logging".equals(mode));
    }

    /** A system partition mounted read-write. */
    @Override
    public void checkPartitions(RedirectFlags flags) {
        for (String line : readLines("/proc/mounts")) {
            String[] fields = line.split(" ");
            if (fields.length > 3 && SYSTEM_PARTITIONS.contains(fields[1]) && Arrays.asList(fields[3].split(",")).contains("rw")) {
                flags.setPending(true);
                flags.host = line;
                return;
            }
        }
    }

    /** A root daemon's socket; the ones found are kept, ";"-joined. */
    @Override
    public void checkUnixSocket(RedirectFlags flags) {
        List<String> found = new ArrayList<>();
        for (String line : readLines("/proc/net/unix")) {
            String lower = line.toLowerCase(Locale.ROOT);
            for (String name : ROOT_SOCKETS) {
                if (lower.contains(name)) {
                    found.add(line.substring(line.lastIndexOf(' ') + 1));
                    break;
                }
            }
        }
        if (!found.isEmpty()) {
            flags.setFromCache(true);
            flags.hostName = String.join(";", found);
        }
    }

    /** Magisk's files present while none of its mounts is visible to the app: they are hidden. */
    @Override
    public void checkMagiskHide(RedirectFlags flags) {
        for (String path : MAGISK_FILES) {
            if (new File(path).exists()) {
                for (String line : readLines("/proc/self/mountinfo")) {
                    if (line.toLowerCase(Locale.ROOT).contains("magisk")) {
                        return;
                    }
                }
                flags.setSelfRedirectReason(true, path + " exists but no Magisk mount is visible");
                return;
            }
        }
    }

    /** A debuggable or insecure build (adb runs as root there). */
    @Override
    public void checkSystemProperties(RedirectFlags flags) {
        String[][] rooted = {{"ro.debuggable", "1"}, {"ro.secure", "0"}};
        for (String[] property : rooted) {
            String value = SystemProperties.get(property[0]);
            if (property[1].equals(value)) {
                flags.setTimedOut(true);
                flags.query = property[0];
                flags.fragment = value;
                return;
            }
        }
    }

    /** Magisk counts as installed when any check found a trace of it. */
    @Override
    public void finalizeFlags(RedirectFlags flags) {
        String found = (flags.path + ";" + flags.hostName).toLowerCase(Locale.ROOT);
        flags.redirected = flags.isSelfRedirect() || found.contains("magisk");
    }
}
