package app.about;

import bh.p_2;

import og.z_2;

/**
 * Wraps onDismiss alone; used for the dismiss button, which never calls onConfirm.
 */
final class DismissAction extends p_2 implements ah.a_2 {

    final ah.a_2<z_2> onDismiss;

    DismissAction(ah.a_2<z_2> onDismiss) {
        super(0);
        this.onDismiss = onDismiss;
    }

    public final void invoke() {
        this.onDismiss.D();
    }

    @Override
    public Object D() {
        this.invoke();
        return z_2.a;
    }
}
