/*
 * Forwards activity lifecycle events to ProtectionManager: each resume protects the activity and
 * each destroy releases it. The remaining callbacks are left empty.
 */
package app.protection;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

/** {@linkplain Application.ActivityLifecycleCallbacks} that protect resumed activities. */
class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private final ProtectionManager protectionManager;

    public ActivityLifecycleObserver(ProtectionManager protectionManager) {
        this.protectionManager = protectionManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        protectionManager.unprotectActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    /**
     * On Android Q and later, protection runs after the resume completes. onActivityResumed skips
     * these versions, so an activity is not protected twice per resume.
     */
    @Override
    public void onActivityPostResumed(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            protectionManager.protectActivity(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Below Q the post-resume callback is not delivered, so protection happens here instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            protectionManager.protectActivity(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}
}
