/*
 * No-op OddService that has no binder; its fetchBundle returns null without any IPC.
 */
package com.gallarix.common.oddservice;

import android.os.Bundle;
import android.os.IBinder;

public class NullOddService implements OddService {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public Bundle fetchBundle() {
        return null;
    }
}
