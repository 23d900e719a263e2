/*
 * Applies screen and clipboard protection to an application's activities once protectApplication
 * registers a lifecycle observer. On each resume the observer calls protectActivity. Depending on
 * two volatile flags that both start false, this adds the secure window flag and/or attaches a
 * layout listener to the activity's decor view. That listener calls protectView on every layout
 * pass, which walks the view tree and wraps each TextView's selection callback so that preparing
 * its menu calls removeRestrictedMenuItems. The observed-activity set keeps one listener per
 * activity instance and drops an activity when it is destroyed.
 */
package app.protection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Provider;
import logging.LogCategory;
import logging.Logger;

/** Handles resource protection operations. */
public class ProtectionManager {

    /**
     * Activities that already have a layout listener. Entries are added in protectClipboard and
     * removed only by unprotectActivity.
     */
    private final Set<Activity> observedActivities = new HashSet<>();
    private final Context context;
    private final Provider<ActivityLifecycleObserver> lifecycleCallbacksProvider;
    private final Provider<ClipboardLayoutListener> layoutListenerProvider;
    private final Provider<ProtectedActionModeCallback> actionModeCallbackProvider;
    /**
     * Volatile, so a flag changed by a setter on one thread is seen by lifecycle callbacks on
     * another. A change affects only later protectActivity calls.
     */
    private volatile boolean screenProtectionEnabled;
    private volatile boolean clipboardProtectionEnabled;

    public ProtectionManager(Context context,
                             Provider<ActivityLifecycleObserver> lifecycleCallbacksProvider,
                             Provider<ClipboardLayoutListener> layoutListenerProvider,
                             Provider<ProtectedActionModeCallback> actionModeCallbackProvider) {
        this.context = context;
        this.lifecycleCallbacksProvider = lifecycleCallbacksProvider;
        this.layoutListenerProvider = layoutListenerProvider;
        this.actionModeCallbackProvider = actionModeCallbackProvider;
    }

