/*
 * A singleton no-op callback of arity 0 that can be passed wherever a dismiss handler is required;
 * invoking it returns Unit and changes nothing.
 */
package activation.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class DismissAction extends Lambda implements Function0 {
    public static final DismissAction INSTANCE = new DismissAction();

    DismissAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        onDismiss();
        return Unit.INSTANCE;
    }

    // Dismiss callback that does nothing.
    public final void onDismiss() {
    }
}
