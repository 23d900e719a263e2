/*
 * Keeps a CONNECTIVITY_JOB scheduled for man-in-the-middle checks and reports MITM-related device
 * properties. checkMitm, scheduleMitmScan and scheduleJob enqueue the job through IJobEnqueue,
 * while onConnectivityChanged and onLeaveWifi cancel it through cancelJobs. The scheduled flag is
 * shared by both paths: checkMitm schedules again only when the flag is false and settings report
 * root detected. processDeviceProperties lets a working VPN mitigation mask positive MITM results,
 * and onLeaveWifi reports every MITM key plus Captive as false. Every report goes through
 * DevicePropertiesReporter.reportIfChanged, whose boolean is returned to the caller.
 */
package com.gallarix.core.network;

import android.os.Build;

import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.ForegroundServiceUtils;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.devicereporting.DevicePropertiesReporter;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.shared.model.DeviceProperty;

import vpn.mitigation.core.VpnMitigator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class MitmScheduler {
    private final PersistenceManager settings;
    private final DevicePropertiesReporter deviceReporter;
    private final NetworkUtils networkUtils;
    private final IJobEnqueue jobEnqueue;
    private final VpnMitigator vpnMitigator;
    private final ForegroundServiceUtils foregroundServiceUtils;
    private final Utils utils;
    /**
     * Set to true after a successful periodic schedule. It is reset to false when canCheckMitm
     * fails or when cancelJobs actually cancels, and it stays unchanged when cancelJobs declines
     * to cancel.
     */
    private boolean scheduled;

    public MitmScheduler(PersistenceManager settings,
                         DevicePropertiesReporter deviceReporter,
                         NetworkUtils networkUtils,
                         IJobEnqueue jobEnqueue,
                         VpnMitigator vpnMitigator,
                         ForegroundServiceUtils foregroundServiceUtils,
                         Utils utils) {
        this.settings = settings;
        this.deviceReporter = deviceReporter;
        this.networkUtils = networkUtils;
        this.jobEnqueue = jobEnqueue;
        this.vpnMitigator = vpnMitigator;
        this.foregroundServiceUtils = foregroundServiceUtils;
        this.utils = utils;
    }


    /**
     * The name must be non-null, because name.equals would throw otherwise; it matches only the
     * CertificatePinning, SSLStripping and InvalidCertificate enum names.
     */
    static boolean isMitmProperty(String name) {
        return name.equals(PropertiesConsts.SpecialProperties.CertificatePinning.name()) ||
                name.equals(PropertiesConsts.SpecialProperties.SSLStripping.name()) ||
                name.equals(PropertiesConsts.SpecialProperties.InvalidCertificate.name());
    }


    private void scheduleConnectivityJob() {
        // One-off run of the same CONNECTIVITY_JOB type that scheduleJob schedules periodically,
        // enqueued with the KEEP policy.
        jobEnqueue.startJob("CONNECTIVITY_JOB", IJobEnqueue.JobHandlerPolicy.KEEP, null, null, false);
    }


    public void scheduleMitmScan(HashSet<String> scheduleConfig) {
        SdkLogger.info2("Scheduling the ConnectivityJob in SCHEDULE_MODE");
        scheduleJob(scheduleConfig);
    }


    /**
     * Goes through cancelJobs, so on Android 7.0+ without a foreground service nothing is
     * cancelled.
     */
    public void onConnectivityChanged() {
        cancelJobs();
    }


    /**
     * Returns whether reportIfChanged accepted the all-false MITM report, regardless of whether
     * cancelJobs cancelled anything.
     */
    public boolean onLeaveWifi() {
        cancelJobs();
        SdkLogger.info2("Stopping ConnectivityJob since we are not on wifi anymore");
        return reportNoMitm();
    }


    private boolean reportNoMitm() {
        SdkLogger.verbose2("reportNoMitm");
        return reportDeviceProperties(null, true);
    }

    public void checkMitm(boolean forceCheck) {
        // schedule a job if not already scheduled
        if (!scheduled && settings.isRootDetected()) {
            SdkLogger.info2("Scheduling the Mitm since it was not scheduled");
            scheduleJob(null);
        }
        if (forceCheck) {
            SdkLogger.info2("Scheduling the Mitm in force mode");
            scheduleConnectivityJob();
        } else {
            // The stored value is an absolute wall-clock time in milliseconds; for example, a
            // value of now plus 60000 blocks non-forced checks for one minute.
            long gracePeriod = settings.getMitmConnectivityChangeTimestamp();
            if (gracePeriod > System.currentTimeMillis()) {
                SdkLogger.warning2("Not trying to perform mitm check. Grace period is until " +
                        new Date(gracePeriod).toString() + "(millis: " + gracePeriod + ")");
            } else {
                SdkLogger.info2("Scanning the Mitm");
                // After the grace period, a non-forced check runs only when settings mark the
                // device compromised; otherwise nothing is enqueued.
                if (settings.isCompromised()) {
                    scheduleConnectivityJob();
                }
            }
        }
    }


    // schedule the periodic connectivity job when mitm checks are possible
    private void scheduleJob(HashSet<String> scheduleConfig) {
        boolean canCheck3G = settings.isMitmDetected();

        if (networkUtils.canCheckMitm()) {
            long scheduleInterval = settings.getMitmScheduleInterval();
            SdkLogger.info2("Scheduling the Mitm in CONNECTIVITY_JOB" +
                    " interval " + scheduleInterval + " check on 3g: " + canCheck3G);
            long strikeZone = -1;
            // Example: an interval of 600000 ms (10 minutes) gets a strike zone of 2000, while
            // 3600000 ms keeps -1; the long is narrowed to int when passed to schedule.
            if (scheduleInterval < 900000L) {
                // Limit the strike zone to 2 seconds for intervals shorter than 15 minutes
                strikeZone = 2000;
            }
            // The policy passed to schedule depends on whether the caller's config contains
            // "mitm_schedule_interval"; checkMitm passes a null config here.
            boolean alterConfig = settings.containsEntry(scheduleConfig, "mitm_schedule_interval");
            jobEnqueue.schedule(scheduleInterval, "CONNECTIVITY_JOB", null, false, (int) strikeZone, jobEnqueue.getPolicy(alterConfig));
            scheduled = true;
        } else {
            SdkLogger.info2(" We are not connected to WiFi, we will not schedule MiTM scans");
            scheduled = false;
        }
    }


    private void cancelJobs() {
        // Without a foreground service we can't rely on connectivity change events in 7.0 and above,
        // so we will not cancel the connectivity job scheduling there
        if ((foregroundServiceUtils.isForegroundServiceRunning()) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
            SdkLogger.info2("We can cancel the job and the periodic jobs since we can rely on the connectivity change events");
            jobEnqueue.cancelAllJobsByType("CONNECTIVITY_JOB");
            jobEnqueue.cancelAllPeriodicJobsByType("CONNECTIVITY_JOB", 2000);
            scheduled = false;
        } else {
            SdkLogger.info2("Since we can't rely on connectivity change events we will not cancel the CONNECTIVITY_JOB scheduling");
        }
    }

    public boolean processDeviceProperties(List<DeviceProperty> properties) {
        if (vpnMitigator.isMitigationEnabled()) {
            boolean mitigationActive = false;
            // Despite its name, this holds whether the VPN mitigation is currently working, and it
            // decides whether positive MITM values are rewritten.
            boolean compromised = vpnMitigator.isMitigationWorking();
            // Check if at least one MiTM type is true
            for (DeviceProperty prop : properties) {
                if (isMitmProperty(prop.getKey())) {
                    // Only the exact string "true" counts as a positive MITM value. For example,
                    // with CertificatePinning "true" and mitigation working, mitigationActive
                    // becomes true and that property is reported as false.
                    boolean isMitm = prop.getValue().equals("true");
                    mitigationActive = mitigationActive || isMitm;
                    // If mitigation is working - override MiTM related property to be false
                    if (compromised && isMitm) {
                        prop.setValue(false);
                        SdkLogger.info2("Vpn mitigation is working: setting " + prop.getKey() + " to false");
                    }
                }
            }
            // Set VPN mitigation active state based on the properties result
            vpnMitigator.setMitigationActive(mitigationActive);
        }
        return deviceReporter.reportIfChanged(properties, 100, true, true);
    }


    private boolean reportDeviceProperties(List<DeviceProperty> properties, boolean setNoMitm) {
        if (setNoMitm) {
            // Disable VPN mitigation
            vpnMitigator.setMitigationActive(false);
        }

        // One connectivity data string, built from default connection data with a null input, is
        // shared by every false property added below.
        String dummyConnectivityDataString = networkUtils.addDefaultConnectionData(null).toString();
        ArrayList<DeviceProperty> toReport = new ArrayList<>();
        if (properties != null) {
            toReport.addAll(properties);
        }

        // Captive is appended to the keys from getMiTMKeys, so the report also clears the
        // captive-portal property.
        List<String> mitmReportedKeys = utils.getMiTMKeys();
        mitmReportedKeys.add(PropertiesConsts.SpecialProperties.Captive.name());
        // The false entries are added after any caller-supplied properties, so a key present in
        // both appears twice in the list.
        for (String key : mitmReportedKeys) {
            SdkLogger.verbose2("No Mitm for: ", key);
            toReport.add(new DeviceProperty(key, false, dummyConnectivityDataString));
        }

        // Send the device properties report
        return deviceReporter.reportIfChanged(toReport, 100, true, true);
    }
}
