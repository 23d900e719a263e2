package com.velrino.urlrsdk.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Filtering policy of the URL-reputation SDK. Instances are immutable and made with Builder; the
 * client sends one to the service, which applies it through the native setters below (they need
 * the native library of the service process).
 */
@Keep
public final class Policy {
    public static final List<Integer> DEFAULT_HTTPS_PORTS = Collections.unmodifiableList(Arrays.asList(443));

    private static final Pattern CIDR = Pattern.compile("^[0-9A-Fa-f:.]+/\\d{1,3}$");

    /**
     * How a download is scanned. CPPDescription is the name the native engine uses.
     */
    public enum DocumentScanMode {
        scan_document_mode_reputation("reputation"),
        scan_document_mode_te("te");

        private final String cppDescription;

        DocumentScanMode(String cppDescription) {
            this.cppDescription = cppDescription;
        }

        public String CPPDescription() {
            return cppDescription;
        }
    }

    private final Set<Integer> blockedCategories;
    private final Set<String> blacklist;
    private final Set<String> whitelist;
    private final List<Integer> ports;
    private final long ttl;
    private final int allowedTtl;
    private final boolean defaultAction;
    private final int[] blockedApps;
    private final int[] allowedApps;
    private final boolean mode;
    private final boolean active;
    private final boolean zeroPhishingEnabled;
    private final boolean portScanDetectionEnabled;
    private final DocumentScanMode hostRuleAction;
    private final Set<String> hostRules;
    private final Set<String> permissions;
    private final SslInspection sslInspection;
    private final DetectionPolicy detectionPolicy;
    private final DnsPolicy dnsPolicy;

    private Policy(Builder b) {
        blockedCategories = Collections.unmodifiableSet(new HashSet<>(b.blockedCategories));
        blacklist = Collections.unmodifiableSet(new HashSet<>(b.blacklist));
        whitelist = Collections.unmodifiableSet(new HashSet<>(b.whitelist));
        ports = Collections.unmodifiableList(new ArrayList<>(b.ports));
        ttl = b.ttl;
        allowedTtl = b.allowedTtl;
        defaultAction = b.defaultAction;
        blockedApps = b.blockedApps.clone();
        allowedApps = b.allowedApps.clone();
        mode = b.mode;
        active = b.active;
        zeroPhishingEnabled = b.zeroPhishingEnabled;
        portScanDetectionEnabled = b.portScanDetectionEnabled;
        hostRuleAction = b.hostRuleAction;
        hostRules = Collections.unmodifiableSet(new HashSet<>(b.hostRules));
        permissions = Collections.unmodifiableSet(new HashSet<>(b.permissions));
        sslInspection = b.sslInspection;
        // The SSL policy sent to the engine is on exactly when SSL inspection is.
        detectionPolicy = new DetectionPolicy.Builder(b.detectionPolicy).setEnabled(sslInspection.isEnabled()).build();
        dnsPolicy = b.dnsPolicy;
    }

    public Set<Integer> getBlockedCategories() { return blockedCategories; }
    public Set<String> getBlacklist() { return blacklist; }
    public Set<String> getWhitelist() { return whitelist; }

    public int[] getPorts() {
        int[] result = new int[ports.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ports.get(i);
        }
        return result;
    }

