/*
 * Sends the start-CGC action to the interceptor service when the private "VPN_State" preferences
 * hold cgc_state 1; a missing key reads as 0 and does nothing.
 */
package app.vpn;

import android.content.Context;

public class CgcRestorer {
    public static void restoreCgcIfEnabled(Context context) {
        if (context.getSharedPreferences("VPN_State", Context.MODE_PRIVATE).getInt("cgc_state", 0) == 1) {
            context.startService(ServiceLauncher.createIntent(context).setAction(ServiceActions.startCgcAction(context)));
        }
    }
}
