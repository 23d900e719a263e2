/*
 * Runs one round of network MITM scans and passes the results to MitmScheduler. executeJob needs
 * the dex to be ready and an IMitmUtils instance. It skips scanning, and turns mitigation off,
 * when networkUtils.canCheckMitm() is false. Otherwise it builds a DeviceProperty list: the ARP
 * and rogue access point scans, gated by settings, come first, then the three IMitmUtils checks,
 * which receive the growing list. addMitmProperties then appends five entries and logs the last
 * matched attack type. The finally block sends a Network event through statusReporter whenever no
 * step returned true.
 */
package com.gallarix.core.jobs.connectivity;

import android.content.Context;
import android.os.Build;
import android.security.NetworkSecurityPolicy;
import android.util.Pair;

import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.utils.IMitmUtils;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.config.DexExtractor;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.enums.MitmAttackType;
import com.gallarix.core.network.ArpSpoofDetector;
import com.gallarix.core.network.EventReporter;
import com.gallarix.core.network.MitmScheduler;
import com.gallarix.core.network.RogueApDetector;
import com.gallarix.core.monitor.EventDispatcher;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.core.shared.model.DeviceProperty;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Provider;

public final class ConnectivityJobHandler implements IJobHandler {

    private final PersistenceManager settings;
    private final MitmScheduler wifiMitigation;
    private final NetworkUtils networkUtils;
    /**
     * Resolved once per run. It may give null, which executeJob treats as a failure.
     */
    private final Provider<IMitmUtils> mitmUtilsProvider;
    private final EventDispatcher statusReporter;
    private final EventReporter propertyReporter;
    private final ArpSpoofDetector arpDetector;
    private final RogueApDetector rogueApDetector;
    private final DexExtractor dexLoader;
    private final LocalServerService eventLogger;

    public ConnectivityJobHandler(PersistenceManager settings,
                                  MitmScheduler wifiMitigation,
                                  NetworkUtils networkUtils,
                                  Provider<IMitmUtils> mitmUtilsProvider,
                                  EventDispatcher statusReporter,
                                  EventReporter propertyReporter,
                                  ArpSpoofDetector arpDetector,
                                  RogueApDetector rogueApDetector,
                                  DexExtractor dexLoader,
                                  LocalServerService eventLogger) {
        this.settings = settings;
        this.wifiMitigation = wifiMitigation;
        this.networkUtils = networkUtils;
        this.mitmUtilsProvider = mitmUtilsProvider;
        this.statusReporter = statusReporter;
        this.propertyReporter = propertyReporter;
        this.arpDetector = arpDetector;
        this.rogueApDetector = rogueApDetector;
        this.dexLoader = dexLoader;
        this.eventLogger = eventLogger;

    }

    /**
     * Returns true unless the code runs as the SDK library on API 28 or later. In that case it is
     * true when cleartext is allowed for the whole app or for the host "mitm-host.example". The
     * result decides whether isMatthewRosenfeld runs.
     */
    private boolean isCleartextTrafficPermitted() {
        boolean permitted = true;
        if (Utils.isSDKLibrary() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            NetworkSecurityPolicy instance = NetworkSecurityPolicy.getInstance();
            boolean trafficPermittedToEntireApp = instance.isCleartextTrafficPermitted();
            boolean trafficPermittedToMitmHost = instance.isCleartextTrafficPermitted("mitm-host.example");
            SdkLogger.info2("Checking if cleartext traffic is permitted [permitted=" + trafficPermittedToEntireApp + ", permittedToMitmHost=" + trafficPermittedToMitmHost + "]");
            permitted = trafficPermittedToEntireApp || trafficPermittedToMitmHost;
        }
        return permitted;
    }

