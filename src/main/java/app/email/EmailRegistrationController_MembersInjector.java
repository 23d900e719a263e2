package app.email;

import app.navigation.AppUtils;
import app.sdkconfig.AlarmScheduler;
import com.velrino.zonealarm.mobilesecurity.registration.email_registration.EmailRegistrationFlowViewModel;
import net.ixrino.NetworkMonitor;
import registration.RegistrationHost;
import state.StateListener;

/**
 * Writes the public fields of an existing EmailRegistrationFlowViewModel; its constructor calls
 * the component before it shows the first state.
 */
public final class EmailRegistrationController_MembersInjector {
    public static void injectStateListener(EmailRegistrationFlowViewModel instance, StateListener tracker) {
        instance.tracker = tracker;
    }

    public static void injectRegistrationHost(EmailRegistrationFlowViewModel instance, RegistrationHost flavorApi) {
        instance.flavorApi = flavorApi;
    }

    public static void injectAppUtils(EmailRegistrationFlowViewModel instance, AppUtils utils) {
        instance.utils = utils;
    }

    public static void injectNetworkMonitor(EmailRegistrationFlowViewModel instance, NetworkMonitor networkUtils) {
        instance.networkUtils = networkUtils;
    }

    public static void injectServerCommunicator(EmailRegistrationFlowViewModel instance,
                                                AlarmScheduler licenseRestClientUsage) {
        instance.licenseRestClientUsage = licenseRestClientUsage;
    }
}
