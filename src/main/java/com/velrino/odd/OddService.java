/*
 * Bound service that reports a detection result to clients. onBind returns an OddServiceBinder
 * tied to this service, which uses the OnDeviceDetection built in onCreate, and createResultBundle
 * packs each answer.
 */
package com.velrino.odd;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.gallarix.common.odd.OddServiceStub;

public class OddService extends Service {

    private final OddServiceStub binder = new OddServiceBinder(this);
    OnDeviceDetection detection;

    /**
     * Codes as fetchBundle uses them: 0 means Magisk found, with its description; 1 means not
     * found; 2 means failure, with a reason string.
     */
    static Bundle createResultBundle(int type, String descriptionOrError) {
        Bundle bundle = new Bundle();
        bundle.putInt("result", type);
        bundle.putString("description", descriptionOrError);
        return bundle;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Constructing this also replaces the static NativeCallbacks logger and listener with
        // these no-op ones, shared by all instances.
        detection = new OnDeviceDetection(getApplicationContext(), new NoOpLogger(),
                                          new NoOpListener());
    }
}