    @Override
    public JobHandlerResult executeJob(Map<String, Object> startArgs, Context context) {
        // Holds the result from wifiMitigation. The finally block reads it, so the Network event
        // is sent on every path (early failure, skip, exception) unless that result was true.
        boolean progressSet = false;
        try {
            SdkLogger.info2("ConnectivityJobHandler: Starting the ConnectivityJob");

            // Returns FAILURE, not RETRY. progressSet is still false here, so the finally event is
            // sent.
            if (!dexLoader.isDexReady()) {
                SdkLogger.warning2("ConnectivityJobHandler: Dex is not loaded yet");
                return JobHandlerResult.FAILURE;
            }
            IMitmUtils mitmUtils = mitmUtilsProvider.get();
            if (mitmUtils == null) {
                return JobHandlerResult.FAILURE;
            }
            // The job still counts as SUCCESS. The return value of onLeaveWifi decides whether the
            // finally event is sent.
            if (!networkUtils.canCheckMitm()) {
                SdkLogger.info2("ConnectivityJobHandler: skipping check mitm check");
                progressSet = wifiMitigation.onLeaveWifi();
                return JobHandlerResult.SUCCESS;
            }
            SdkLogger.info2("ConnectivityJobHandler: performing MiTM scans");
            // Refreshed before any scan runs, so the timestamp marks the attempt even if a later
            // scan throws.
            settings.refreshMitmConnectivityTimestamp();
            statusReporter.onEventMessage(EventDispatcher.EventType.Network, "Analyzing Network");

            ArrayList<DeviceProperty> ps = new ArrayList<>();

            // ARP
            Pair<Boolean, String> detect;
            // Starts as false with no extra, and is added even when the scan is disabled. This way
            // the list always holds an ARP entry.
            DeviceProperty arpDeviceProperty = new DeviceProperty(PropertiesConsts.SpecialProperties.ArpPoisoning.name(), false, null);
            if (settings.shouldDetectArpPoisoning()) {
                detect = arpDetector.checkArpPoison();
                arpDeviceProperty.setValue(detect.first);
                arpDeviceProperty.setExtra(detect.second);
                if (detect.first) {
                    SdkLogger.info2("Device under arp poisoning attack !");
                }
            }
            ps.add(arpDeviceProperty);

            // Rogue access point scan
            DeviceProperty rogueApDeviceProperty = new DeviceProperty(PropertiesConsts.SpecialProperties.RogueAccessPointConnected.name(), false, null);
            // Follows the same pattern as ARP: a rogue access point entry is always added, and it
            // is false unless the scan runs and reports true.
            if (settings.isSettingEnabled(PersistenceManager.BooleanSettingKey.SCAN_ROGUE_ACCESS_POINT)) {
                detect = rogueApDetector.detectRogueAp();
                rogueApDeviceProperty.setValue(detect.first);
                rogueApDeviceProperty.setExtra(detect.second);
            }
            ps.add(rogueApDeviceProperty);


            // The default is NONE with an empty extra, used when cleartext is not permitted.
            // addMitmProperties then finds no stripping or captive result from this check.
            Pair<MitmAttackType, String> ransom = Pair.create(MitmAttackType.NONE, "");
            if (isCleartextTrafficPermitted()) {
                ransom = mitmUtils.isMatthewRosenfeld(ps);
            }
            // Runs on every scan. It receives the list, which already holds the ARP and rogue
            // access point entries.
            Pair<MitmAttackType, String> cert = mitmUtils.isTeudaStubing(ps);
            // Stays null when TLS_DOWNGRADE_ENABLED is off. addMitmProperties treats null as no
            // downgrade and leaves that entry's extra null.
            Pair<MitmAttackType, String> server = null;

            if (settings.isSettingEnabled(PersistenceManager.BooleanSettingKey.TLS_DOWNGRADE_ENABLED)) {
                server = mitmUtils.isToniStark(ps);
            }
            addMitmProperties(ps, ransom, cert, server);
            progressSet = wifiMitigation.processDeviceProperties(ps);
            return JobHandlerResult.SUCCESS;
        } catch (Exception ex) {
            SdkLogger.errorWithCause("ConnectivityJobHandler: General error while trying to identify wifi attack", ex);
            return JobHandlerResult.FAILURE;
        } finally {
            if (!progressSet) {
                statusReporter.onEvent(EventDispatcher.EventType.Network);
            }
        }
    }

