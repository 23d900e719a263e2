package app.web;

import com.velrino.zonealarm.mobilesecurity.selmelix.SelmeLixManager;

import i3.a_2;

/**
 * Assigns dependencies straight into WebFragment fields.
 */
public final class FragmentInjector {


    /**
     * The config is stored in the localBroadcastManager field.
     */
    public static void setConfig(WebFragment entity, a_2 config) {
        entity.localBroadcastManager = config;
    }

    public static void setManager(WebFragment entity, SelmeLixManager manager) {
        entity.selmeLixManager = manager;
    }
}
