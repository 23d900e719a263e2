/*
 * Writes the network monitor and app utilities into the networkUtils and utils fields of an
 * SMSRegistrationFlowFragment, one static setter each.
 */
package com.velrino.zonealarm.mobilesecurity.registration.sms_registration;

import net.ixrino.NetworkMonitor;
import app.navigation.AppUtils;

public final class SMSRegistrationFlowFragment_MembersInjector {
    public static void injectNetworkUtils(SMSRegistrationFlowFragment instance, NetworkMonitor networkMonitor) {
        instance.networkUtils = networkMonitor;
    }

    public static void injectUtils(SMSRegistrationFlowFragment instance, AppUtils appUtils) {
        instance.utils = appUtils;
    }
}