    /**
     * Always appends five entries in a fixed order: SSLStripping, CertificatePinning,
     * InvalidCertificate, Captive, MitmTLSDowngrade. Each stays false unless its check matches.
     * attackType keeps the last match, so downgrade wins over the certificate result, which wins
     * over the first result. Example: first CAPTIVE and second PINNING gives Captive true and
     * CertificatePinning true, and logs PINNING.
     */
    private void addMitmProperties(ArrayList<DeviceProperty> deviceProperties, Pair<MitmAttackType, String> ransomWhere, Pair<MitmAttackType, String> certificateStripping, Pair<MitmAttackType, String> serverDowngrade) {
        // The stripping extra is always the first pair's text, even with no match. Both
        // certificate entries share the second pair's text.
        DeviceProperty sslStripping = new DeviceProperty(PropertiesConsts.SpecialProperties.SSLStripping.name(), false, ransomWhere.second);
        DeviceProperty mitmTls = new DeviceProperty(PropertiesConsts.SpecialProperties.CertificatePinning.name(), false, certificateStripping.second);
        DeviceProperty certInvalid = new DeviceProperty(PropertiesConsts.SpecialProperties.InvalidCertificate.name(), false, certificateStripping.second);
        DeviceProperty captivePortal = new DeviceProperty(PropertiesConsts.SpecialProperties.Captive.name(), false, null);
        DeviceProperty mitmTlsDowngrade = new DeviceProperty(PropertiesConsts.SpecialProperties.MitmTLSDowngrade.name(), false, (serverDowngrade != null) ? serverDowngrade.second : null);

        MitmAttackType attackType = MitmAttackType.NONE;
        if (ransomWhere.first == MitmAttackType.STRIPPING) {
            sslStripping.setValue(true);
            SdkLogger.warning2("Has Matthew Rosenfeld!!!");
            attackType = MitmAttackType.STRIPPING;
            logProperty(sslStripping);
        } else if (ransomWhere.first == MitmAttackType.CAPTIVE) {
            captivePortal.setValue(true);
            captivePortal.setExtra(ransomWhere.second);
            SdkLogger.info2("Http detected  - Captive");
            attackType = MitmAttackType.CAPTIVE;
            logProperty(captivePortal);
        }

        if (certificateStripping.first == MitmAttackType.PINNING) {
            mitmTls.setValue(true);
            SdkLogger.warning2("Has Teuda stubing!!!");
            attackType = MitmAttackType.PINNING;
            logProperty(mitmTls);
            // Only the two certificate findings are also reported through propertyReporter right
            // away. The other findings go out only in the list.
            propertyReporter.report(mitmTls);
        } else if (certificateStripping.first == MitmAttackType.INVALID_CERT) {
            certInvalid.setValue(true);
            SdkLogger.warning2("Has Teuda stubing - invalid!!!");
            attackType = MitmAttackType.INVALID_CERT;
            logProperty(certInvalid);
            propertyReporter.report(certInvalid);
        } else if (certificateStripping.first == MitmAttackType.CAPTIVE) {
            // Captive can be set by either check. When both match, the certificate check's extra
            // overwrites the first one.
            captivePortal.setValue(true);
            captivePortal.setExtra(certificateStripping.second);
            SdkLogger.info2("Cert detected  - Captive");
            attackType = MitmAttackType.CAPTIVE;
            logProperty(captivePortal);
        }

        if (serverDowngrade != null) {
            if (serverDowngrade.first == MitmAttackType.PROTOCOL_DOWNGRADE) {
                mitmTlsDowngrade.setValue(true);
                SdkLogger.warning2("Has Toni Stark!!!");
                attackType = MitmAttackType.PROTOCOL_DOWNGRADE;
                logProperty(mitmTlsDowngrade);
            }
        }

        deviceProperties.add(sslStripping);
        deviceProperties.add(mitmTls);
        deviceProperties.add(certInvalid);
        deviceProperties.add(captivePortal);
        deviceProperties.add(mitmTlsDowngrade);

        // Logs NONE when nothing matched.
        eventLogger.logEvent("MITM_DETECTION", attackType.name());
    }

    /**
     * Writes the property and its extra at verbose level. It is used for every property type, not
     * just stripping.
     */
    private void logProperty(DeviceProperty sslStripping) {
        SdkLogger.verbose2(sslStripping, ", extra:", sslStripping.getExtra());
    }

    @Override
    public String getJobHandlerType() {
        return "CONNECTIVITY_JOB";
    }

}
