/*
 * Defines the request and response bodies for looking up threat factors. Input can carry a list of
 * device hashes, a single device hash, or both, depending on the constructor used. Output returns
 * one AppThreatFactorsDetails per entry in its threats list.
 */
package com.gallarix.core.shared.apis;

import com.gallarix.core.server.apis.VersionedObject;
import com.gallarix.core.shared.model.AppThreatFactorsDetails;

import java.util.List;

public class ThreatFactorApi {

    public static class Input implements VersionedObject {

        /**
         * Filled by the one- and two-argument constructors or by setDeviceHashes, and null
         * otherwise.
         */
        private List<String> deviceHashes;

        private String deviceHash;

        public Input() {

        }

        /**
         * Sets only the list, so deviceHash stays null.
         */
        public Input(List<String> deviceHashes) {
            this.deviceHashes = deviceHashes;
        }
        public Input(List<String> deviceHashes,String deviceHash) {
            this.deviceHashes = deviceHashes;
            this.deviceHash = deviceHash;
        }

        public List<String> getDeviceHashes() {
            return this.deviceHashes;
        }
        public void setDeviceHashes(List<String> deviceHashes) {
            this.deviceHashes = deviceHashes;
        }


        public String getDeviceHash() {
            return this.deviceHash;
        }
        public void setDeviceHash(String deviceHash) {
            this.deviceHash = deviceHash;
        }

    }

    public static class Output implements VersionedObject {

        /**
         * Null until it is set by the constructor or by setThreatsList.
         */
        private List<AppThreatFactorsDetails> threatsList ;

        public List<AppThreatFactorsDetails> getThreatsList() {
            return threatsList;
        }

        public void setThreatsList(List<AppThreatFactorsDetails> threatsList) {
            this.threatsList = threatsList;
        }

        public Output() {

        }

        public Output(List<AppThreatFactorsDetails> theatsList) {
            this.threatsList = theatsList;
        }

    }
}
