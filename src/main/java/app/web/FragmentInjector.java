/*
 * Static setters that write a LocalBroadcastManager and a SelmeLixManager straight into the fields
 * of a given WebFragment, for field injection.
 */
package app.web;

import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class FragmentInjector {


    public static void setLocalBroadcastManager(WebFragment entity, LocalBroadcastManager localBroadcastManager) {
        entity.localBroadcastManager = localBroadcastManager;
    }

    public static void setManager(WebFragment entity, SelmeLixManager manager) {
        entity.selmeLixManager = manager;
    }
}
