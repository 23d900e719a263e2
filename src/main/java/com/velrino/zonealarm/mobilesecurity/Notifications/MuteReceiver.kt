package com.velrino.zonealarm.mobilesecurity.Notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velrino.zonealarm.mobilesecurity.ZaApplication
import javax.inject.Inject
import app.log.Logger
import app.prefs.PreferenceKeys
import registration.ContextHandler
import registration.RegistrationHost
import root.RootChecker

/**
 * Handles the "Mute" action from a notification. Only type 1 is acted on: it mutes root
 * notifications, then calls onInitialize on every registered handler.
 */
class MuteReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Shared by every receiver instance. Being a HashSet, registering the same handler twice
         * keeps one entry, and an entry stays until unregister removes it.
         */
        private val mutedComponents: MutableCollection<ContextHandler> = HashSet()
        fun register(uiComponent: ContextHandler) {
            mutedComponents.add(uiComponent)
        }

        fun unregister(uiComponent: ContextHandler?) {
            mutedComponents.remove(uiComponent)
        }

    }

    @Inject
    lateinit var rootChecker : RootChecker

    @Inject
    lateinit var notificationSettings: RegistrationHost

    override fun onReceive(context: Context, intent: Intent) {
        val zaApplication = context.applicationContext as ZaApplication
        // The system creates the receiver, so fields are injected here, before rootChecker is
        // used.
        zaApplication.getZaComponent().inject(this)
        Logger.i("Receive 'Mute' from notification")
        // -1 means the extra is missing.
        val notificationType = intent.getIntExtra("notification type", -1)
        if (notificationType != -1) {
            val sharedPreferences = context.getSharedPreferences(PreferenceKeys.MuteKeys.muteSharedPreferencesKey, Context.MODE_PRIVATE)
            if (notificationType == 1) {
                this.rootChecker.muteRootNotifications(sharedPreferences, true)

                if (mutedComponents.isNotEmpty()) {
                    for (uiComponent in mutedComponents) {
                        uiComponent.onInitialize(context)
                    }
                }

            } else {
                Logger.w("Trying to build notification for unhandled-notification-type")
            }
        } else {
            Logger.w("Receive mute action, but no vulnerability was specified")
        }
    }


}
