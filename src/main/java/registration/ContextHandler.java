/*
 * Single callback that receives a Context to initialise with.
 */
package registration;

import android.content.Context;

public interface ContextHandler {

    void onInitialize(Context context);
}
