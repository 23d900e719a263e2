package app.sms;

import api.FirstApiService;
import api.SecondApiService;
import app.navigation.AppUtils;
import app.navigation.DeviceIdProvider;
import app.navigation.LicenseManager;
import com.velrino.zonealarm.mobilesecurity.RegistrationManager;
import com.velrino.zonealarm.mobilesecurity.registration.sms_registration.SmsRegistrationViewModel;

/**
 * Writes the public fields of an existing SmsRegistrationViewModel.
 */
public final class SmsRegistrationController_MembersInjector {
    public static void injectRegistrationManager(SmsRegistrationViewModel instance, RegistrationManager registrationManager) {
        instance.registrationManager = registrationManager;
    }

    public static void injectFirstApiService(SmsRegistrationViewModel instance, FirstApiService errorConverter) {
        instance.errorConverter = errorConverter;
    }

    public static void injectDeviceIdProvider(SmsRegistrationViewModel instance, DeviceIdProvider deviceIdGenerator) {
        instance.deviceIdGenerator = deviceIdGenerator;
    }

    public static void injectLicenseManager(SmsRegistrationViewModel instance, LicenseManager licenseUtils) {
        instance.licenseUtils = licenseUtils;
    }

    public static void injectAppUtils(SmsRegistrationViewModel instance, AppUtils utils) {
        instance.utils = utils;
    }

    public static void injectSecondApiService(SmsRegistrationViewModel instance, SecondApiService licenseApi) {
        instance.licenseApi = licenseApi;
    }
}
