/*
 * Builds NotificationHelper instances. Each get() call reads one value from each of the four held
 * sources and passes them to a new NotificationHelper, so nothing is cached between calls.
 * newInstance builds a helper directly from values the caller already has.
 */
package com.velrino.zonealarm.mobilesecurity.Notifications;

import android.content.Context;

import com.velrino.zonealarm.mobilesecurity.callbacks.SubscriptionController;
import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.velrino.zonealarm.mobilesecurity.core.LicenseManager;
import com.gallarix.dagger.internal.Factory;

public final class NotificationHelperFactory implements Factory<NotificationHelper> {
    private final l.a.a<AppUtils2> appUtilsProvider;
    private final l.a.a<Context> contextProvider;
    private final l.a.a<SubscriptionController> notificationHandlerProvider;
    private final l.a.a<LicenseManager> userStateProvider;

    /**
     * Parameters follow the same order as create and newInstance: context, license state, app
     * utilities, then subscription controller.
     */
    public NotificationHelperFactory(l.a.a<Context> contextProvider, l.a.a<LicenseManager> userStateProvider, l.a.a<AppUtils2> appUtilsProvider, l.a.a<SubscriptionController> notificationHandlerProvider) {
        this.contextProvider = contextProvider;
        this.userStateProvider = userStateProvider;
        this.appUtilsProvider = appUtilsProvider;
        this.notificationHandlerProvider = notificationHandlerProvider;
    }

    public static NotificationHelperFactory create(l.a.a<Context> contextProvider, l.a.a<LicenseManager> userStateProvider, l.a.a<AppUtils2> appUtilsProvider, l.a.a<SubscriptionController> notificationHandlerProvider) {
        return new NotificationHelperFactory(contextProvider, userStateProvider, appUtilsProvider, notificationHandlerProvider);
    }

    public static NotificationHelper newInstance(Context context, LicenseManager userState, AppUtils2 appUtils, SubscriptionController notificationHandler) {
        return new NotificationHelper(context, userState, appUtils, notificationHandler);
    }

    @Override
    public NotificationHelper get() {
        // The sources are read in constructor order, and a fresh helper is returned on every call.
        return newInstance(this.contextProvider.get(), this.userStateProvider.get(), this.appUtilsProvider.get(), this.notificationHandlerProvider.get());
    }
}
