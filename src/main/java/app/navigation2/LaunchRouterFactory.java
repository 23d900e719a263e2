/*
 * Dagger factory that builds a LaunchRouter from four providers. get pulls one value from each
 * provider and makes a new router, so routers never share the intent set through setIntent. create
 * only stores the providers; newInstance builds a router straight from ready values.
 */
package app.navigation2;

import android.content.Context;

import app.navigation.LicenseManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import registration.RegistrationHost;

public final class LaunchRouterFactory implements Factory<LaunchRouter> {
    private final Provider<LicenseManager> licenseUtilsProvider;
    private final Provider<Context> contextProvider;
    private final Provider<app.navigation.AppUtils> utilsProvider;
    private final Provider<RegistrationHost> flavorApiProvider;

    /**
     * Argument order is context, utils, licenseUtils, flavorApi, the same order newInstance passes
     * them on to the LaunchRouter constructor.
     */
    public LaunchRouterFactory(Provider<Context> context, Provider<app.navigation.AppUtils> utils, Provider<LicenseManager> licenseUtils, Provider<RegistrationHost> flavorApi) {
        this.contextProvider = context;
        this.utilsProvider = utils;
        this.licenseUtilsProvider = licenseUtils;
        this.flavorApiProvider = flavorApi;
    }

    @Override
    public LaunchRouter get() {
        return newInstance(contextProvider.get(), utilsProvider.get(), licenseUtilsProvider.get(), flavorApiProvider.get());
    }

    public static LaunchRouterFactory create(Provider<Context> context, Provider<app.navigation.AppUtils> utils,
            Provider<LicenseManager> licenseUtils, Provider<RegistrationHost> flavorApi) {
        return new LaunchRouterFactory(context, utils, licenseUtils, flavorApi);
    }

    public static LaunchRouter newInstance(Context context, app.navigation.AppUtils utils, LicenseManager licenseUtils,
        RegistrationHost flavorApi) {
        return new LaunchRouter(context, utils, licenseUtils, flavorApi);
    }
}
