package com.velrino.zonealarm.mobilesecurity.registration.sms_registration;

import app.navigation.AppUtils;

import net.ixrino.NetworkMonitor;

public final class SMSRegistrationFlowFragment_MembersInjector {
    public static void injectNetworkMonitor(SMSRegistrationFlowFragment instance, NetworkMonitor networkMonitor) {
        instance.networkUtils = networkMonitor;
    }

    public static void injectAppUtils(SMSRegistrationFlowFragment instance, AppUtils appUtils) {
        instance.utils = appUtils;
    }
}
