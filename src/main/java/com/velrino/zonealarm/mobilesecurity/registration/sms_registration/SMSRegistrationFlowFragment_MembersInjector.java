package com.velrino.zonealarm.mobilesecurity.registration.sms_registration;

import com.velrino.zonealarm.mobilesecurity.captive.CaptiveChecker;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.gallarix.dagger.MembersInjector;

public final class SMSRegistrationFlowFragment_MembersInjector implements MembersInjector<SMSRegistrationFlowFragment> {
    public static void injectEventLogger(SMSRegistrationFlowFragment instance, CaptiveChecker captiveChecker) {
        instance.eventLogger = captiveChecker;
    }

    public static void injectUtils(SMSRegistrationFlowFragment instance, AppUtils2 appUtils) {
        instance.utils = appUtils;
    }
}
