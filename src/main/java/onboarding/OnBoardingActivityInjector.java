/*
 * Writes a LaunchRouter into an OnBoardingActivity's activityNavigator field through one static
 * setter, overwriting any earlier value.
 */
package onboarding;

import com.velrino.za.ui.onboarding.OnBoardingActivity;

import app.navigation2.LaunchRouter;

public final class OnBoardingActivityInjector {
    public static void setActivityNavigator(OnBoardingActivity activity, LaunchRouter launchRouter) {
        activity.activityNavigator = launchRouter;
    }
}
