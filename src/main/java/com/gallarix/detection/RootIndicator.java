/*
 * Lists root indicators as enum constants. The first five carry a name string and a hash string;
 * the rest have neither, and both getters return null for them.
 */
package com.gallarix.detection;

public enum RootIndicator {
    ROOTED("ROOTED", "2caddaad07f95f572467e893298f997ca4d1cc07a57404374f642dd12b89d988"),

    RootedNonCommunity("ROOTED__NON_COMMUNITY", "afce781dd6f17aae6b2094f200cc29109d65b3e38f95a948457b3fdd054e4359"),

    DMVerityActivated("DM_VERITY__ACTIVATED", "14f2413bab5ee5db7b34989ad96d844e2e55e82f4241e9ff317d5bc7c56042ef"),
    DMVerityDisabled("DM_VERITY__DISABLED", "04699e81fc5081d783dec68d48242cf06a11cc4ba00a8cc2e35419f4da85bf49"),
    AndroidUnofficialRom("UNOFFICIAL_ROM", "9c98bc70ebaa5d143116dadeb1de2fe32885551d8b9f1ba820357305adf5c845"),


    // indicators without a name and hash

    SUPartitionAdded,
    SystemPartitionWritable,
    SUFileFound,
    PartitionWritable,
    DMVerityChanged,
    UnixSocketOpened,
    SystemRootProperties,
    MountInfo,
    MagiskInstalled,
    Ports,
    MagiskHideDetected;

    final String name;
    final String hash;

    /**
     * Used by the eleven constants from SUPartitionAdded to MagiskHideDetected.
     */
    RootIndicator() {
        this(null, null);
    }

    RootIndicator(String name, String hash) {
        this.name = name;
        this.hash = hash;
    }

    /**
     * Returns the custom string, not Enum.name(): AndroidUnofficialRom.getName() gives
     * "UNOFFICIAL_ROM".
     */
    public String getName() {
        return name;
    }

    public String getHash() {
        return hash;
    }
}
