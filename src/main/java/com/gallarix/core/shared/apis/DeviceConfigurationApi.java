/*
 * Defines the request and response bodies for fetching a device's configuration. Input names the
 * device by its hash. Output returns a BaseDeviceConfiguration. Both classes have no-argument
 * constructors and setters, so they can also be filled in field by field.
 */
package com.gallarix.core.shared.apis;

import com.gallarix.core.server.apis.VersionedObject;
import com.gallarix.core.shared.model.BaseDeviceConfiguration;

public class DeviceConfigurationApi {

    public static class Input implements VersionedObject {

        private static final long serialVersionUID = 7270708859354217293L;

        private String deviceHash;

        public Input() {
        }

        public Input(String deviceHash) {
            this.deviceHash = deviceHash;
        }

        public String getDeviceHash() {
            return deviceHash;
        }

        public void setDeviceHash(String deviceHash) {
            this.deviceHash = deviceHash;
        }
    }

    public static class Output implements VersionedObject {

        private static final long serialVersionUID = -7600889657406475436L;

        /**
         * Typed as the base class, so it can hold a subclass such as AndroidDeviceConfiguration.
         */
        private BaseDeviceConfiguration deviceConfiguration;

        /**
         * Leaves deviceConfiguration null until the setter or the other constructor supplies one.
         */
        public Output() {
        }

        public Output(BaseDeviceConfiguration deviceConfiguration) {
            this.deviceConfiguration = deviceConfiguration;
        }

        public BaseDeviceConfiguration getDeviceConfiguration() {
            return deviceConfiguration;
        }

        public void setDeviceConfiguration(BaseDeviceConfiguration deviceConfiguration) {
            this.deviceConfiguration = deviceConfiguration;
        }
    }
}
