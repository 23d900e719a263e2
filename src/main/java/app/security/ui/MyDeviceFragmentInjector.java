/*
 * Sets the fragment's package-visible presenter field directly, skipping the component's inject
 * call.
 */
package app.security.ui;

import app.navigation.AppUtils;

public final class MyDeviceFragmentInjector {

    public static void injectPresenter(MyDeviceFragment fragment, AppUtils presenter) {
        fragment.presenter = presenter;
    }
}
