/*
 * Fills the dependencies of an OnBoardingViewModel, with one static setter per field, each writing
 * its argument straight into the matching field. Each call overwrites the field with the given
 * value, null included. The setters can run in any order, since none reads another field.
 */
package onboarding;

import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;
import com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning.LinkScanningManager;

import app.launch.LaunchServices;

import app.scanner.SdkManager;

import app.navigation.AppUtils;

public final class SelmeLixInjector {
    public static void setLaunchServices(OnBoardingViewModel viewModel, LaunchServices launchServices) {
        viewModel.launchServices = launchServices;
    }

    public static void setLinkScanningManager(OnBoardingViewModel viewModel, LinkScanningManager linkScanningManager) {
        viewModel.linkScanningManager = linkScanningManager;
    }

    /**
     * The SdkManager lands in the field named sdkClientWrapper.
     */
    public static void setSdkClientWrapper(OnBoardingViewModel viewModel, SdkManager sdkManager) {
        viewModel.sdkClientWrapper = sdkManager;
    }

    public static void setSharedPreferences(OnBoardingViewModel viewModel, SharedPreferences sharedPreferences) {
        viewModel.sharedPreferences = sharedPreferences;
    }

    public static void setSelmeLixManager(OnBoardingViewModel viewModel, SelmeLixManager selmeLixManager) {
        viewModel.selmeLixManager = selmeLixManager;
    }

    public static void setAppUtils(OnBoardingViewModel viewModel, AppUtils appUtils) {
        viewModel.appUtils = appUtils;
    }
}
