/*
 * Shared dialog click listener that closes the dialog whichever button was pressed; the private
 * constructor keeps INSTANCE as the only object.
 */
package com.velrino.zonealarm.mobilesecurity.registration.activation_code_registration;

import android.content.DialogInterface;

/**
 * Static instance for simple dialog dismissal onClick.
 *
 */
final class DismissListener
    implements DialogInterface.OnClickListener {

    public static final DismissListener INSTANCE = new DismissListener();

    private DismissListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
