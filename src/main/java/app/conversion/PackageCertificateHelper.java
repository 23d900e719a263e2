package app.conversion;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import logging.LogCategory;
import logging.Logger;

/**
 * Package facts the app list and the checks need: whether a package is installed, its version,
 * installer and install time, its signing certificates and their fingerprints, and the device id
 * of an app - the SHA-256 of its package name and the SHA1 fingerprint of its first signing
 * certificate, so an app keeps its id across updates but not across a re-signing.
 */
public class PackageCertificateHelper {
    private final PackageManager packageManager;

    public PackageCertificateHelper(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Null when the package is not installed.
     */
    public ApplicationInfo getApplicationInfo(String packageName) {
        try {
            return packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean isInstalled(String packageName) {
        return getApplicationInfo(packageName) != null;
    }

    public String getVersionName(String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getInstallerPackage(String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return packageManager.getInstallSourceInfo(packageName).getInstallingPackageName();
            }
            return packageManager.getInstallerPackageName(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The first install time, or 0 when the package is not installed.
     */
    public long getInstallTime(String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /**
     * The signing certificates of the app, read from its apk file when fromSourceDir is set and
     * from the installed package otherwise. Empty when none can be read.
     */
    public List<Certificate> getCertificates(ApplicationInfo info, boolean fromSourceDir) {
        List<Certificate> certificates = new ArrayList<>();
        PackageInfo packageInfo = fromSourceDir ? readArchive(info.sourceDir) : readInstalled(info.packageName);
        if (packageInfo == null) {
            return certificates;
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X509");
            for (Signature signature : signaturesOf(packageInfo)) {
                certificates.add(factory.generateCertificate(new ByteArrayInputStream(signature.toByteArray())));
            }
        } catch (CertificateException e) {
            Logger.warn(LogCategory.APP_LIST, "Cannot read certificates of " + info.packageName);
        }
        return certificates;
    }

    /**
     * Colon-separated uppercase hex, e.g. "AB:01:...".
     */
    public String getFingerprint(Certificate certificate, String algorithm) throws NoSuchAlgorithmException, CertificateEncodingException {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(certificate.getEncoded());
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            if (builder.length() > 0) {
                builder.append(':');
            }
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    /**
     * Lowercase hex without separators.
     */
    public String hashCertificate(Certificate certificate, String algorithm) throws NoSuchAlgorithmException, CertificateException {
        return toHex(MessageDigest.getInstance(algorithm).digest(certificate.getEncoded()));
    }

    /**
     * Null when the package has no readable certificate.
     */
    public String getDeviceId(ApplicationInfo info) {
        return deviceIdOf(info.packageName, getCertificates(info, false));
    }

    public String getDeviceIdFromApk(String apkPath) {
        PackageInfo packageInfo = readArchive(apkPath);
        if (packageInfo == null) {
            return null;
        }
        ApplicationInfo info = packageInfo.applicationInfo != null ? packageInfo.applicationInfo : new ApplicationInfo();
        info.packageName = packageInfo.packageName;
        info.sourceDir = apkPath;
        return deviceIdOf(packageInfo.packageName, getCertificates(info, true));
    }

    /**
     * The version of the apk file, or null when it can't be parsed.
     */
    public String getVersionFromApk(String apkPath, String deviceId) {
        PackageInfo packageInfo = readArchive(apkPath);
        return packageInfo != null ? packageInfo.versionName : null;
    }

    private String deviceIdOf(String packageName, List<Certificate> certificates) {
        if (certificates.isEmpty()) {
            return null;
        }
        try {
            String fingerprint = getFingerprint(certificates.get(0), "SHA1");
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((packageName + ":" + fingerprint).getBytes(StandardCharsets.UTF_8));
            return toHex(digest);
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            Logger.warn(LogCategory.APP_LIST, "Cannot compute the id of " + packageName);
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private PackageInfo readInstalled(String packageName) {
        try {
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
            return packageManager.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private PackageInfo readArchive(String apkPath) {
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
        return apkPath != null ? packageManager.getPackageArchiveInfo(apkPath, flags) : null;
    }

    @SuppressWarnings("deprecation")
    private static Signature[] signaturesOf(PackageInfo packageInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && packageInfo.signingInfo != null) {
            return packageInfo.signingInfo.hasMultipleSigners()
                    ? packageInfo.signingInfo.getApkContentsSigners()
                    : packageInfo.signingInfo.getSigningCertificateHistory();
        }
        return packageInfo.signatures != null ? packageInfo.signatures : new Signature[0];
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
