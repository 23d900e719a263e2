/*
 * Dagger factory for VpnPermissionHelper: get pulls an AppUtils from the stored provider and hands
 * it to createVpnPermissionHelper, so every get returns a new helper whose allowed flag starts as
 * true.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix;

import app.navigation.AppUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VpnPermissionHelperFactory implements Factory<VpnPermissionHelper> {
    private final Provider<AppUtils> provider;

    public VpnPermissionHelperFactory(Provider<AppUtils> provider) {
        this.provider = provider;
    }

    public static VpnPermissionHelperFactory create(Provider<AppUtils> provider) {
        return new VpnPermissionHelperFactory(provider);
    }

    public static VpnPermissionHelper createVpnPermissionHelper(AppUtils appUtils) {
        return new VpnPermissionHelper(appUtils);
    }

    @Override
    public VpnPermissionHelper get() {
        return createVpnPermissionHelper(provider.get());
    }
}
