package com.velrino.zonealarm.mobilesecurity.registration.sms_registration;

import df.y_2;

import logging.Logger;

import pf.l_2;

import qf.o_2;

/**
 * Shared instance passed as the retriever start listener. It only logs, and the start result is
 * ignored.
 */
final class StartCallback extends o_2 implements l_2 {
    public static final StartCallback INSTANCE = new StartCallback();

    StartCallback() {
        super(1);
    }

    public final void onStarted(Void it) {
        String string = "startSmsRetriever: started";
        Logger.info(string);
    }

    @Override
    public Object v(Object o) {
        onStarted((Void) o);
        return y_2.a;
    }
}
