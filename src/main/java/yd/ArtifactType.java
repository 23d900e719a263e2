package yd;

/**
 * Enum containing all possible artifact type options.
 */
public enum ArtifactType {

    /**
     * Declaration order sets ordinal(), so reordering changes every later ordinal.
     */
    APPLICATION, APK, PROPERTY, LOCAL_FILE, NETWORK_CERTIFICATE, DEVICE_DETECTED_ATTRIBUTE,
    ATO_ALERT
}
