package keyboard;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

/**
 * Reports the soft keyboard opening (true) and closing (false) in the given activity, for as long
 * as the activity lives.
 */
public final class KeyboardObserver {

    private KeyboardObserver() {
    }

    public static void observe(Activity activity, Function1<? super Boolean, Unit> onVisibilityChanged) {
        KeyboardVisibilityEvent.setEventListener(activity, onVisibilityChanged::invoke);
    }
}
