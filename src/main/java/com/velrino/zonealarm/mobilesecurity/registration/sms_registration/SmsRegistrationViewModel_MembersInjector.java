/*
 * Gives an SmsRegistrationViewModel its two dependencies by direct field assignment.
 */
package com.velrino.zonealarm.mobilesecurity.registration.sms_registration;

import com.velrino.zonealarm.mobilesecurity.RegistrationHelper;
import com.velrino.zonealarm.mobilesecurity.cloud.TokenManager;

public final class SmsRegistrationViewModel_MembersInjector {
    /**
     * The TokenManager is stored in the field named licenseRestClient, so code reading that field
     * gets this token manager.
     */
    public static void injectLicenseRestClient(SmsRegistrationViewModel instance, TokenManager tokenManager) {
        instance.licenseRestClient = tokenManager;
    }

    public static void injectRegistrationManager(SmsRegistrationViewModel instance, RegistrationHelper registrationHelper) {
        instance.registrationManager = registrationHelper;
    }
}
