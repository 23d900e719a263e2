/*
 * String codes carried by threat findings: four group names that a finding's group is compared
 * against, and single threat-factor names that are matched against the strings in a finding's
 * threat-factor list.
 */
package com.velrino.zonealarm.mobilesecurity.Model.threatfactor;

public class ThreatFactorFindings {
    public static final String MITM_GROUP = "MITM";
    public static final String APPLICATION_MALWARE_GROUP = "MALWARE";
    public static final String ROOT_GROUP = "JAILBROKEN_ROOTED";
    public static final String DEVICE_SETTINGS_GROUP = "OS_INTEGRITY_COMPROMISED";

    /**
     * Within ThreatFactorUtils, INVALID_CERT and PINNING both set the same certificate-failure
     * flag, so the network result does not tell them apart.
     */
    public static final String ARP_POISONING = "MITM_ARP_POISONING";
    public static final String INVALID_CERT =  "MITM_INVALID_CERT";
    public static final String STRIPPING = "MITM_SSL_STRIPING";
    public static final String PINNING = "MITM_CERT_PINNING_FAIL";
    public static final String USB_DEBUGGING_ENABLED = "ADB_ENABLED";
    public static final String UNKNOWN_SOURCES_ENABLED = "UNKNOWN_SOURCES";

    public static final String ACHILLES_VULNERABILITY = "TF_QUALCOMM_HEXAGONDSP_VULNERABLE";

    public static final String RANSOMWARE = "RANSOMWARE";
}
