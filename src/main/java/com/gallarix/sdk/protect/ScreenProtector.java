/*
 * Blocks screenshots and clipboard actions in an app's screens according to two boolean settings.
 * protectApplication registers a lifecycle guard on the application. protectActivity sets the
 * secure window flag and, when clipboard protection is on, attaches a layout listener to the decor
 * view. On each layout pass that listener calls protectViewTree, which walks the hierarchy and
 * wraps each TextView's selection callback so its menu loses copy, cut, share and text-assist
 * items.
 */
package com.gallarix.sdk.protect;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.sdk.storage.SettingsStore;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Provider;

public class ScreenProtector {

    private final SettingsStore settings;

    /**
     * Holds the activities that already have a layout listener attached; unprotectClipboard
     * removes an entry only while clipboard protection is enabled.
     */
    private final Set<Activity> protectedActivities = new HashSet<>();

    /**
     * These are held as providers so that a listener or callback can be fetched per activity or
     * per text view.
     */
    private final Provider<ActivityLifecycleGuard> lifecycleGuardProvider;
    private final Provider<ClipboardLayoutListener> clipboardListenerProvider;
    private final Provider<ProtectedActionModeCallback> actionModeCallbackProvider;

    public ScreenProtector(Provider<ActivityLifecycleGuard> lifecycleGuardProvider,
                           Provider<ClipboardLayoutListener> clipboardListenerProvider,
                           Provider<ProtectedActionModeCallback> actionModeCallbackProvider,
                           SettingsStore settings) {

        this.lifecycleGuardProvider = lifecycleGuardProvider;
        this.clipboardListenerProvider = clipboardListenerProvider;
        this.actionModeCallbackProvider = actionModeCallbackProvider;
        this.settings = settings;
    }

    private void protectScreen(Activity activity) {
        SdkLogger.info2("Protecting screen for activity: " + activity.getClass().getSimpleName());
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        activity.getWindow().addFlags(LayoutParams.FLAG_SECURE);
    }

    public void protectApplication(Application application) {
        boolean clipboardProtectionEnabled = isClipboardProtectionEnabled();
        boolean screenProtectionEnabled = isScreenshotProtectionEnabled();

        // With both settings off, the guard is unregistered, so activities created afterwards are
        // left untouched.
        if (!clipboardProtectionEnabled && !screenProtectionEnabled) {
            SdkLogger.info2("Un-protecting data for application: " + application.getClass().getSimpleName());

            application.unregisterActivityLifecycleCallbacks(lifecycleGuardProvider.get());
            return;
        }

        SdkLogger.info2("Protecting data for application: " + application.getClass().getSimpleName() + " [clipboard=" + clipboardProtectionEnabled + ", screenshot=" + screenProtectionEnabled + "]");

        Application.ActivityLifecycleCallbacks callbacks = lifecycleGuardProvider.get();
        // Unregistering first stops repeated calls from adding the same guard twice. This only
        // works when the provider returns the same guard instance each time.
        application.unregisterActivityLifecycleCallbacks(callbacks);
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    void protectActivity(Activity activity) {
        // Each setting is read at call time, so a change in settings applies to the next activity
        // without registering again.
        if (isClipboardProtectionEnabled()) {
            protectClipboard(activity);
        }
        if (isScreenshotProtectionEnabled()) {
            protectScreen(activity);
        }
    }

    void unprotectClipboard(Activity activity) {
        if (isClipboardProtectionEnabled()) {
            SdkLogger.info2("Un-protecting clipboard for activity: " + activity.getClass().getSimpleName());
            protectedActivities.remove(activity);
        }
    }

    private void protectViewHierarchy(View view) {
        // Only the children of ViewGroups are visited, and only TextView leaves are wrapped; other
        // leaves are skipped.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);

                if (child != null) {
                    protectViewHierarchy(child);
                }
            }
        } else if (view instanceof TextView) {
            protectTextView((TextView) view);
        }
    }

    private void protectClipboard(Activity activity) {
        if (protectedActivities.contains(activity)) {
            // Nothing to do here- the activity is already being observed.
            SdkLogger.info2("Activity " + activity.getClass().getSimpleName() + " already being observed");
        } else {
            protectedActivities.add(activity);

            SdkLogger.info2("Protecting clipboard for activity: " + activity.getClass().getSimpleName());

            // One listener per activity, bound to that activity's decor view, so every later
            // layout change walks the whole tree again and picks up newly added text views.
            ClipboardLayoutListener listener = clipboardListenerProvider.get();

            View decorView = activity.getWindow().getDecorView();
            listener.setView(decorView);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }

    private void protectTextView(TextView view) {
        ActionMode.Callback callback = view.getCustomSelectionActionModeCallback();

        // Unless we've already protected the view- do it now. This means replace it's custom callback
        // with our own that filters away the copy/paste options
        if (!(callback instanceof ProtectedActionModeCallback)) {
            // Because already-wrapped views are skipped, repeated layout passes never wrap a
            // wrapper, and the original callback stays the delegate.
            ProtectedActionModeCallback protectedCallback = actionModeCallbackProvider.get();

            // Set the delegate to the existing callback so we'll be able to call it as well
            if (callback != null) {
                protectedCallback.setDelegate(callback);
            }
            view.setCustomSelectionActionModeCallback(protectedCallback);
        }
    }

    boolean removeCopyMenuItems(Menu menu) {
        SdkLogger.info2("Protecting context menu");

        // Returns true if at least one item was removed. For example, a menu holding copy and
        // paste yields true, with only paste left.
        boolean removedAny = false;
        if (menu.findItem(android.R.id.copy) != null) {
            SdkLogger.info2("Removing copy from text view context menu");
            menu.removeItem(android.R.id.copy);
            removedAny = true;
        }
        if (menu.findItem(android.R.id.cut) != null) {
            SdkLogger.info2("Removing cut from text view context menu");
            menu.removeItem(android.R.id.cut);
            removedAny = true;
        }
        // The share-text and text-assist ids exist only from API 23 and API 26 respectively, hence
        // the version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && menu.findItem(android.R.id.shareText) != null) {
            SdkLogger.info2("Removing share text from text view context menu");
            menu.removeItem(android.R.id.shareText);
            removedAny = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && menu.findItem(android.R.id.textAssist) != null) {
            SdkLogger.info2("Removing text assist from text view context menu");
            menu.removeItem(android.R.id.textAssist);
            removedAny = true;
        }

        return removedAny;
    }

    void protectViewTree(View view) {
        SdkLogger.verbose2("Protecting new view tree");
        protectViewHierarchy(view);
    }

    public void protectDialog(Dialog dialog) {
        SdkLogger.info2("Protecting clipboard in dialog");
        // A dialog gets a single walk of its current view tree, with no layout listener attached,
        // and this runs without checking the clipboard setting.
        protectViewTree(dialog.getWindow().getDecorView());
    }

    /**
     * Both settings are read from the store on every call and are not cached here.
     */
    private boolean isScreenshotProtectionEnabled() {
        return settings.getBoolean(SettingsStore.BooleanSettingKey.SCREENSHOT_PROTECTION_ENABLED);
    }

    public boolean isClipboardProtectionEnabled() {
        return settings.getBoolean(SettingsStore.BooleanSettingKey.CLIPBOARD_PROTECTION_ENABLED);
    }
}
