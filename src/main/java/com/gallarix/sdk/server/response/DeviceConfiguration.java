/*
 * Holds a device configuration decoded from JSON. Each field is bound to its snake_case key by
 * @SerializedName and filled by Gson through reflection, since the class has no setters and no
 * explicit constructor. Getters expose a subset of the fields. equals and hashCode cover all 36
 * fields, and toString prints them all. Keys missing from the JSON leave the Java defaults of 0,
 * false or null, so callers reading intervals, flags or lists must be ready for those values.
 */
package com.gallarix.sdk.server.response;

import com.google.gson.annotations.SerializedName;
import com.gallarix.core.model.Detections;
import com.gallarix.core.model.ExternalMitmSite;
import com.gallarix.core.server.apis.VersionedObject;
import com.gallarix.sdk.server.api.response.model.DetectionType;

import java.util.List;
import java.util.Objects;

/**
 * The fields stay non-final because nothing in the class assigns them; their values arrive only
 * through deserialization.
 */
@SuppressWarnings({"CanBeFinal", "unused"})
public final class DeviceConfiguration implements VersionedObject {

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("app_certificate_hash")
    private String appCertificateHash;

    // Its 64 bits, folded to an int, seed hashCode before any other field is mixed in.
    @SerializedName("last_modified_time")
    private long lastModifiedTime;

    @SerializedName("should_detect_blueborne_vulnerability")
    private boolean shouldDetectBlueborneVulnerability;

    // Compared and hashed by its own equals and hashCode, which Objects.equals and
    // Objects.hashCode call when it is non-null.
    @SerializedName("detections_android")
    private Detections detectionsAndroid;

    @SerializedName("captive_cache_time_millis")
    private long captiveCacheTimeMillis;

    @SerializedName("is_arp_high_sensitivity")
    private boolean isArpHighSensitivity;

    // Element order matters for equality, because List.equals compares elements position by
    // position.
    @SerializedName("external_sites")
    private List<ExternalMitmSite> externalSites;

    // Bound to get_threat_factors_limit; the Java name drops the key's get_ prefix, while toString
    // labels it getThreatFactorsLimit.
    @SerializedName("get_threat_factors_limit")
    private int threatFactorsLimit;

    @SerializedName("veritymode_change_threshold")
    private long veritymodeChangeThreshold;

    // The key keeps the get_ prefix that the field name drops, and toString labels it
    // getThreatsInterval.
    @SerializedName("get_threats_interval")
    private long threatsInterval;

    @SerializedName("mitm_connectivity_grace_period")
    private long mitmConnectivityGracePeriod;

    @SerializedName("wake_up_with_local_scheduler_ios")
    private boolean wakeUpWithLocalSchedulerIos;

    @SerializedName("should_detect_root_advanced")
    private boolean shouldDetectRootAdvanced;

    // Declared with a wildcard element type, so the elements take whatever form the Gson instance
    // gives untyped JSON values, and equality compares those forms.
    @SerializedName("reset_root_dmverity_ids")
    private List<?> resetRootDmverityIds;

    // The key keeps the get_ prefix that the field name drops, and toString labels it
    // getDynamicConfigurationInterval.
    @SerializedName("get_dynamic_configuration_interval")
    private long dynamicConfigurationInterval;

    // Same untyped element handling as resetRootDmverityIds.
    @SerializedName("reset_root_state_ids")
    private List<?> resetRootStateIds;

    @SerializedName("should_check_bluetooth_pairing")
    private boolean shouldCheckBluetoothPairing;

    @SerializedName("geo_location_valid_time_min")
    private int geoLocationValidTimeMin;

    @SerializedName("bulk_count_threshold")
    private int bulkCountThreshold;

    @SerializedName("enable_ios_profile_protection")
    private boolean enableIosProfileProtection;

    @SerializedName("bulk_time_threshold")
    private long bulkTimeThreshold;

    // The key keeps the get_ prefix that the field name drops, and toString labels it
    // getNetworkInspectionEventsInterval.
    @SerializedName("get_network_inspection_events_interval")
    private long networkInspectionEventsInterval;

    @SerializedName("detection_types")
    private List<DetectionType> detectionTypes;

    @SerializedName("mitm_schedule_interval")
    private long mitmScheduleInterval;

    @SerializedName("mitm_request_timeout")
    private long mitmRequestTimeout;

    @SerializedName("security_patch_max_date_allowed")
    private int securityPatchMaxDateAllowed;

    @SerializedName("send_device_info_interval")
    private long sendDeviceInfoInterval;

