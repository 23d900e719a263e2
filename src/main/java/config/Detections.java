package config;

/**
 * The detection configuration that the server sends for the device, read from its stored JSON
 * by field name. A section missing from the JSON keeps its default, with every check off.
 */
public class Detections {
    private DetectionsAndroid detectionsAndroid = new DetectionsAndroid();

    public DetectionsAndroid getDetectionsAndroid() {
        return detectionsAndroid;
    }

    public static class DetectionsAndroid {
        private RootDetectionConfig rootDetectionConfig = new RootDetectionConfig();

        public RootDetectionConfig getRootDetectionConfig() {
            return rootDetectionConfig;
        }

        /**
         * Which root checks run: the whole detection, then each check on its own.
         */
        public static class RootDetectionConfig {
            private boolean enabled;
            private boolean rootCheckEnabled;
            private boolean mountChangedCheckEnabled;
            private boolean mountCheckEnabled;
            private boolean unixSocketCheckEnabled;
            private boolean magiskCheckEnabled;
            private boolean systemPropertyCheckEnabled;
            private boolean dmVerityCheckEnabled;

            public boolean isEnabled() {
                return enabled;
            }

            public boolean isRootCheckEnabled() {
                return rootCheckEnabled;
            }

            public boolean isMountChangedCheckEnabled() {
                return mountChangedCheckEnabled;
            }

            public boolean isMountCheckEnabled() {
                return mountCheckEnabled;
            }

            public boolean isUnixSocketCheckEnabled() {
                return unixSocketCheckEnabled;
            }

            public boolean isMagiskCheckEnabled() {
                return magiskCheckEnabled;
            }

            public boolean isSystemPropertyCheckEnabled() {
                return systemPropertyCheckEnabled;
            }

            public boolean isDmVerityCheckEnabled() {
                return dmVerityCheckEnabled;
            }
        }
    }
}
