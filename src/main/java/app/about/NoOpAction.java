/*
 * Shared do-nothing action. Its single INSTANCE is reused, and invoke returns Unit with no other
 * effect. ShowDebugDialog passes it to alertDialog.
 */
package app.about;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class NoOpAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    public final void doInvoke() {
    }

    @Override
    public Object invoke() {
        doInvoke();
        return Unit.INSTANCE;
    }
}
