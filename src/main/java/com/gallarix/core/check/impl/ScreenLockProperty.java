/*
 * Reports whether the device lacks a secure keyguard by asking the system KeyguardManager, and
 * saves the answer to the PersistenceManager each time it is computed. collectProperties adds the
 * negated result as NoScreenLockProtection.
 */
package com.gallarix.core.check.impl;

import android.app.KeyguardManager;
import android.content.Context;

import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.check.PropertyCheck;
import com.gallarix.core.shared.model.DeviceProperty;

import java.util.Collection;

import static com.gallarix.core.base.logging.Logger.verbose2;
import static com.gallarix.core.base.logging.Logger.warningWithCause;

public class ScreenLockProperty implements PropertyCheck {

    private final Context context;
    private final PersistenceManager store;

    public ScreenLockProperty(Context context, PersistenceManager store) {
        this.context = context;
        this.store = store;
    }

    @Override
    public String getName() {
        return "SCREEN-LOCK";
    }

    @Override
    public void collectProperties(Collection<DeviceProperty> props) {
        boolean isScreenLockSecured = isScreenLockSecured();
        props.add(new DeviceProperty(PropertiesConsts.Properties.NoScreenLockProtection.name(), !isScreenLockSecured, null));
    }

    public boolean isScreenLockSecured() {
        // If the lookup throws, the method keeps this default and reports the lock as secured.
        boolean isScreenLockSecured = true;    // feature detection default

        try {
            final KeyguardManager keyguardManager =
                    (KeyguardManager) this.context.getSystemService(
                            Context.KEYGUARD_SERVICE);
            // A missing KeyguardManager counts as not secured, unlike an exception, which keeps
            // the default true.
            isScreenLockSecured = keyguardManager != null && keyguardManager.isKeyguardSecure();
            verbose2("isKeyguardSecure: " + isScreenLockSecured);
        } catch (Exception e) {
            warningWithCause("isScreenLockSecured execution problem", e);
        }
        // Runs on both the success and exception paths, so the store always holds the value
        // returned here.
        this.store.setScreenLockSecured(isScreenLockSecured);
        return isScreenLockSecured;
    }
}
