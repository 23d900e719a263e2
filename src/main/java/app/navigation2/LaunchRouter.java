/*
 * Picks the first screen at launch and finishes the calling activity. An inactive license wins
 * over everything and opens activation, passing a code resolved from a VIEW intent's URI when one
 * exists; otherwise a pending tutorial opens on-boarding, else the main screen. setIntent must be
 * called before route for a code to be found; without it activation starts with no code.
 */
package app.navigation2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import app.log.Logger;
import app.navigation.LicenseManager;
import com.velrino.za.ui.onboarding.OnBoardingActivity;
import com.velrino.zonealarm.mobilesecurity.Activities.MainActivity;
import com.velrino.zonealarm.mobilesecurity.registration.ActivationActivity;
import registration.RegistrationHost;

/**
 * Routes the launch to activation, on-boarding or the main screen and finishes the calling activity.
 */
public final class LaunchRouter {
    private final Context context;
    private final app.navigation.AppUtils utils;
    private final LicenseManager licenseUtils;
    private final RegistrationHost flavorApi;
    /**
     * Null until setIntent runs; only read by route in the activation branch.
     */
    private Intent intent;

    public LaunchRouter(Context context, app.navigation.AppUtils utils, LicenseManager licenseUtils, RegistrationHost flavorApi) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(utils, "utils");
        Intrinsics.checkNotNullParameter(licenseUtils, "licenseUtils");
        Intrinsics.checkNotNullParameter(flavorApi, "flavorApi");
        this.context = context;
        this.utils = utils;
        this.licenseUtils = licenseUtils;
        this.flavorApi = flavorApi;
    }

    /**
     * Returns a code only for an ACTION_VIEW intent with data, and the flavor API may still
     * resolve that URI to null. Example: a launcher MAIN intent gives null, so activation starts
     * without a code.
     */
    private final String extractActivationCode(Intent intent) {
        String resolveUri;
        if ((intent == null ? null : intent.getAction()) != null && Intrinsics.areEqual(intent.getAction(), "android.intent.action.VIEW")) {
            Uri data = intent.getData();
            if (data == null) {
                resolveUri = null;
            } else {
                resolveUri = this.flavorApi.resolveUri(data);
            }
            return resolveUri;
        }
        return null;
    }

    private final void navigateToActivation(String activationCode) {
        Logger.infoMessage("moving to activation activity");
        Context context = this.context;
        Intent intent = new Intent(this.context, ActivationActivity.class);
        if (activationCode != null) {
            // The extra is left out entirely for a null code, so ActivationActivity sees it as
            // absent.
            intent.putExtra("ACTIVATION_CODE", activationCode);
        }
        // Needed when the stored context is not an activity, since starting an activity from such
        // a context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private final void navigateToMain() {
        Logger.infoMessage("moving to MainActivity");
        Context context = this.context;
        Intent intent = new Intent(this.context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private final void navigateToOnBoarding() {
        Logger.infoMessage("moving to on-boarding activity");
        Context context = this.context;
        Intent intent = new Intent(this.context, OnBoardingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final void route(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The license check comes first, so an inactive license goes to activation even when the
        // tutorial is still pending.
        if (this.licenseUtils.isLicenseInactive()) {
            navigateToActivation(extractActivationCode(this.intent));
        } else if (this.utils.shouldShowTutorial()) {
            navigateToOnBoarding();
        } else {
            navigateToMain();
        }
        // Runs after every branch, so the caller never stays on screen behind the new activity.
        activity.finish();
    }

    public final void setIntent(Intent intent) {
        this.intent = intent;
    }
}
