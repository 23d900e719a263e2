/*
 * Hides Android API-level differences behind static methods. When the class loads, it picks one
 * implementation from a chain of private classes, and every public method delegates to it. Each
 * class in the chain extends the one for the previous API level and overrides only what changed
 * there. The receiver-registration methods also check the app's target SDK through CommonUtils.
 * That check decides between a runtime receiver held in a static field and toggling a manifest
 * component. That state is process-wide, so register and unregister calls pair up across the whole
 * process.
 */
package com.gallarix.core.common.utils;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.core.app.NotificationCompat;

import com.gallarix.core.components.receivers.ApkUpdateReceiver;
import com.gallarix.core.components.receivers.ConnectivityChangeReceiver;
import com.gallarix.core.logging.SdkLogger;

import java.util.Locale;

/**
 * Utilities method for getting API-specific implementation of different actions
 */
public final class ApiProxy {

    /**
     * Set once in the static block and never reassigned; every public method delegates here.
     */
    private static BaseImpl Impl;

    static {
        // Checks run from newest to oldest so the most specific class wins: SDK_INT 25 fails the O
        // test (26) and passes N (24), giving NougatImpl, which still inherits the Marshmallow and
        // older overrides.
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.O) {
            Impl = new OreoImpl();
        } else if (sdk >= Build.VERSION_CODES.N) {
            Impl = new NougatImpl();
        } else if (sdk >= Build.VERSION_CODES.M) {
            Impl = new MarshmallowImpl();
        } else if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            Impl = new LollipopImpl();
        } else if (sdk >= Build.VERSION_CODES.KITKAT_WATCH) {
            Impl = new KitKatWatchImpl();
        } else if (sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Impl = new JellyBeanMR1Impl();
        } else if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            Impl = new JellyBeanImpl();
        } else {
            Impl = new BaseImpl();            
        }
    }

    public static Locale getLocale(Context context) {
        return Impl.getLocale(context);
    }

    public static boolean isAirplaneModeOn(Context context) {
        return Impl.isAirplaneModeOn(context);
    }

    public static NetworkInfo getNetworkInfo(ConnectivityManager cm, int type) {
        return Impl.getNetworkInfo(cm, type);
    }

    public static int getSharedPreferencesMode() {
        return Impl.getPreferencesMode();
    }

    public static CharSequence processHtml(String html) {
        return Impl.processHtml(html);
    }

    public static boolean isScreenOn(PowerManager pm) {
        return Impl.isScreenOn(pm);
    }

    public static void registerConnectivityListeners(Context ctx, CommonUtils utils) {
        Impl.registerConnectivityListeners(ctx, utils);
    }

    public static void unregisterConnectivityListeners(Context ctx, CommonUtils utils) {
        Impl.unregisterConnectivityListeners(ctx, utils);
    }

    public static void registerApkUpdateReceiver(Context ctx, CommonUtils utils) {
        Impl.registerApkUpdateReceiver(ctx, utils);
    }

    public static void unRegisterApkUpdateReceiver(Context ctx, CommonUtils utils) {
        Impl.unRegisterApkUpdateReceiver(ctx, utils);
    }

    public static void removeSessionCookies(Context context, CookieManager cookieManager) {
        Impl.removeSessionCookies(context, cookieManager);
    }

    public static void setViewBackground(View view, Drawable drawable) {
        Impl.setViewBackground(view, drawable);
    }

    public static void setHighPriorityNotification(NotificationCompat.Builder builder) {
        Impl.setHighPriorityNotification(builder);
    }

    /**
     * Behaviour for the oldest levels; each method here is the default that subclasses inherit
     * unless they override it.
     */
    @TargetApi(Build.VERSION_CODES.BASE)
    private static class BaseImpl {
        public Locale getLocale(Context context) {
            return context.getResources().getConfiguration().locale;
        }

        public boolean isAirplaneModeOn(Context context) {
            // Reads through Settings.System with a default of 0, so a missing value counts as off
            // and any nonzero value as on.
            return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }

        public NetworkInfo getNetworkInfo(ConnectivityManager cm, int type) {
            return cm.getNetworkInfo(type);
        }

        public int getPreferencesMode() {
            // MODE_MULTI_PROCESS makes SharedPreferences check the file on disk for changes made
            // by another process, even when already loaded.
            return Context.MODE_MULTI_PROCESS;
        }

        public CharSequence processHtml(String html) {
            return Html.fromHtml(html);
        }

        public boolean isScreenOn(PowerManager pm) {
            return pm.isScreenOn();
        }

        /**
         * Passes true to CommonUtils.setComponent for the ConnectivityChangeReceiver component;
         * the matching unregister passes false for the same component.
         */
        public void registerConnectivityListeners(Context ctx, CommonUtils utils) {
            SdkLogger.info2("registering ConnectivityChangeReceiver for target api lower than 21");
            utils.setComponent(new ComponentName(ctx, ConnectivityChangeReceiver.class), true);
        }

        public void unregisterConnectivityListeners(Context ctx, CommonUtils utils) {
            SdkLogger.info2("unregister ConnectivityChangeReceiver for target api lower than 21");
            utils.setComponent(new ComponentName(ctx, ConnectivityChangeReceiver.class), false);
        }

        public void registerApkUpdateReceiver(Context ctx, CommonUtils utils) {
            SdkLogger.info2("registering ApkUpdateReceiver for target api lower than 26");
            utils.setComponent(new ComponentName(ctx, ApkUpdateReceiver.class), true);
        }

        public void unRegisterApkUpdateReceiver(Context ctx, CommonUtils utils) {
            SdkLogger.info2("unregister ApkUpdateReceiver for target api lower than 26");
            utils.setComponent(new ComponentName(ctx, ApkUpdateReceiver.class), false);
        }

        public void removeSessionCookies(Context context, CookieManager cookieManager) {
            // createInstance must come before getInstance, which otherwise throws
            // IllegalStateException; sync then pushes the removal to storage.
            CookieSyncManager.createInstance(context);
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }

        public void setViewBackground(View view, Drawable drawable) {
            view.setBackgroundDrawable(drawable);
        }

        public void setHighPriorityNotification(NotificationCompat.Builder builder) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static class JellyBeanImpl extends BaseImpl {
        /**
         * setBackground, added in API 16, replaces setBackgroundDrawable with the same effect.
         */
        public void setViewBackground(View view, Drawable drawable) {
            view.setBackground(drawable);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static class JellyBeanMR1Impl extends JellyBeanImpl {
        /**
         * From API 17 this value lives in Settings.Global, so the read moves there.
         */
        public boolean isAirplaneModeOn(Context context) {
            return android.provider.Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private static class KitKatWatchImpl extends JellyBeanMR1Impl {
        /**
         * isInteractive, added in API 20, replaces isScreenOn and reports whether the device is
         * ready for user interaction.
         */
        public boolean isScreenOn(PowerManager pm) {
            return pm.isInteractive();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static class LollipopImpl extends KitKatWatchImpl {
        public void removeSessionCookies(Context context, CookieManager cookieManager) {
            // A null callback discards the asynchronous result; flush then writes the cookie store
            // to storage, taking over from CookieSyncManager.
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static class MarshmallowImpl extends LollipopImpl {
        /**
         * Scans every network and returns the first whose NetworkInfo has the legacy type asked
         * for, such as ConnectivityManager.TYPE_WIFI; it returns null when none matches, so
         * callers must handle null.
         */
        public NetworkInfo getNetworkInfo(ConnectivityManager cm, int type) {
            for (Network network : cm.getAllNetworks()) {
                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                if (networkInfo != null && type == networkInfo.getType()) {
                    return networkInfo;
                }
            }

            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static class NougatImpl extends MarshmallowImpl {
        /**
         * Guards unregistration of the static receiver for every caller in the process.
         */
        private static final Object connectivityChangeReceiverLock = new Object();
        /**
         * Non-null exactly while a receiver registered here is active, which makes repeat
         * registrations no-ops until unregistration.
         */
        private static ConnectivityChangeReceiver sConnectivityChangeReceiver;

        public Locale getLocale(Context context) {
            // Takes the first, highest-priority entry of the locale list introduced in API 24.
            return context.getResources().getConfiguration().getLocales().get(0);
        }

        public CharSequence processHtml(String html) {
            // FROM_HTML_MODE_LEGACY keeps the paragraph handling of the one-argument fromHtml used
            // by BaseImpl.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }

        public void registerConnectivityListeners(Context ctx, CommonUtils utils) {
            // Uses the app's target SDK, not the device's: an app targeting 23 on an API 24 device
            // still takes the manifest component path through super.
            final int sdk = utils.getTargetSdkVersion();
            SdkLogger.info2("targetSdkVersion: " + sdk);

            if (sdk >= Build.VERSION_CODES.N) {
                SdkLogger.info2("registering ConnectivityChangeReceiver for target api >= 24");
                if (sConnectivityChangeReceiver == null) {
                    ConnectivityChangeReceiver receiver = new ConnectivityChangeReceiver();
                    // Apps targeting API 24 and above no longer get CONNECTIVITY_ACTION through
                    // manifest receivers, hence registration on the context.
                    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    ctx.registerReceiver(receiver, intentFilter);

                    sConnectivityChangeReceiver = receiver;
                } else {
                    SdkLogger.info2("ConnectivityChangeReceiver already registered");
                }
            } else {
                super.registerConnectivityListeners(ctx, utils);
            }
        }

        public void unregisterConnectivityListeners(Context ctx, CommonUtils utils) {
            SdkLogger.info2("Unregistering ConnectivityChangeReceiver for target api >= 24");

            // Checked again inside the lock so that two concurrent callers cannot both unregister
            // the same receiver; the second would get IllegalArgumentException.
            if (sConnectivityChangeReceiver != null) {
                synchronized (connectivityChangeReceiverLock) {
                    if (sConnectivityChangeReceiver != null) {
                        // unregisterReceiver must be called on the same Context that registered
                        // the receiver.
                        ctx.unregisterReceiver(sConnectivityChangeReceiver);
                        sConnectivityChangeReceiver = null;
                    }
                }
            }

            // Always runs, so the manifest component is switched off too, whichever path
            // registration took.
            super.unregisterConnectivityListeners(ctx, utils);
        }

        public void setHighPriorityNotification(NotificationCompat.Builder builder) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static class OreoImpl extends NougatImpl {
        private static final Object apkUpdateReceiverLock = new Object();
        private static BroadcastReceiver apkUpdateReceiver;

        /**
         * Same target-SDK split as for connectivity: a target of 26 or above registers once at
         * runtime, while a lower target falls back to enabling the manifest ApkUpdateReceiver
         * component.
         */
        public void registerApkUpdateReceiver(Context ctx, CommonUtils utils) {
            final int sdk = utils.getTargetSdkVersion();

            SdkLogger.info2("targetSdkVersion: " + sdk);

            if (sdk >= Build.VERSION_CODES.O) {
                if (apkUpdateReceiver == null) {
                    SdkLogger.info2("registering ApkUpdateReceiver for target api >= 26");

                    apkUpdateReceiver = new ApkUpdateReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    // Apps targeting API 26 and above cannot get these implicit package broadcasts
                    // through manifest receivers, hence runtime registration.
                    intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                    intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    // Package broadcasts carry a package: URI, so without this scheme the filter
                    // would match none of them.
                    intentFilter.addDataScheme("package");

                    ctx.registerReceiver(apkUpdateReceiver, intentFilter);

                } else {
                    SdkLogger.info2("ApkUpdateReceiver already registered");
                }
            } else {
                super.registerApkUpdateReceiver(ctx, utils);
            }
        }

        public void unRegisterApkUpdateReceiver(Context ctx, CommonUtils utils) {
            // Double-checked under the lock as for the connectivity receiver; super then disables
            // the manifest component as well.
            if (apkUpdateReceiver != null) {
                synchronized (apkUpdateReceiverLock) {
                    if (apkUpdateReceiver != null) {
                        ctx.unregisterReceiver(apkUpdateReceiver);
                        apkUpdateReceiver = null;
                    }
                }
            }

            super.unRegisterApkUpdateReceiver(ctx, utils);
        }
    }
}
