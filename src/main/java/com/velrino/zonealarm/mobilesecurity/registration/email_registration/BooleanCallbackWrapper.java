/*
 * Adapts a Kotlin one-argument function into a keyboard visibility listener, so the function runs
 * each time the keyboard opens or closes.
 */
package com.velrino.zonealarm.mobilesecurity.registration.email_registration;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

final class BooleanCallbackWrapper implements KeyboardVisibilityEventListener {

    private final Function1 callback;

    BooleanCallbackWrapper(@NonNull Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onVisibilityChanged(boolean isOpen) {
        // The boolean is boxed for the call; the result must be non-null but is otherwise ignored.
        Object result = this.callback.invoke(isOpen);
        Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
    }

}
