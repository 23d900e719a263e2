/*
 * Holds FLAG_MUTABLE on Android 12 (S) and later, and 0 on older releases; getActivityCompat
 * passes its flags through unchanged.
 */
package ipc.binder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PendingIntentFlags {

    public static final int MUTABLE_FLAG;

    public static PendingIntent getActivityCompat(Context context, int code, Intent intent, int flags) {
        return PendingIntent.getActivity(context, code, intent, flags);
    }

    static {
        // Preview builds report the SDK_INT of the last release, so an R-level build with a
        // one-letter codename from S to Z also counts as S.
        MUTABLE_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Build.VERSION.CODENAME.length() == 1
                && Build.VERSION.CODENAME.charAt(0) >= 'S'
                && Build.VERSION.CODENAME.charAt(0) <= 'Z' ? PendingIntent.FLAG_MUTABLE : 0;
    }

}
