/*
 * Assigns the given router to the fragment's package-private field, which updateNow then calls.
 */
package com.velrino.zonealarm.mobilesecurity.fragments;

import app.navigation.AppUtils;

public final class ClientIsDisabledFragmentInjector {
    public static void inject(ClientIsDisabledFragment instance, AppUtils router) {
        instance.router = router;
    }
}
