package com.gallarix.core.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.shared.model.networkStats.FileData;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Hashing, date formatting, host app version and file listing helpers. It is also handed, as
 * ICommonUtils, to the root detection classes loaded from the downloaded dex.
 */
public class CommonUtils implements ICommonUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Context context;

    public CommonUtils(Context context) {
        this.context = context;
    }

    /**
     * Lower-case hex SHA-256 of the UTF-8 bytes of input.
     */
    public String sha256(String input) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(input.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            hex.append(String.format(Locale.US, "%02x", b));
        }
        return hex.toString();
    }

    public String formatDate(long milliseconds) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(milliseconds));
    }

    /**
     * versionName of the host app, or an empty string when the package manager does not know it.
     */
    @Override
    public String getApplicationVersion() {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            SdkLogger.warningWithCause("Failed to get application version", e);
            return "";
        }
    }

    /**
     * Header line in the "name:value" form the HTTP clients split on ':'.
     */
    public String getApplicationVersionHeader() {
        return "host-version:" + getApplicationVersion();
    }

    public String getDeviceType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Files directly in path whose names match the pattern and whose size is at most size bytes; a
     * size of 0 or less sets no limit.
     */
    @Override
    public List<FileData> getFileList(String path, String pattern, long size) {
        List<FileData> result = new ArrayList<>();
        for (File file : listMatching(path, pattern)) {
            if (size <= 0 || file.length() <= size) {
                result.add(new FileData(file.getAbsolutePath(), file.length()));
            }
        }
        return result;
    }

    @Override
    public List<String> getFileListByName(String path, String pattern) {
        List<String> result = new ArrayList<>();
        for (File file : listMatching(path, pattern)) {
            result.add(file.getName());
        }
        return result;
    }

    @Override
    public String getSystemEnv(String envValue) {
        return System.getenv(envValue);
    }

    private List<File> listMatching(String path, String pattern) {
        List<File> result = new ArrayList<>();
        File[] files = path != null ? new File(path).listFiles() : null;
        if (files == null) {
            return result;
        }
        Pattern compiled = Pattern.compile(pattern);
        for (File file : files) {
            if (file.isFile() && compiled.matcher(file.getName()).matches()) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * The host app's targetSdkVersion; 22 when its package cannot be found.
     */
    public int getTargetSdkVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException ex) {
            SdkLogger.errorWithCause("Failed to get targetSdkVersion", ex);
            return Build.VERSION_CODES.LOLLIPOP_MR1;
        }
    }

    /**
     * Enables or disables a manifest component of the host app without killing it.
     */
    public void setComponent(ComponentName componentName, boolean enable) {
        context.getPackageManager().setComponentEnabledSetting(componentName,
                enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
