/*
 * Static setters give SplashActivity its LaunchRouter, LaunchServices and StateListener by writing
 * its fields. Each call overwrites any earlier value, and none of them checks for null.
 */
package app.injection2;

import com.velrino.zonealarm.mobilesecurity.Activities.SplashActivity;

import state.StateListener;

import app.navigation2.LaunchRouter;

import app.launch.LaunchServices;

/**
 * Assigns splash activity fields directly.
 */
public final class SplashActivityInjector {

    public static void setLaunchRouter(SplashActivity splashActivity, LaunchRouter launchRouter) {
        splashActivity.launchRouter = launchRouter;
    }

    public static void setLaunchServices(SplashActivity splashActivity, LaunchServices launchServices) {
        splashActivity.launchServices = launchServices;
    }

    /**
     * The StateListener is stored in the field named tracker.
     */
    public static void setTracker(SplashActivity splashActivity, StateListener stateListener) {
        splashActivity.tracker = stateListener;
    }
}
