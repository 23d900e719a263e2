package com.velrino.zonealarm.mobilesecurity.registration.email_registration;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import n.b.a.a.c_2;

/**
 * Forwards each boolean to the wrapped function. The function must return non-null, since a null
 * result throws.
 */
final class BooleanCallbackWrapper implements c_2 {

    private final Function1 callback;

    BooleanCallbackWrapper(@NonNull Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void a(boolean b) {
        Object result = this.callback.invoke(b);
        Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
    }

}
