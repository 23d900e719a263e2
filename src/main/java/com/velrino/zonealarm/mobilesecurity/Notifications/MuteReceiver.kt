package com.velrino.zonealarm.mobilesecurity.Notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import javax.inject.Inject
import app.log.Logger
import app.prefs.PreferenceKeys
import com.velrino.zonealarm.mobilesecurity.callbacks.ContextInitializer
import registration.RegistrationHost
import app.root.RootChecker

/**
 * Handles the "Mute" action from a notification. Only type 1 is acted on: it mutes root
 * notifications, then calls initialize on every registered handler.
 */
class MuteReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Shared by every receiver instance. Being a HashSet, registering the same handler twice
         * keeps one entry, and an entry stays until mute removes it.
         */
        private val mutedComponents: MutableCollection<ContextInitializer> = HashSet()
        fun unmute(uiComponent: ContextInitializer) {
            mutedComponents.add(uiComponent)
        }

        fun mute(uiComponent: ContextInitializer?) {
            mutedComponents.remove(uiComponent)
        }

    }

    @Inject
    lateinit var rootChecker : RootChecker

    @Inject
    lateinit var settings: RegistrationHost

    override fun onReceive(context: Context, intent: Intent) {
        val zaApplication = context.applicationContext as ZaApplication
        // The system creates the receiver, so fields are injected here, before rootChecker is
        // used.
        zaApplication.zaComponent.inject(this)
        Logger.info("Receive 'Mute' from notification")
        // -1 means the extra is missing.
        val notificationType = intent.getIntExtra("notification type", -1)
        if (notificationType != -1) {
            val sharedPreferences = context.getSharedPreferences(PreferenceKeys.MuteKeys.muteSharedPreferencesKey, Context.MODE_PRIVATE)
            if (notificationType == 1) {
                this.rootChecker.muteRootNotifications(sharedPreferences, true)

                if (mutedComponents.isNotEmpty()) {
                    for (uiComponent in mutedComponents) {
                        uiComponent.initialize(context)
                    }
                }

            } else {
                Logger.warn("Trying to build notification for unhandled-notification-type")
            }
        } else {
            Logger.warn("Receive mute action, but no vulnerability was specified")
        }
    }


}