    private void protectClipboard(Activity activity) {
        // Resumes repeat for the same activity, so this check stops a second listener from being
        // attached on each resume.
        if (observedActivities.contains(activity)) {
            Logger.log(
                    LogCategory.SDK,
                    "Activity " + activity.getClass().getSimpleName() + " already being observed");
        } else {
            observedActivities.add(activity);

            Logger.log(
                    LogCategory.SDK,
                    "Protecting clipboard for activity: "
                            + activity.getClass().getSimpleName());
            ClipboardLayoutListener listener = layoutListenerProvider.get();
            View decorView = activity.getWindow().getDecorView();
            listener.setView(decorView);
            // Observing the decor view covers the whole window. Because the listener runs on every
            // global layout, text views added after this call are also wrapped.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }

    private void wrapActionModeCallback(TextView textView) {
        ActionMode.Callback currCallback = textView.getCustomSelectionActionModeCallback();

        // Views already wrapped are skipped, so repeated layout passes never nest wrappers. An
        // existing custom callback becomes the delegate, so its behaviour is kept.
        if (!(currCallback instanceof ProtectedActionModeCallback)) {
            ProtectedActionModeCallback protectedCallback = actionModeCallbackProvider.get();
            if (currCallback != null) {
                protectedCallback.setDelegate(currCallback);
            }
            textView.setCustomSelectionActionModeCallback(protectedCallback);
        }
    }

    /**
     * Depth-first walk: ViewGroups recurse into every non-null child, TextViews (including
     * subclasses such as EditText) are wrapped, and other views are ignored.
     */
    private void protectTextViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child != null) {
                    protectTextViews(child);
                }
            }
        }
        else if (view instanceof TextView) {
            wrapActionModeCallback((TextView) view);
        }
    }

    private void protectScreen(Activity activity) {
        Logger.log(
                LogCategory.SDK,
                "Protecting screen for activity: " + activity.getClass().getSimpleName());
        // Adding the flag again on each resume has no extra effect, and this class never clears
        // it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    void protectView(View view) {
        LogCategory legacyCategory = LogCategory.LEGACY;
        protectTextViews(view);
    }

    /**
     * Removes the restricted actions from the specified menu.
     *
     * @param menu menu to protect
     * @return true if any item was removed
     */
    boolean removeRestrictedMenuItems(Menu menu) {
        Logger.log(LogCategory.SDK, "Protecting context menu");
        boolean retValue = false;

        // Copy, cut and share text are checked on every version; text assist is checked only from
        // Android O, where that id was introduced. Example: a menu with copy, paste and select all
        // loses only copy, and the method returns true.
        MenuItem copyItem = menu.findItem(android.R.id.copy);
        if (copyItem != null) {
            Logger.log(LogCategory.SDK, "Removing copy from text view context menu");
            menu.removeItem(android.R.id.copy);
            retValue = true;
        }

        MenuItem cutItem = menu.findItem(android.R.id.cut);
        if (cutItem != null) {
            Logger.log(LogCategory.SDK, "Removing cut from text view context menu");
            menu.removeItem(android.R.id.cut);
            retValue = true;
        }

        int currSdkVersion = Build.VERSION.SDK_INT;
        MenuItem shareItem = menu.findItem(android.R.id.shareText);
        if (shareItem != null) {
            Logger.log(LogCategory.SDK, "Removing share text from text view context menu");
            menu.removeItem(android.R.id.shareText);
            retValue = true;
        }

        if (currSdkVersion >= Build.VERSION_CODES.O)  {
            MenuItem textAssistItem = menu.findItem(android.R.id.textAssist);
            if (textAssistItem != null) {
                Logger.log(LogCategory.SDK, "Removing text assist from text view context menu");
                menu.removeItem(android.R.id.textAssist);
                retValue = true;
            }
        }

        return retValue;
    }

    /**
     * Called by android lifecycle callback class to protect certain activity lifecycle-aware
     * resources.
     *
     * @param activity activity to protect
     */
    void protectActivity(Activity activity) {
        // The two protections are independent; with both flags false, a resume changes nothing.
        if (isClipboardProtectionEnabled()) {
            protectClipboard(activity);
        }

        if (isScreenProtectionEnabled()) {
            protectScreen(activity);
        }
    }

    /**
     * This enables resource protection for the whole application using {@linkplain
     * Application.ActivityLifecycleCallbacks} to protect them individually. Application context is
     * required to access the lifecycle callbacks.
     */
    public void protectApplication() {
        // Lifecycle callbacks are only reachable through an Application, so any other context
        // makes this a silent no-op.
        if (!(context instanceof Application)) {
            return;
        }
        Application appCtx = (Application) context;
        Logger.log(LogCategory.SDK, "Protecting data for application: " + appCtx.getClass().getSimpleName());
        Application.ActivityLifecycleCallbacks callbacks = lifecycleCallbacksProvider.get();
        // Unregister first so the callbacks are never registered twice
        appCtx.unregisterActivityLifecycleCallbacks(callbacks);
        appCtx.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Un-protect resources in current activity.
     *
     * @param activity activity
     */
    void unprotectActivity(Activity activity) {
        // The log depends on the flag but the removal does not. An activity is dropped from the
        // set even if clipboard protection was switched off after it was observed.
        if (isClipboardProtectionEnabled()) {
            Logger.log(
                    LogCategory.SDK,
                    "Un-protecting clipboard for activity: "
                            + activity.getClass().getSimpleName());
        }
        observedActivities.remove(activity);
    }

    private boolean isScreenProtectionEnabled() {
        return screenProtectionEnabled;
    }

    public boolean isClipboardProtectionEnabled() {
        return clipboardProtectionEnabled;
    }

    public void setScreenProtectionEnabled(boolean enabled) {
        screenProtectionEnabled = enabled;
    }

    public void setClipboardProtectionEnabled(boolean enabled) {
        clipboardProtectionEnabled = enabled;
    }
}