    /**
     * How long reputation answers stay cached, in milliseconds.
     */
    public long getTtl() { return ttl; }
    public int getAllowedTtl() { return allowedTtl; }
    public boolean getDefaultAction() { return defaultAction; }
    public int[] getBlockedApps() { return blockedApps.clone(); }
    public int[] getAllowedApps() { return allowedApps.clone(); }
    public boolean getMode() { return mode; }
    public boolean isActive() { return active; }
    public boolean isZeroPhishingEnabled() { return zeroPhishingEnabled; }
    public boolean isPortScanDetectionEnabled() { return portScanDetectionEnabled; }
    public DocumentScanMode getHostRuleAction() { return hostRuleAction; }
    public Set<String> getHostRules() { return hostRules; }
    public Set<String> getPermissions() { return permissions; }
    public SslInspection getSslInspection() { return sslInspection; }
    public DetectionPolicy getDetectionPolicy() { return detectionPolicy; }
    public DnsPolicy getDnsPolicy() { return dnsPolicy; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Policy)) return false;
        Policy p = (Policy) o;
        return ttl == p.ttl && allowedTtl == p.allowedTtl && defaultAction == p.defaultAction && mode == p.mode
                && active == p.active && zeroPhishingEnabled == p.zeroPhishingEnabled && portScanDetectionEnabled == p.portScanDetectionEnabled
                && blockedCategories.equals(p.blockedCategories) && blacklist.equals(p.blacklist)
                && whitelist.equals(p.whitelist) && ports.equals(p.ports)
                && Arrays.equals(blockedApps, p.blockedApps) && Arrays.equals(allowedApps, p.allowedApps)
                && hostRuleAction == p.hostRuleAction && hostRules.equals(p.hostRules)
                && permissions.equals(p.permissions) && sslInspection.equals(p.sslInspection)
                && detectionPolicy.equals(p.detectionPolicy) && dnsPolicy.equals(p.dnsPolicy);
    }

    @Override
    public int hashCode() {
        return Objects.hash(blockedCategories, blacklist, whitelist, ports, ttl, allowedTtl, defaultAction, mode, active,
                zeroPhishingEnabled, portScanDetectionEnabled, hostRuleAction, hostRules, permissions, sslInspection, detectionPolicy,
                dnsPolicy, Arrays.hashCode(blockedApps), Arrays.hashCode(allowedApps));
    }

    @Override
    public String toString() {
        return "Policy{categories=" + blockedCategories + ", blacklist=" + blacklist.size() + ", whitelist=" + whitelist.size()
                + ", ports=" + ports + ", ttl=" + ttl + ", active=" + active + ", ssl=" + sslInspection.isEnabled()
                + ", mode=" + mode + "}";
    }

    public static final class Builder {
        private Set<Integer> blockedCategories = new HashSet<>();
        private Set<String> blacklist = new HashSet<>();
        private Set<String> whitelist = new HashSet<>();
        private List<Integer> ports = DEFAULT_HTTPS_PORTS;
        private long ttl = TimeUnit.DAYS.toMillis(2);
        private int allowedTtl = 30;
        private boolean defaultAction = true;
        private int[] blockedApps = new int[0];
        private int[] allowedApps = new int[0];
        private boolean mode = false;
        private boolean active = false;
        private boolean zeroPhishingEnabled = true;
        private boolean portScanDetectionEnabled = false;
        private DocumentScanMode hostRuleAction = DocumentScanMode.scan_document_mode_reputation;
        private Set<String> hostRules = new HashSet<>();
        private Set<String> permissions = new HashSet<>();
        private SslInspection sslInspection = new SslInspection.Builder().build();
        private DetectionPolicy detectionPolicy = new DetectionPolicy.Builder().build();
        private DnsPolicy dnsPolicy = new DnsPolicy(false, new ArrayList<>(), new ArrayList<>());

        public Builder() {
        }

        public Builder(Policy p) {
            blockedCategories = p.blockedCategories;
            blacklist = p.blacklist;
            whitelist = p.whitelist;
            ports = p.ports;
            ttl = p.ttl;
            allowedTtl = p.allowedTtl;
            defaultAction = p.defaultAction;
            blockedApps = p.blockedApps;
            allowedApps = p.allowedApps;
            mode = p.mode;
            active = p.active;
            zeroPhishingEnabled = p.zeroPhishingEnabled;
            portScanDetectionEnabled = p.portScanDetectionEnabled;
            hostRuleAction = p.hostRuleAction;
            hostRules = p.hostRules;
            permissions = p.permissions;
            sslInspection = p.sslInspection;
            detectionPolicy = p.detectionPolicy;
            dnsPolicy = p.dnsPolicy;
        }

        public Builder setBlockedCategories(Set<Integer> categories) {
            blockedCategories = categories;
            return this;
        }

        public Builder setActive(boolean active) {
            this.active = active;
            return this;
        }

        public Builder setPermissions(Set<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setSslInspection(SslInspection sslInspection) {
            this.sslInspection = sslInspection;
            return this;
        }

        public Builder setDetectionPolicy(DetectionPolicy detectionPolicy) {
            this.detectionPolicy = detectionPolicy;
            return this;
        }

        public Builder setDetectMode(boolean mode) {
            this.mode = mode;
            return this;
        }

        public Builder setHttpsPorts(List<Integer> ports) {
            this.ports = ports;
            return this;
        }

        public Policy build() {
            return new Policy(this);
        }
    }

    /**
     * The user's SSL-inspection switch.
     */
    public static final class SslInspection {
        private final boolean enabled;

        private SslInspection(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SslInspection && ((SslInspection) o).enabled == enabled;
        }

        @Override
        public int hashCode() {
            return enabled ? 1 : 0;
        }

        public static final class Builder {
            private boolean enabled;

            public Builder() {
            }

            public Builder(SslInspection sslInspection) {
                enabled = sslInspection.enabled;
            }

            public Builder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }

            public SslInspection build() {
                return new SslInspection(enabled);
            }
        }
    }

    /**
     * SSL policy for the engine: which certificates to block, which categories and targets to
     * leave uninspected, and the minimal risk that is inspected.
     */
    public static final class DetectionPolicy {
        private final boolean enabled;
        private final boolean blockUntrusted;
        private final boolean blockExpired;
        private final boolean blockSelfSigned;
        private final boolean blockRevoked;
        private final int minimalRisk;
        private final Set<String> nonReputationDomains;
        private final int[] sslBypassCategoryIds;
        private final int[] sslExclusiveCategoryIds;
        private final String[] sslBypassTargets;
        private final String[] clientCertificates;
        private final String[] clientCertificatesEC;
        private final String[] echDomains;
        private final boolean useDeviceCertificates;

        private DetectionPolicy(Builder b) {
            enabled = b.enabled;
            blockUntrusted = b.blockUntrusted;
            blockExpired = b.blockExpired;
            blockSelfSigned = b.blockSelfSigned;
            blockRevoked = b.blockRevoked;
            minimalRisk = b.minimalRisk;
            nonReputationDomains = Collections.unmodifiableSet(new HashSet<>(b.nonReputationDomains));
            sslBypassCategoryIds = b.sslBypassCategoryIds.clone();
            sslExclusiveCategoryIds = b.sslExclusiveCategoryIds.clone();
            sslBypassTargets = b.sslBypassTargets.clone();
            clientCertificates = b.clientCertificates.clone();
            clientCertificatesEC = b.clientCertificatesEC.clone();
            echDomains = b.echDomains.clone();
            useDeviceCertificates = b.useDeviceCertificates;
        }

        public boolean isEnabled() { return enabled; }
        public boolean isBlockUntrusted() { return blockUntrusted; }
        public boolean isBlockExpired() { return blockExpired; }
        public boolean isBlockSelfSigned() { return blockSelfSigned; }
        public boolean isBlockRevoked() { return blockRevoked; }
        public int getMinimalRisk() { return minimalRisk; }
        public Set<String> getNonReputationDomains() { return nonReputationDomains; }
        /** Categories whose traffic is never inspected. */
        public int[] getSslBypassCategoryIds() { return sslBypassCategoryIds.clone(); }
        /** Categories that are the only ones inspected, when not empty. */
        public int[] getSslExclusiveCategoryIds() { return sslExclusiveCategoryIds.clone(); }
        /** Hosts never inspected. */
        public String[] getSslBypassTargets() { return sslBypassTargets.clone(); }
        public String[] getClientCertificates() { return clientCertificates.clone(); }
        public String[] getClientCertificatesEC() { return clientCertificatesEC.clone(); }
        public String[] getEchDomains() { return echDomains.clone(); }
        public boolean isUseDeviceCertificates() { return useDeviceCertificates; }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DetectionPolicy)) return false;
            DetectionPolicy d = (DetectionPolicy) o;
            return enabled == d.enabled && blockUntrusted == d.blockUntrusted && blockExpired == d.blockExpired
                    && blockSelfSigned == d.blockSelfSigned && blockRevoked == d.blockRevoked && minimalRisk == d.minimalRisk
                    && useDeviceCertificates == d.useDeviceCertificates && nonReputationDomains.equals(d.nonReputationDomains) && Arrays.equals(sslBypassCategoryIds, d.sslBypassCategoryIds)
                    && Arrays.equals(sslExclusiveCategoryIds, d.sslExclusiveCategoryIds) && Arrays.equals(sslBypassTargets, d.sslBypassTargets)
                    && Arrays.equals(clientCertificates, d.clientCertificates) && Arrays.equals(clientCertificatesEC, d.clientCertificatesEC)
                    && Arrays.equals(echDomains, d.echDomains);
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, blockUntrusted, blockExpired, blockSelfSigned, blockRevoked, minimalRisk, useDeviceCertificates, nonReputationDomains,
                    Arrays.hashCode(sslBypassCategoryIds), Arrays.hashCode(sslExclusiveCategoryIds), Arrays.hashCode(sslBypassTargets));
        }

        public static final class Builder {
            private boolean enabled;
            private boolean blockUntrusted = true;
            private boolean blockExpired = true;
            private boolean blockSelfSigned = true;
            private boolean blockRevoked = true;
            private int minimalRisk;
            private Set<String> nonReputationDomains = new HashSet<>();
            private int[] sslBypassCategoryIds = new int[0];
            private int[] sslExclusiveCategoryIds = new int[0];
            private String[] sslBypassTargets = new String[0];
            private String[] clientCertificates = new String[0];
            private String[] clientCertificatesEC = new String[0];
            private String[] echDomains = new String[0];
            private boolean useDeviceCertificates;

            public Builder() {
            }

            public Builder(DetectionPolicy d) {
                enabled = d.enabled;
                blockUntrusted = d.blockUntrusted;
                blockExpired = d.blockExpired;
                blockSelfSigned = d.blockSelfSigned;
                blockRevoked = d.blockRevoked;
                minimalRisk = d.minimalRisk;
                nonReputationDomains = d.nonReputationDomains;
                sslBypassCategoryIds = d.sslBypassCategoryIds;
                sslExclusiveCategoryIds = d.sslExclusiveCategoryIds;
                sslBypassTargets = d.sslBypassTargets;
                clientCertificates = d.clientCertificates;
                clientCertificatesEC = d.clientCertificatesEC;
                echDomains = d.echDomains;
                useDeviceCertificates = d.useDeviceCertificates;
            }

            Builder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }

            public Builder setSslBypassCategoryIds(Collection<Integer> ids) {
                sslBypassCategoryIds = toIntArray(ids);
                return this;
            }

            public Builder setSslExclusiveCategoryIds(Collection<Integer> ids) {
                sslExclusiveCategoryIds = toIntArray(ids);
                return this;
            }

            public Builder setSslBypassTargets(Collection<String> targets) {
                sslBypassTargets = targets.toArray(new String[0]);
                return this;
            }

            public Builder setSslMinimalRisk(int risk) {
                minimalRisk = risk;
                return this;
            }

            public DetectionPolicy build() {
                return new DetectionPolicy(this);
            }

            private static int[] toIntArray(Collection<Integer> values) {
                int[] result = new int[values.size()];
                int i = 0;
                for (Integer v : values) {
                    result[i++] = v;
                }
                return result;
            }
        }
    }

    /**
     * DNS servers and domains the engine applies when DNS filtering is on.
     */
    public static final class DnsPolicy {
        private final boolean enabled;
        private final List<String> servers;
        private final List<String> domains;

        public DnsPolicy(boolean enabled, List<String> servers, List<String> domains) {
            this.enabled = enabled;
            this.servers = Collections.unmodifiableList(new ArrayList<>(servers));
            this.domains = Collections.unmodifiableList(new ArrayList<>(domains));
        }

        public boolean isEnabled() { return enabled; }
        public List<String> getServers() { return servers; }
        public List<String> getDomains() { return domains; }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof DnsPolicy)) return false;
            DnsPolicy d = (DnsPolicy) o;
            return enabled == d.enabled && servers.equals(d.servers) && domains.equals(d.domains);
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, servers, domains);
        }
    }

    /**
     * "address/prefix" with an IPv4 or IPv6 address; the caller checks the prefix range.
     */
    public static boolean isCidr(String value) {
        return value != null && CIDR.matcher(value).matches();
    }

    public static native boolean setRootCA(String certificatePem, String privateKeyPem);

    public static native String signCSR(String csrPem);

    public static native void setPolicy(String[] categories, String[] blacklist, String[] whitelist, int[] ports,
                                        long ttl, boolean defaultAction, int[] blockedApps, int[] allowedApps, boolean mode);

    public static native void setPortScanDetection(boolean enabled);

    public static native void setSSLPolicy(boolean enabled, boolean notReputationRedirection, boolean domainFronting,
                                           boolean routeViaGoogleDns, boolean downloadProtection, int sslAction,
                                           String[] nonReputationDomains, int[] bypassCategories, int[] exclusiveCategories,
                                           String[] bypassTargets, String[] clientCertificates, String[] clientCertificatesEC,
                                           String[] echDomains);

    public static native void setIPv4Excluded(String[] cidrs);

    public static native void setIPv6Excluded(String[] cidrs);

    public static native void setForceSafeSearch(boolean enabled);

    public static native void setDownloadMaxRisk(int maxRisk);

    public static native void setDCUrlReputation(String json);

    public static native void setAppDownloadPolicy(int enabled, String[] approvedHosts, String[] deniedHosts);

    public static native void enableDownloadThreatCloudScan(String mode, String[] fileTypes);

    public static native void appExclusionsAdd(String host);

    public static native void appExclusionsDel(String host);

    public static native void appExclusionsClear();
}