    @SerializedName("arp_record_lifetime_millis")
    private long arpRecordLifetimeMillis;

    @SerializedName("should_detect_arp_poisoning")
    private boolean shouldDetectArpPoisoning;

    @SerializedName("bulk_mode_interval")
    private long bulkModeInterval;

    // toString labels this value serverAPISource.
    @SerializedName("server_api_source")
    private String serverApiSource;

    @SerializedName("keep_alive_minimum_interval")
    private int keepAliveMinimumInterval;

    @SerializedName("yara_rules_encryption_key")
    private String yaraRulesEncryptionKey;

    @SerializedName("aws_odd_bucket_name")
    private String awsOddBucketName;

    @SerializedName("clipboard_protection_enabled")
    private boolean clipboardProtectionEnabled;

    @SerializedName("screenshot_protection_enabled")
    private boolean screenshotProtectionEnabled;

    // Gson reads and writes the fields directly and never calls these getters; the JSON key comes
    // only from @SerializedName, so renaming a field or a getter leaves the mapping unchanged.
    public final long getDynamicConfigurationInterval() {
        return dynamicConfigurationInterval;
    }

    // Returns the held list itself, not a copy, so a caller that modifies it changes the results
    // of this object's equals and hashCode.
    public final List<DetectionType> getDetectionTypes() {
        return detectionTypes;
    }

    public final long getMitmConnectivityGracePeriod() {
        return mitmConnectivityGracePeriod;
    }

    public final long getMitmScheduleInterval() {
        return mitmScheduleInterval;
    }

    // Also returns the held list itself, which is null when external_sites was absent from the
    // JSON.
    public final List<ExternalMitmSite> getExternalSites() {
        return externalSites;
    }

    public final long getSendDeviceInfoInterval() {
        return sendDeviceInfoInterval;
    }

    // Backed by a primitive boolean, so an absent key and an explicit false read the same.
    public final boolean getShouldDetectBlueborneVulnerability() {
        return shouldDetectBlueborneVulnerability;
    }

    public final String getServerApiSource() {
        return serverApiSource;
    }

    public final int getKeepAliveMinimumInterval() {
        return keepAliveMinimumInterval;
    }

    public final int getSecurityPatchMaxDateAllowed() {
        return securityPatchMaxDateAllowed;
    }

    // toString prints this value as appCertHash, last in its output.
    public final String getAppCertificateHash() {
        return appCertificateHash;
    }

    // Named without a get or is prefix, unlike most getters here, so bean-style property lookup
    // will not find it.
    public final boolean shouldCheckBluetoothPairing() {
        return shouldCheckBluetoothPairing;
    }

    public final boolean shouldDetectRootAdvanced() {
        return shouldDetectRootAdvanced;
    }

    // Returns 0 when get_threat_factors_limit is absent, since the field is a primitive int.
    public final int getThreatFactorsLimit() {
        return threatFactorsLimit;
    }

    public final String getYaraRulesEncryptionKey() {
        return yaraRulesEncryptionKey;
    }

    public final long getArpRecordLifetimeMillis() {
        return arpRecordLifetimeMillis;
    }

    // Both the field and the getter carry the is prefix, and the JSON key is
    // is_arp_high_sensitivity.
    public final boolean isArpHighSensitivity() {
        return isArpHighSensitivity;
    }

    public final String getAwsOddBucketName() {
        return awsOddBucketName;
    }

    public final int getGeoLocationValidTimeMin() {
        return geoLocationValidTimeMin;
    }

    public final boolean shouldDetectArpPoisoning() {
        return shouldDetectArpPoisoning;
    }

    public final long getCaptiveCacheTimeMillis() {
        return captiveCacheTimeMillis;
    }

    public final long getVeritymodeChangeThreshold() {
        return veritymodeChangeThreshold;
    }

    public final boolean isClipboardProtectionEnabled() {
        return clipboardProtectionEnabled;
    }

    public final boolean isScreenshotProtectionEnabled() {
        return screenshotProtectionEnabled;
    }

