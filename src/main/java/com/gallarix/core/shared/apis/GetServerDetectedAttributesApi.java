/*
 * Defines the request and response bodies for getting server-detected attributes of one device.
 * The request is keyed by a device hash, and the reply is a plain list of threat strings.
 */
package com.gallarix.core.shared.apis;

import com.gallarix.core.server.apis.VersionedObject;

import java.util.List;

public class GetServerDetectedAttributesApi {

    public static class Input implements VersionedObject {

        private static final long serialVersionUID = 3201107433812320195L;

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

        private static final long serialVersionUID = 6253225606515665080L;

        /**
         * Stays null when the no-argument constructor is used, until setThreatsList is called.
         */
        private List<String> threatsList ;


        public List<String> getThreatsList() {
            return threatsList;
        }

        public void setThreatsList(List<String> threatsList) {
            this.threatsList = threatsList;
        }

        public Output() {

        }

        /**
         * Stores the list reference it is given as the threats list.
         */
        public Output(List<String> theatsList) {
            this.threatsList = theatsList;
        }

    }
}
