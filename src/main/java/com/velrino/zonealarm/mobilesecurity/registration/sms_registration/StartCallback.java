/*
 * A single shared Kotlin Function1 that logs that the SMS retriever started. invoke casts its
 * argument to Void and returns Unit.
 */
package com.velrino.zonealarm.mobilesecurity.registration.sms_registration;

import app.log.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StartCallback extends Lambda implements Function1 {
    public static final StartCallback INSTANCE = new StartCallback();

    StartCallback() {
        super(1);
    }

    public final void onStarted(Void it) {
        Logger.infoMessage("startSmsRetriever: started");
    }

    @Override
    public Object invoke(Object o) {
        onStarted((Void) o);
        return Unit.INSTANCE;
    }
}