    // Returns the held object, which is null when detections_android was absent.
    public final Detections getDetectionsAndroid() {
        return detectionsAndroid;
    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean equals(Object o) {
        // The same instance is equal without any field being checked.
        if (this == o)
            return true;
        // Null and objects of any other class are unequal; because the class is final, the
        // exact-class test accepts only DeviceConfiguration instances.
        if (o == null || getClass() != o.getClass())
            return false;

        DeviceConfiguration that = (DeviceConfiguration) o;
        // All 36 fields take part: primitives are compared with != and object fields with
        // Objects.equals. hashCode mixes in the same 36 fields, which keeps equal objects at equal
        // hashes, so a new field must be added to both methods and to toString.
        if (lastModifiedTime != that.lastModifiedTime) return false;
        if (shouldDetectBlueborneVulnerability != that.shouldDetectBlueborneVulnerability) return false;
        if (captiveCacheTimeMillis != that.captiveCacheTimeMillis) return false;
        if (isArpHighSensitivity != that.isArpHighSensitivity) return false;
        if (threatFactorsLimit != that.threatFactorsLimit) return false;
        if (veritymodeChangeThreshold != that.veritymodeChangeThreshold) return false;
        if (threatsInterval != that.threatsInterval) return false;
        if (mitmConnectivityGracePeriod != that.mitmConnectivityGracePeriod) return false;
        if (wakeUpWithLocalSchedulerIos != that.wakeUpWithLocalSchedulerIos) return false;
        if (shouldDetectRootAdvanced != that.shouldDetectRootAdvanced) return false;
        if (dynamicConfigurationInterval != that.dynamicConfigurationInterval) return false;
        if (shouldCheckBluetoothPairing != that.shouldCheckBluetoothPairing) return false;
        if (geoLocationValidTimeMin != that.geoLocationValidTimeMin) return false;
        if (bulkCountThreshold != that.bulkCountThreshold) return false;
        if (enableIosProfileProtection != that.enableIosProfileProtection) return false;
        if (bulkTimeThreshold != that.bulkTimeThreshold) return false;
        if (networkInspectionEventsInterval != that.networkInspectionEventsInterval) return false;
        if (mitmScheduleInterval != that.mitmScheduleInterval) return false;
        if (mitmRequestTimeout != that.mitmRequestTimeout) return false;
        if (securityPatchMaxDateAllowed != that.securityPatchMaxDateAllowed) return false;
        if (sendDeviceInfoInterval != that.sendDeviceInfoInterval) return false;
        if (arpRecordLifetimeMillis != that.arpRecordLifetimeMillis) return false;
        if (shouldDetectArpPoisoning != that.shouldDetectArpPoisoning) return false;
        if (bulkModeInterval != that.bulkModeInterval) return false;
        // Objects.equals treats two nulls as equal and a null against a non-null value as
        // different, so a key that is absent on one side and present on the other makes the
        // objects unequal.
        if (!Objects.equals(detectionsAndroid, that.detectionsAndroid)) return false;
        if (!Objects.equals(externalSites, that.externalSites)) return false;
        if (!Objects.equals(resetRootDmverityIds, that.resetRootDmverityIds)) return false;
        if (!Objects.equals(resetRootStateIds, that.resetRootStateIds)) return false;
        if (!Objects.equals(detectionTypes, that.detectionTypes)) return false;
        if (!Objects.equals(serverApiSource, that.serverApiSource)) return false;
        if (!Objects.equals(appCertificateHash, that.appCertificateHash)) return false;
        if (keepAliveMinimumInterval != that.keepAliveMinimumInterval) return false;
        if (!Objects.equals(yaraRulesEncryptionKey, that.yaraRulesEncryptionKey)) return false;
        if (clipboardProtectionEnabled != that.clipboardProtectionEnabled) return false;
        if (screenshotProtectionEnabled != that.screenshotProtectionEnabled) return false;
        // Once every earlier field has matched, this last comparison decides the result directly.
        return Objects.equals(awsOddBucketName, that.awsOddBucketName);
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier fold over the same fields that equals compares; int overflow wraps
        // around as Java defines, so large values never fail.
        int result;
        long temp;

        // A long is folded to an int by XOR of its high and low halves: 5 gives 5, while
        // 0x100000001 gives 0x100000000, which casts to 0.
        result = (int) (lastModifiedTime ^ (lastModifiedTime >>> 32));
        // Each step multiplies the running value by 31 and adds the next field: with
        // lastModifiedTime 5 and this flag true, 31 * 5 + 1 = 156, and a null detectionsAndroid
        // then adds 0 from Objects.hashCode, giving 4836.
        result = 31 * result + (shouldDetectBlueborneVulnerability ? 1 : 0);
        result = 31 * result + Objects.hashCode(detectionsAndroid);
        // temp is reused for each long field before that field is folded the same way.
        temp = captiveCacheTimeMillis;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (isArpHighSensitivity ? 1 : 0);
        // A list's hash depends on element order, which matches the order-sensitive list
        // comparison in equals.
        result = 31 * result + Objects.hashCode(externalSites);
        result = 31 * result + threatFactorsLimit;
        temp = veritymodeChangeThreshold;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = threatsInterval;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = mitmConnectivityGracePeriod;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (wakeUpWithLocalSchedulerIos ? 1 : 0);
        result = 31 * result + (shouldDetectRootAdvanced ? 1 : 0);
        result = 31 * result + Objects.hashCode(resetRootDmverityIds);
        temp = dynamicConfigurationInterval;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + Objects.hashCode(resetRootStateIds);
        result = 31 * result + (shouldCheckBluetoothPairing ? 1 : 0);
        result = 31 * result + geoLocationValidTimeMin;
        result = 31 * result + bulkCountThreshold;
        result = 31 * result + (enableIosProfileProtection ? 1 : 0);
        temp = bulkTimeThreshold;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = networkInspectionEventsInterval;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + Objects.hashCode(detectionTypes);
        temp = mitmScheduleInterval;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = mitmRequestTimeout;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + securityPatchMaxDateAllowed;
        temp = sendDeviceInfoInterval;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = arpRecordLifetimeMillis;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (shouldDetectArpPoisoning ? 1 : 0);
        temp = bulkModeInterval;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + Objects.hashCode(serverApiSource);
        result = 31 * result + Objects.hashCode(appCertificateHash);
        result = 31 * result + keepAliveMinimumInterval;
        result = 31 * result + Objects.hashCode(yaraRulesEncryptionKey);
        result = 31 * result + Objects.hashCode(awsOddBucketName);
        result = 31 * result + (clipboardProtectionEnabled ? 1 : 0);
        result = 31 * result + (screenshotProtectionEnabled ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The output starts with SDKDeviceConfiguration rather than the class name, and several
        // labels differ from the field names, such as getThreatsInterval and serverAPISource, so
        // log searches must use these labels. Null objects print as null through string
        // concatenation.
        return  "SDKDeviceConfiguration{" +
                "lastModifiedTime=" + lastModifiedTime +
                ", shouldDetectBlueborneVulnerability=" + shouldDetectBlueborneVulnerability +
                ", detectionsAndroid=" + detectionsAndroid +
                ", captiveCacheTimeMillis=" + captiveCacheTimeMillis +
                ", isArpHighSensitivity=" + isArpHighSensitivity +
                ", externalSites=" + externalSites +
                ", getThreatFactorsLimit=" + threatFactorsLimit +
                ", veritymodeChangeThreshold=" + veritymodeChangeThreshold +
                ", getThreatsInterval=" + threatsInterval +
                ", mitmConnectivityGracePeriod=" + mitmConnectivityGracePeriod +
                ", wakeUpWithLocalSchedulerIos=" + wakeUpWithLocalSchedulerIos +
                ", shouldDetectRootAdvanced=" + shouldDetectRootAdvanced +
                ", resetRootDmverityIds=" + resetRootDmverityIds +
                ", getDynamicConfigurationInterval=" + dynamicConfigurationInterval +
                ", resetRootStateIds=" + resetRootStateIds +
                ", shouldCheckBluetoothPairing=" + shouldCheckBluetoothPairing +
                ", geoLocationValidTimeMin=" + geoLocationValidTimeMin +
                ", bulkCountThreshold=" + bulkCountThreshold +
                ", enableIosProfileProtection=" + enableIosProfileProtection +
                ", bulkTimeThreshold=" + bulkTimeThreshold +
                ", getNetworkInspectionEventsInterval=" + networkInspectionEventsInterval +
                ", detectionTypes=" + detectionTypes +
                ", mitmScheduleInterval=" + mitmScheduleInterval +
                ", mitmRequestTimeout=" + mitmRequestTimeout +
                ", securityPatchMaxDateAllowed=" + securityPatchMaxDateAllowed +
                ", sendDeviceInfoInterval=" + sendDeviceInfoInterval +
                ", arpRecordLifetimeMillis=" + arpRecordLifetimeMillis +
                ", shouldDetectArpPoisoning=" + shouldDetectArpPoisoning +
                ", bulkModeInterval=" + bulkModeInterval +
                ", serverAPISource=" + serverApiSource +
                ", keepAliveMinimumInterval=" + keepAliveMinimumInterval +
                ", yaraRulesEncryptionKey=" + yaraRulesEncryptionKey +
                ", awsOddBucketName=" + awsOddBucketName +
                ", clipboardProtectionEnabled=" + clipboardProtectionEnabled +
                ", screenshotProtectionEnabled=" + screenshotProtectionEnabled +
                ", appCertHash=" + appCertificateHash + '}';
    }
}
