package app.about;

import bh.p_2;

import og.z_2;

/**
 * Runs onConfirm first and then onDismiss, so a confirm always closes as well.
 */
final class ConfirmAction extends p_2 implements ah.a_2 {

    final ah.a_2<z_2> onConfirm;
    final ah.a_2<z_2> onDismiss;

    ConfirmAction(ah.a_2<z_2> onConfirm, ah.a_2<z_2> onDismiss) {
        super(0);
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
    }

    public final void invoke() {
        // If onConfirm throws, onDismiss is not reached.
        this.onConfirm.D();
        this.onDismiss.D();
    }

    @Override
    public Object D() {
        this.invoke();
        return z_2.a;
    }
}
