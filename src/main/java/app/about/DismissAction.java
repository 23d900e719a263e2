/*
 * Click action that forwards each call to the single onDismiss callback it holds and returns Unit.
 * The dismiss button in ShowDebugDialog remembers one per callback.
 */
package app.about;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class DismissAction extends Lambda implements kotlin.jvm.functions.Function0 {

    final kotlin.jvm.functions.Function0<Unit> onDismiss;

    DismissAction(kotlin.jvm.functions.Function0<Unit> onDismiss) {
        super(0);
        this.onDismiss = onDismiss;
    }

    public final void doInvoke() {
        this.onDismiss.invoke();
    }

    @Override
    public Object invoke() {
        this.doInvoke();
        return Unit.INSTANCE;
    }
}
