/*
 * Declares a deprecated abstract client base type that keeps a weakly held set of its instances
 * and nests two deprecated callback interfaces extending the Play services internal connection
 * callback types.
 */
package app.apiexceptions;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.concurrent.GuardedBy;

@Deprecated
public abstract class ApiClient {

    @GuardedBy("sAllClients")
    private static final Set<ApiClient> allClients = Collections.newSetFromMap(new WeakHashMap<>());


    @Deprecated
    public static interface ConnectionCallbacks extends com.google.android.gms.common.api.internal.ConnectionCallbacks {
    }

    @Deprecated
    public static interface OnConnectionFailedListener extends com.google.android.gms.common.api.internal.OnConnectionFailedListener {
    }
}
