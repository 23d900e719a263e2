package app.web;

import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Assigns dependencies straight into WebFragment fields.
 */
public final class FragmentInjector {


    /**
     * The config is stored in the localBroadcastManager field.
     */
    public static void setConfig(WebFragment entity, LocalBroadcastManager config) {
        entity.localBroadcastManager = config;
    }

    public static void setManager(WebFragment entity, SelmeLixManager manager) {
        entity.selmeLixManager = manager;
    }
}
