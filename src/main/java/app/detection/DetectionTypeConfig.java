/*
 * Immutable holder for one detection type's on/off flag, fixed at construction and reported by
 * isEnabled and toString.
 */
package app.detection;

/**
 * Whether a single detection type is enabled.
 */
public class DetectionTypeConfig {

    private final boolean enabled;

    public DetectionTypeConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "DetectionTypeConfig{" +
              "enabled=" + enabled +
              '}';
    }
}
