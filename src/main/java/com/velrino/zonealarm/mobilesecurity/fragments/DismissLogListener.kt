/*
 * Stateless singleton usable as any dialog's dismiss listener; it ignores which dialog closed and
 * writes one fixed info line.
 */
package com.velrino.zonealarm.mobilesecurity.fragments

import android.content.DialogInterface
import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger

/**
 * Logs the dismissal of the result-not-updated dialog.
 */
internal object DismissLogListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        AppLogger.info("Dismiss result-not-updated dialog")
    }
}
