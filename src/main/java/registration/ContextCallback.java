/*
 * Callback pair that receives a Context on attach and on detach.
 */
package registration;

import android.content.Context;

public interface ContextCallback {

    void onAttached(Context context);

    void onDetached(Context context);
}
