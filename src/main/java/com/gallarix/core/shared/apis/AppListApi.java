/*
 * Defines the request and response bodies for reporting a device's installed apps. Input carries a
 * device hash, a list of AppBasicInfo entries and a detectedOnDevice flag. Output carries a
 * collection of strings listing the apps to upload, plus a test field.
 */
package com.gallarix.core.shared.apis;

import com.gallarix.core.server.apis.VersionedObject;
import com.gallarix.core.shared.model.AppBasicInfo;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class AppListApi {

    public static class Input implements VersionedObject {

        private static final long serialVersionUID = 8618222594778438612L;

        private String deviceHash;

        /**
         * Defaults to true, and the constructor never changes it.
         */
        private boolean detectedOnDevice = true;

        private List<AppBasicInfo> appBasicInfos;

        public Input(String deviceHash, List<AppBasicInfo> appBasicInfos) {
            this.deviceHash = deviceHash;
            this.appBasicInfos = appBasicInfos;
        }
    }

    public static class Output implements VersionedObject {

        private static final long serialVersionUID = -2045702722955294106L;

        private Collection<String> appsToUpload;
        /**
         * Holds this default text until setTest replaces it.
         */
        private String test = "test default value";

        /**
         * Starts with an empty LinkedList, so getAppsToUpload returns an empty collection rather
         * than null when nothing was set.
         */
        public Output() {
            this.appsToUpload = new LinkedList<String>();
        }

        /**
         * Keeps the reference it is given, so a null argument leaves getAppsToUpload returning
         * null.
         */
        public Output(Collection<String> appsToUpload) {
            this.appsToUpload = appsToUpload;
        }

        public Collection<String> getAppsToUpload() {
            return appsToUpload;
        }

        public String getTest() {
            return test;
        }

        public void setAppsToUpload(Collection<String> appsToUpload) {
            this.appsToUpload = appsToUpload;
        }

        public void setTest(String test) {
            this.test = test;
        }
    }
}
