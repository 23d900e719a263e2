/*
 * Drives on-device APK scanning with native YARA rules. The first analyzeApk or ensureInitialized
 * call runs initialize. Under one lock, initialize loads libjdetect, removes a stale aapt file and
 * passes every in-use rule file from a YaraFileSource to the native side. Only full success marks
 * the instance initialized, and each analyzeApk then runs a fresh Analyzer over one APK and closes
 * it.
 */
package com.velrino.odd;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class OnDeviceDetection {
    private final Context context;
    /**
     * Set once System.loadLibrary succeeds; it is volatile so the unlocked check in loadLibrary
     * sees it.
     */
    private volatile boolean libraryLoaded;
    /**
     * True only after every in-use rule file has loaded; it is checked without the lock before
     * initialize is called.
     */
    private volatile boolean initialized;
    /**
     * Filled only on releases before API 28, by the reflection path in getProcessName.
     */
    private static String processNameCache;
    /**
     * Guards library loading and initialization; initialize holds it while calling loadLibrary,
     * which works because Java monitors are reentrant.
     */
    private final Object lock;
    private final Logger logger;
    private final DetectionListener listener;

    public static boolean isIsolatedOddProcess() {
        if (!Process.isIsolated()) {
            return false;
        }

        String name = getProcessName();
        String requiredSuffix = null;
        // The first colon-separated segment must be exactly :odd. For example, app:odd:1 gives
        // :odd and passes, app:oddx gives :oddx and fails, and a name with no colon gives null and
        // fails.
        if (name != null) {
            int start = name.indexOf(':');
            if (start != -1) {
                int suffixStart = name.indexOf(':', start + 1);
                int end = suffixStart == -1 ? name.length() : suffixStart;
                requiredSuffix = name.substring(start, end);
            }
        }

        return requiredSuffix != null && requiredSuffix.equals(":odd");
    }

    public OnDeviceDetection(Context context, Logger logger, DetectionListener listener) {
        // Keeps the application context, so this object does not hold on to a shorter-lived caller
        // context.
        this.context = context.getApplicationContext();
        this.logger = logger;

        this.libraryLoaded = false;
        this.initialized = false;
        this.lock = new Object();
        this.listener = listener;
        // The callbacks are static, so each new instance replaces the logger and listener for all
        // instances.
        NativeCallbacks.setCallbacks(logger, listener);
    }

    private static native String[] nativeMethod2(boolean intendedForAnalyze, String detector, String detectedName, String scope);
    private static native String nativeMethod();
    private static native boolean updateYaraRules(int file, byte[] ruleBytes, String base64key, StringBuilder version);
    private static native boolean updateYaraRulesDebug(int file, String path, StringBuilder version);

    /**
     * Removes the 'aapt' file from the odd directory if present
     */
    private void deleteStaleAapt() {
        String path = context.getDir("odd", Context.MODE_PRIVATE).getAbsolutePath() + "/";
        File aapt = new File(path, "aapt");
        if (!aapt.exists()) {
            return;
        }

        // A failed delete is only logged, and initialization goes on.
        if (!aapt.delete()) {
            logger.wtf("Failed to delete aapt file in path: " + aapt.getAbsolutePath());
        }
    }

    private boolean initialize(YaraFileSource yaraFileSource) {
        logger.info("Initializing ODD");
        long start = System.nanoTime();
        // Exceptions inside are logged and yield false, but an UnsatisfiedLinkError rethrown by
        // loadLibrary is an Error and passes this catch.
        synchronized (lock) {
            try {
                loadLibrary();
                deleteStaleAapt();
                boolean ok = loadAllRules(yaraFileSource);
                if (ok) {
                    // toSeconds truncates, so 1.7 seconds logs as 1 and anything under a second as
                    // 0.
                    logger.info("Initialization time: " +
                            TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - start) +
                            " seconds");
                    // Set only on success, so a failed initialize is tried again by the next
                    // analyzeApk or ensureInitialized.
                    initialized = true;
                    return true;
                } else {
                    logger.warn("Could not init on-device-detection");
                    return false;
                }
            } catch (Exception e) {
                logger.error("Failed to init on-device-detection", e);
                return false;
            }
        }
    }

    private boolean loadAllRules(YaraFileSource yaraFileSource) {
        boolean ok = true;
        for (YaraRuleFile file : YaraRuleFile.values()) {
            if (!file.isInUse()) {
                continue;
            }
            // The &= operator does not short-circuit, so every in-use file is tried even after a
            // failure. The result is true only if all load, and true when none is in use.
            ok &= loadYaraFile(file, yaraFileSource);
        }
        return ok;
    }

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the framework call is used every time and the cache is left untouched.
            return Application.getProcessName();
        }

        if (processNameCache != null) { return processNameCache; }

        try {
            Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");

            Method hiddenMethod = activityThreadClazz.getMethod("currentActivityThread");
            Object instance = hiddenMethod.invoke(null);
            hiddenMethod = activityThreadClazz.getMethod("getProcessName");
            processNameCache = (String) hiddenMethod.invoke(instance);
            return processNameCache;
        } catch (Exception e) {
            // Any reflection failure yields null without caching, so the next call tries again.
            return null;
        }
    }

    /**
     * Scans the apk in path {@code apkPath} and stores indicators in {@code indicatorSet}
     * @return true upon success and false in case of an error
     */
    public boolean analyzeApk(String apkPath, String policyJSON, Set<String> indicatorSet,
                              StringBuilder version, YaraFileSource yaraFileSource) {
        logger.info(String.format("Start ODD Analyze apk for: %s ", apkPath));
        // Initialization happens lazily; if it fails, the listener gets onNativeError and no
        // Analyzer is created.
        if (!initialized) {
            if (!initialize(yaraFileSource)) {
                logger.wtf("Failed to analyze apk cause we failed to init the analyzer");
                listener.onNativeError();
                return false;
            }
        }
        long startTime = System.currentTimeMillis();
        Analyzer analyzer;
        try {
            // Each APK gets a new native handle; a link failure here returns false without
            // notifying the listener.
            analyzer = new Analyzer(apkPath, policyJSON);
        } catch (UnsatisfiedLinkError e) {
            logger.error("Failed in libjdetect::init", e);
            return false;
        }
        boolean ok;
        try {
            ok = analyzer.analyze(indicatorSet, version);
        } finally {
            // Closing in finally frees the native handle even when analyze throws.
            analyzer.close();
        }

        long endTime = System.currentTimeMillis();
        logger.debug(String.format("ODD Analyze result took %s milliseconds, indicators %s, output %s: ",
                endTime - startTime, indicatorSet, version));
        return ok;
    }

    public String getNativeMethodString() {
        // Decodes the Base64 text returned by nativeMethod and builds a String with the platform
        // default charset.
        byte[] dec = Base64.decode(nativeMethod(), Base64.DEFAULT);
        return new String(dec);
    }

    /**
     * Same lazy initialization as analyzeApk, but without the onNativeError callback.
     */
    public boolean ensureInitialized(YaraFileSource yaraFileSource) {
        if (!initialized) {
            if (!initialize(yaraFileSource)) {
                logger.wtf("Failed to analyze apk cause we failed to init the analyzer");
                return false;
            }
        }
        return true;
    }

    public boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    public void loadLibrary() {
        // The fast path on the volatile flag avoids taking the lock once the library is loaded.
        if (libraryLoaded) return;
        synchronized (lock) {
            try {
                System.loadLibrary("jdetect");
                libraryLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                logger.error("Failed to load native library libjdetect", e);
                // Rethrown after logging: loadYaraFile catches it, while initialize and
                // fetchBundle let it pass.
                throw e;
            }
        }
    }

    /**
     * Checks run in order and the first failure returns false: library loaded, key not empty, file
     * present, file readable, data not empty, then rules accepted by the native side.
     */
    public boolean loadYaraFile(YaraRuleFile file, YaraFileSource yaraFileSource) {
        try {
            loadLibrary();
        } catch (Exception | UnsatisfiedLinkError e) {
            logger.error("Failed to load odd library", e);
            return false;
        }

        String encryptionKey = yaraFileSource.getEncryptionKey();
        // TextUtils.isEmpty treats both a null key and an empty key as missing.
        if (TextUtils.isEmpty(encryptionKey)) {
            logger.wtf("No yara files encryption key from device configuration, can't decrypt file: " + file.getFilename());
            return false;
        }

        if (!yaraFileSource.fileExists(file.getFilename())) {
            logger.wtf("Couldn't find file " + file.getFilename());
            return false;
        }

        byte[] bytes;
        try {
            bytes = yaraFileSource.readFile(file.getFilename());
        } catch (IOException e) {
            logger.error("Failed to load file " + file.getFilename(), e);
            return false;
        }

        if (bytes.length == 0) {
            logger.wtf("Empty yara file provided: " + file.getFilename());
            return false;
        }

        try {
            StringBuilder version = new StringBuilder();
            // The rule file's int value identifies it to the native call. version receives the
            // rules version, or on failure the text passed to onRuleUpdateFailed.
            boolean ok = OnDeviceDetection.updateYaraRules(file.getValue(), bytes, encryptionKey, version);
            if (!ok) {
                logger.wtf("libjdetect::updateYaraRules returned failure. version: " + version);
                listener.onRuleUpdateFailed(file, version.toString());
                return false;
            }
            // The version is stored only after the native side has accepted the rules.
            yaraFileSource.storeVersion(version.toString());
            logger.info("Version " + version + " of file " + file.getFilename() + " initialized");
            return true;
        } catch (UnsatisfiedLinkError e) {
            logger.error("Failed in libjdetect::updateYaraRules", e);
            return false;
        }
    }
}
