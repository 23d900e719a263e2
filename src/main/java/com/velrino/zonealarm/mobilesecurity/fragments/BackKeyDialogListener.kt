/*
 * Consumes every Back key event, both down and up, so a dialog using this listener can't be closed
 * with Back, while other keys pass through.
 */
package com.velrino.zonealarm.mobilesecurity.fragments

import android.content.DialogInterface
import android.view.KeyEvent

internal object BackKeyDialogListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, keyEvent: KeyEvent): Boolean {
        return KeyEvent.KEYCODE_BACK == keyEvent.keyCode
    }
}
