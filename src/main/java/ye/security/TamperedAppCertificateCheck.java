/*
 * Checks whether the host package is signed by an allowed certificate. It hashes the first signing
 * certificate with SHA-256 and compares the hash against an allow list, which is read from the
 * config store as a JSON string array. It reports the result as the AppCertificate property. An
 * absent or empty list passes the check. A hash that is missing from the list, including one that
 * could not be computed, also starts a background thread that throws an uncaught exception after
 * five seconds.
 */
package ye.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.gson.Gson;

import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.detection.DeviceProperty;
import com.gallarix.sdk.common.prefs.SdkPreferences;

import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.conversion.PackageCertificateHelper;

import app.detectors.SecurityCheck;

import app.events.SecurityConfigStore;

import logging.LogCategory;
import logging.Logger;

public class TamperedAppCertificateCheck implements SecurityCheck {

    private final SecurityConfigStore prefs;
    private final PackageCertificateHelper certHelper;
    private final String packageName;

    public TamperedAppCertificateCheck(Context context, SecurityConfigStore prefs, PackageCertificateHelper certHelper) {
        this.prefs = prefs;
        this.certHelper = certHelper;
        this.packageName = context.getPackageName();
    }

    @Override
    public String getName() {
        return "Tempered-app-certificate";
    }

    /**
     * Runs on its own thread so that collectProperties still returns and adds its property before
     * the exception is thrown.
     */
    private void scheduleCrash() {
        new Thread(() -> crashAfterDelay()).start();
    }

    /**
     * Each failure path returns an empty string. Empty entries are dropped from the allow list, so
     * that result never matches and is reported as tampered.
     */
    private String calculateClientCertHash() {
        ApplicationInfo appInfo = certHelper.getApplicationInfo(packageName);
        if (appInfo == null) {
            Logger.warn(LogCategory.SDK, "Client app (package name: " + packageName + ") AppInfo isn't found");
            return "";
        }

        try {
            List<Certificate> certs = certHelper.getCertificates(appInfo, false);
            if (certs.isEmpty()) {
                Logger.warn(LogCategory.SDK, "Client app (package name: " + packageName + ") cert aren't found");
                return "";
            }

            // Only the first certificate is hashed, and any other signers are ignored.
            Certificate cert = certs.get(0);
            String certHash = certHelper.hashCertificate(cert, "SHA256");
            Logger.info(LogCategory.SDK, "Found client app (package name: " + packageName + ") certHash");
            return certHash;

        } catch (CertificateException | NoSuchAlgorithmException e) {
            Logger.error(LogCategory.SDK, "Failed to calculate certificate hash", e);
            return "";
        }
    }

    private Set<String> loadAllowedCertificates() {
        Set<String> allowedCertificates = new HashSet<>();
        String certificateListJson = prefs.getString(SdkPreferences.StringKey.APP_CERTIFICATE_LIST);

        if (certificateListJson == null || certificateListJson.isEmpty()) {
            Logger.warn(LogCategory.SDK, "App certificate list dc is null or empty");
            return allowedCertificates;
        }

        // Malformed JSON or a null element makes this or the loop throw. collectProperties catches
        // the exception, and no property is added.
        String[] certs = new Gson().fromJson(certificateListJson, String[].class);

        for (String cert : certs) {
            // Removes colons, outer whitespace and case, so an entry written as " AB:CD " is
            // stored as "abcd".
            String normalized = cert.replaceAll(":", "").trim().toLowerCase();
            if (!normalized.isEmpty()) {
                allowedCertificates.add(normalized);
            }
        }

        return allowedCertificates;
    }

    private boolean isCertificateTampered() {
        // no allowed certificate list - pass the check
        Set<String> allowedCertificates = loadAllowedCertificates();
        // Returning here skips hashing altogether.
        if (allowedCertificates.isEmpty()) {
            return false;
        }

        // Lowercased to match the normalized entries. Colons are not stripped from this side.
        String clientCert = calculateClientCertHash().toLowerCase();
        return !allowedCertificates.contains(clientCert);
    }

    private static void crashAfterDelay() {
        try {
            // An interrupt only cuts the wait short; the exception below is thrown either way.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            //do nothing
        }
        throw new RuntimeException("Error (AR) bye bye");
    }

    @Override
    public void collectProperties(Collection<PropertyRecord> props) {
        try {
            boolean potentialCheat = isCertificateTampered();
            if (potentialCheat) {
                scheduleCrash();
            }
            // Added whether or not a crash was scheduled. The value true means the certificate was
            // not on the list.
            props.add(new PropertyRecord(DeviceProperty.AppCertificate.name(), potentialCheat, null));
        } catch (Exception e) {
            // Any failure in loading or hashing ends up here, and then no property is added.
            Logger.error(LogCategory.SDK, "Error while checking app anti repackaging", e);
        }
    }
}
