/*
 * Handler bound to a given looper, optionally with a callback; it adds nothing to Handler.
 */
package ipc.binder;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

    public MainHandler(Looper looper) {
        super(looper);
    }

    public MainHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

}
