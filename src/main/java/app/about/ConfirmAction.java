/*
 * Click action that holds two callbacks. Each call runs onConfirm and then onDismiss, and returns
 * Unit. ShowDebugDialog remembers one of these for each pair of callbacks.
 */
package app.about;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class ConfirmAction extends Lambda implements kotlin.jvm.functions.Function0 {

    final kotlin.jvm.functions.Function0<Unit> onConfirm;
    final kotlin.jvm.functions.Function0<Unit> onDismiss;

    ConfirmAction(kotlin.jvm.functions.Function0<Unit> onConfirm, kotlin.jvm.functions.Function0<Unit> onDismiss) {
        super(0);
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
    }

    public final void doInvoke() {
        // onDismiss starts only after onConfirm returns. If onConfirm throws, onDismiss is not
        // reached.
        this.onConfirm.invoke();
        this.onDismiss.invoke();
    }

    @Override
    public Object invoke() {
        this.doInvoke();
        return Unit.INSTANCE;
    }
}
